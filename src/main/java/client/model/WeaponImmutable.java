/*
 * Snapshots a weapon's translated name together with an immutable view of its ammunition.
 */
package client.model;

import java.io.Serializable;

import model.Weapon;

public class WeaponImmutable implements Serializable
{
	private static final long serialVersionUID = 1385332651068372653L;
	private final AmmoImmutable ammo;
	private final String translation;

	public WeaponImmutable(Weapon p_weapon)
	{
		// The ammunition makes its own display snapshot at construction time.
		ammo = p_weapon.getAmmo().createImmutableDisplayObject();
		translation = p_weapon.getTranslation();
	}

	public AmmoImmutable getAmmo()
	{
		return ammo;
	}

	public String getTranslation()
	{
		return translation;
	}
}

package client.model;

import java.io.Serializable;

import model.Ammo;
import model.AttackComponent;
import model.Extremity;
import model.Weapon;

public class AttackComponentImmutable implements Serializable {
	private static final long serialVersionUID = -3560335332792425457L;
	private final int heat;
	private final int damage;
	private final int damageModifier;
	private final long recycleRoundsLeft;
	private final int toHitModifier;
	private final String attackComponentString;
	private final boolean destroyed;
	private final boolean canGrab;
	private final boolean isFireForward;
	private final boolean canFire;
	private final boolean isWeapon;
	private final boolean isAmmoReduced;
	private final String shotsString;

	public AttackComponentImmutable(final AttackComponent attackcomponent,
			final long actualRound) {
		this.attackComponentString = attackcomponent
				.getAttackComponentString();
		this.shotsString = attackcomponent.getShotsString();
		this.destroyed = attackcomponent.isDestroyed();
		this.recycleRoundsLeft = attackcomponent.getRecycleRoundsLeft(actualRound);
		this.isFireForward = attackcomponent.isFireForward();
		this.damage = attackcomponent.getDamage();
		this.heat = attackcomponent.getHeat();
		this.isWeapon = attackcomponent.isWeapon();
		this.canFire = attackcomponent.canFire();

		if (attackcomponent.isWeapon()) {
			this.toHitModifier = 0;
			this.damageModifier = 0;
			this.canGrab = false;
			final Ammo ammo = ((Weapon) attackcomponent).getAmmo();
			if (ammo != null) {
				this.isAmmoReduced = (ammo.getShots() < ammo.getAllShots());
			} else {
				this.isAmmoReduced = false;
			}
		} else {
			this.toHitModifier = ((Extremity) attackcomponent).getToHitModifier();
			this.damageModifier = ((Extremity) attackcomponent).getDamageModifier();
			this.canGrab = ((Extremity) attackcomponent).canGrab();
			this.isAmmoReduced = false;
		}
	}

	public String getAttackComponentString() {
		return attackComponentString;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public long getRecycleRoundsLeft() {
		return recycleRoundsLeft;
	}

	public boolean isFireForward() {
		return isFireForward;
	}

	public int getDamage() {
		return damage;
	}

	public int getHeat() {
		return heat;
	}

	public boolean isWeapon() {
		return isWeapon;
	}

	public int getToHitModifier() {
		return toHitModifier;
	}

	public int getDamageModifier() {
		return damageModifier;
	}

	public boolean canGrab() {
		return canGrab;
	}

	public boolean canFire() {
		return canFire;
	}

	public String getShotsString() {
		return shotsString;
	}

	public boolean isAmmoReduced() {
		return isAmmoReduced;
	}


}

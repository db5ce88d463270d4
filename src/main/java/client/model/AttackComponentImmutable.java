/*
 * Takes a serializable, read-only snapshot of an attack component for one round. The constructor
 * copies the common values, then branches: weapons get zero to-hit and damage modifiers, no grab
 * and an ammo-reduced flag, while every other component is cast to Extremity and takes its
 * modifiers and grab ability. A component that is neither a weapon nor an Extremity makes the cast
 * throw ClassCastException.
 */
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

	public AttackComponentImmutable(final AttackComponent attackComponent,
			final long actualRound) {
		this.attackComponentString = attackComponent
				.getAttackComponentString();
		this.shotsString = attackComponent.getShotsString();
		this.destroyed = attackComponent.isDestroyed();
		// Computed against actualRound, so the value is only meaningful for the round the snapshot
		// was taken in.
		this.recycleRoundsLeft = attackComponent.getRecycleRoundsLeft(actualRound);
		this.isFireForward = attackComponent.isFireForward();
		this.damage = attackComponent.getDamage();
		this.heat = attackComponent.getHeat();
		this.isWeapon = attackComponent.isWeapon();
		this.canFire = attackComponent.canFire();

		if (attackComponent.isWeapon()) {
			this.toHitModifier = 0;
			this.damageModifier = 0;
			this.canGrab = false;
			final Ammo ammo = ((Weapon) attackComponent).getAmmo();
			if (ammo != null) {
				// True once any shot is spent, e.g. 3 of 10 shots left gives true and 10 of 10
				// gives false; a weapon without ammo gives false.
				this.isAmmoReduced = (ammo.getShots() < ammo.getAllShots());
			} else {
				this.isAmmoReduced = false;
			}
		} else {
			this.toHitModifier = ((Extremity) attackComponent).getToHitModifier();
			this.damageModifier = ((Extremity) attackComponent).getDamageModifier();
			this.canGrab = ((Extremity) attackComponent).canGrab();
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

/*
 * A leg used as a melee weapon for kicks. Kick damage scales with the mech's weight and falls as
 * actuators fail. The to-hit and damage modifiers grow as the hip and leg slots 0 to 3 are
 * destroyed. A kick is refused if any leg of the mech has a destroyed hip, if the ground levels
 * differ too much, or if the attacker stands in medium or deep water.
 */
package model;

import model.TerrainDescription.TerrainId;

public class Leg extends Extremity {

	private Hip hip;
	private Foot foot;

	public Leg(InternalStructure internalStructure) {
		super(internalStructure);
	}

	// Melee

	@Override
	public String getAttackComponentString() {
		return "Kick - " + getTranslation();
	}

	@Override
	public int getRecycleTime() {
		return 25;
	}

	@Override
	public int getDamage() {
		// This becomes the divisor multiplier: 1 with both actuators intact, 2 with one lost, and
		// 4 with both lost.
		int actuatorDestroyDamageModifier = 0;

		// Damage modifier for destroyed or missing actuators
		if (getActuators().get(0).isDestroyed()) {
			actuatorDestroyDamageModifier += 2;
		}
		// A missing second actuator counts as destroyed; the first one is read without a null
		// check.
		if (getActuators().get(1) == null || getActuators().get(1).isDestroyed()) {
			actuatorDestroyDamageModifier += 2;
		}
		if (actuatorDestroyDamageModifier == 0) {
			actuatorDestroyDamageModifier = 1;
		}

		// Integer division: for a weight of 50, the damage is 10 intact, 5 with one actuator lost,
		// and 2 with both lost (50 / 20).
		return getMech().getMechType().getMechClass().getWeight() / (5 * actuatorDestroyDamageModifier);
	}

	@Override
	public String getSoundFilename() {
		return "Kick.wav";
	}

	// Getters / Setters

	public Hip getHip() {
		return hip;
	}

	public void setHip(Hip hip) {
		this.hip = hip;
	}

	public Foot getFoot() {
		return foot;
	}

	public void setFoot(Foot foot) {
		this.foot = foot;
	}

	// Special rules

	@Override
	public int getToHitModifier() {
		// Adds 1 for each destroyed slot among the first four and 4 for a destroyed hip, so the
		// range is 0 to 8. The code needs at least four slots and a non-null hip.
		int slotDestroyModifier = 0;
		if (getInternalStructure().getSlots().get(0).isDestroyed()) {
			slotDestroyModifier += 1;
		}
		if (getInternalStructure().getSlots().get(1).isDestroyed()) {
			slotDestroyModifier += 1;
		}
		if (getInternalStructure().getSlots().get(2).isDestroyed()) {
			slotDestroyModifier += 1;
		}
		if (getInternalStructure().getSlots().get(3).isDestroyed()) {
			slotDestroyModifier += 1;
		}

		if (getHip().isDestroyed()) {
			slotDestroyModifier += 4;
		}
		return slotDestroyModifier;
	}

	@Override
	public int getDamageModifier() {
		int damageReduce = 0;
		// A destroyed hip overrides the slot checks with a flat 12. Otherwise each destroyed slot
		// from 1 to 3 adds 2, up to 6; slot 0 is not counted here.
		if (getHip().isDestroyed()) {
			damageReduce = 12;
		} else {
			if (getInternalStructure().getSlots().get(1).isDestroyed()) {
				damageReduce += 2;
			}
			if (getInternalStructure().getSlots().get(2).isDestroyed()) {
				damageReduce += 2;
			}
			if (getInternalStructure().getSlots().get(3).isDestroyed()) {
				damageReduce += 2;
			}
		}
		return damageReduce;
	}

	@Override
	public boolean canGrab() {
		return false;
	}

	@Override
	public boolean canFire() {
		// Intact?
		if (!super.canFire()) {
			return false;
		}

		// No kick if any leg has a destroyed hip
		for (Leg leg : getMech().getLegs()) {
			if (leg.getHip().isDestroyed()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int getFireWeaponModifier(int distance) {
		return 2;
	}

	@Override
	public String getFireWeaponString(Mech mech) {
		return "kicks";
	}

	@Override
	public boolean canFireFromMech(Mech attacker, Mech target) {
		Terrain attackerTerrain = attacker.getTerrain();
		// If either mech has no terrain, the kick is refused.
		if (attackerTerrain == null) {
			return false;
		}

		Terrain targetTerrain = target.getTerrain();
		if (targetTerrain == null) {
			return false;
		}

		// Only a ground level difference of -1 or 0 is allowed
		int groundLevelDelta = attackerTerrain.getGroundLevelDifference(targetTerrain);
		// Only ground level deltas of -1 and 0 pass. After that, an attacker standing in medium or
		// deep water is still refused.
		if (groundLevelDelta < -1) {
			return false;
		} else if (groundLevelDelta > 0) {
			return false;
		} else if (attackerTerrain.getDescription().getId() == TerrainId.MediumWater) {
			return false;
		} else if (attackerTerrain.getDescription().getId() == TerrainId.DeepWater) {
			return false;
		}
		return true;
	}
}

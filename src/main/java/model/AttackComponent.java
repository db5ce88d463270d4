/*
 * Declares what the mech combat code needs from anything that can attack, whether a weapon or a
 * limb such as Arm. The contract covers range limits, recycle timing by round, heat, damage,
 * to-hit modifiers, eligibility against a target, recording a shot, and building display objects
 * and fire effects.
 */
package model;

import client.model.AttackComponentImmutable;

import java.util.Map;

public interface AttackComponent {
    String getAttackComponentString();

    int getRecycleTime();

    boolean isWeapon();

    AttackComponentImmutable createImmutableDisplayObject(long round);

    String getShotsString();

    boolean canFireFromMech(Mech mech, Mech target);

    int getFireWeaponModifier(int distance);

    String getFireWeaponString(Mech mech);

    boolean canFire();

    void weaponShot(long round);

    FireWeaponEffect createFireWeaponEffect();

    int getDamage();

    int getHeat();

    boolean isFireForward();

    Map<Integer, Integer> getRocketHitMap();

    String getTranslation();

    int getMaximumRange();

    int getMinimumRange();

    long getRecycleRoundsLeft(long round);

    InternalStructure getInternalStructure();

    boolean isIndirectFire();

    boolean isDestroyed();

    int getInducedHeat();
}

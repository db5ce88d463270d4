/*
 * Models one installed weapon. It reads fixed stats from its WeaponDescription, records when it
 * last fired, optionally holds an attached Ammo, and answers the AttackComponent queries that
 * decide whether and how it fires. Firing goes through weaponShot, which stamps the time that
 * getRecycleRoundsLeft later measures against and passes the shot on to any attached ammo. A
 * weapon with no ammo object never counts as out of ammo, so only destruction stops it in canFire.
 */
package model;

import java.util.Map;

import client.model.AttackComponentImmutable;

public class Weapon extends InternalComponent implements AttackComponent {
    private boolean fireForward = true;

    private Ammo ammo;

    /**
     * Time of the most recent shot. The value -1 marks a weapon that has not fired, and
     * getRecycleRoundsLeft treats that as ready.
     */
    private long lastShot = -1;

    public Weapon(InternalComponentType type) {
        super(type);
    }

    @Override
    public AttackComponentImmutable createImmutableDisplayObject(long time) {
        return new AttackComponentImmutable(this, time);
    }

    @Override
    public long getRecycleRoundsLeft(long time) {
        if (getLastShot() == -1)
            return 0;

        // Rounds left are lastShot + recycleTime - time. For example, a shot at 100 with recycle
        // time 25 gives 15 when asked at 110, and gives -5 at 130, which is clamped to 0 below.
        long roundsLeft = -(time - getLastShot() - getRecycleTime());
        if (roundsLeft < 0) {
            return 0;
        }
        return roundsLeft;
    }

    public Ammo getAmmo() {
        return ammo;
    }

    public void setAmmo(Ammo ammo) {
        this.ammo = ammo;
    }

    @Override
    public String getAttackComponentString() {
        return getWeaponString();
    }

    @Override
    public String getShotsString() {
        // Empty text when no ammo is attached.
        return getAmmo() != null ? Integer.valueOf(getAmmo().getShots()).toString() : "";
    }

    public String getWeaponStateString() {
        return isDestroyed() ? "RED" : "GREEN";
    }

    public String getWeaponString() {
        return getInternalStructure().getShortTranslation() + "|" + getDescription().getTranslation();
    }

    @Override
    public boolean isFireForward() {
        return fireForward;
    }

    /**
     * Casts the component type's description, so the type must carry a WeaponDescription or a
     * ClassCastException is thrown.
     */
    public WeaponDescription getDescription() {
        return (WeaponDescription) getInternalComponentType().getInternalComponentDescription();
    }

    public void setFireForward(boolean fireForward) {
        this.fireForward = fireForward;
    }

    @Override
    public Map<Integer, Integer> getRocketHitMap() {
        return getDescription().getRocketHitMap();
    }

    @Override
    public int getDamage() {
        return getDescription().getDamage();
    }

    @Override
    public int getHeat() {
        // Scales the description's raw heat by 100, so a description heat of 7 yields 700.
        return getDescription().getHeat() * 100;
    }

    @Override
    public void weaponShot(long time) {
        // The shot time is stamped before any ammo is drawn, so the recycle countdown starts even
        // for a weapon without ammo.
        setLastShot(time);

        if (getAmmo() != null) {
            getAmmo().weaponShot();
        }
    }

    public long getLastShot() {
        return lastShot;
    }

    public void setLastShot(long lastShot) {
        this.lastShot = lastShot;
    }

    @Override
    public int getRecycleTime() {
        return getDescription().getRecycleTime();
    }

    public boolean hasNoAmmo() {
        // A missing ammo object means the weapon uses none, so it is never out of ammo.
        if (getAmmo() == null) {
            return false;
        }
        if (getAmmo().isDestroyed()) {
            return true;
        }
        if (getAmmo().getShots() == 0) {
            return true;
        }
        return false;
    }

    public int getExplosiveDamage() {
        // Product of remaining shots, damage and projectiles. For example, 6 shots on a rack with
        // damage 1 and 20 projectiles gives 120. Ammo must be attached.
        return getAmmo().getShots() * getDescription().getDamage() * getDescription().getProjectiles();
    }

    @Override
    public int getMaximumRange() {
        return getDescription().getMaximumRange();
    }

    @Override
    public int getMinimumRange() {
        return getDescription().getMinimumRange();
    }

    @Override
    public boolean isWeapon() {
        return true;
    }

    @Override
    public boolean canFire() {
        if (isDestroyed()) {
            return false;
        }
        if (hasNoAmmo())
            return false;
        return true;
    }

    @Override
    public int getFireWeaponModifier(int distance) {
        // The bands use integer thirds of maximum range. With maximum 24 and minimum 4, distance
        // 20 gives 4, 10 gives 2, 3 gives 4-3+1=2 and 6 gives 0. The minimum-range case is reached
        // only inside the nearest third, and distances beyond maximum range still return 4.
        if (distance > ((getMaximumRange() * 2) / 3)) {
            return 4;
        } else if (distance > (getMaximumRange() / 3)) {
            return 2;
        } else if (distance <= getMinimumRange()) {
            return getMinimumRange() - distance + 1;
        }
        return 0;
    }

    @Override
    public boolean isIndirectFire() {
        return getDescription().isIndirectFire();
    }

    @Override
    public FireWeaponEffect createFireWeaponEffect() {
        // The timing values are the same for every weapon. Only the animation file, the draw-line
        // flag and the sound come from the description.
        FireWeaponEffect effect = new FireWeaponEffect();
        effect.setAnimationSpeed(5);
        effect.setDrawLineDuration(5000);
        effect.setAnimationFilename(getDescription().getAnimationFilename());
        effect.setUseDrawLineAnimation(getDescription().isUseDrawLineAnimation());
        effect.setRefreshInterval(40);
        effect.setSoundFilename(getDescription().getSoundFilename());
        return effect;
    }

    @Override
    public String getFireWeaponString(Mech mech) {
        // Appends the firing mech's current heat in parentheses.
        return "fires " + getTranslation() + " (" + mech.getHeat() + ")";
    }

    @Override
    public boolean canFireFromMech(Mech mech, Mech target) {
        return true;
    }

    @Override
    public int getInducedHeat() {
        return getDescription().getInducedHeat();
    }

}

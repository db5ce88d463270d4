/*
 * Makes an arm act as a melee attack component that punches and, with a hand, grabs. Damage and
 * modifiers are read from the arm's actuators, the internal structure's first four slots and the
 * shoulder, so all three must be wired before use. canFireFromMech allows a punch only on level or
 * one-step ground and not from deep water.
 */
package model;

public class Arm extends Extremity {

    private Shoulder shoulder;
    private Hand hand;

    public Arm(InternalStructure internalStructure) {
        super(internalStructure);
    }

    @Override
    public String getAttackComponentString() {
        String s = "Punch";
        // For example, an arm that can grab reads "Punch/Grab - " followed by its translation.
        if (canGrab()) s += "/Grab";
        return s+" - "+getTranslation();
    }

    @Override
    public boolean canGrab() {
        // Needs both the second actuator entry and a Hand. This holds even when that actuator is
        // destroyed, because only presence is checked here.
        return getActuators().get(1) != null && getHand() != null;
    }

    @Override
    public String getSoundFilename() {
        return "Punch.wav";
    }

    @Override
    public int getRecycleTime() {
        return 10;
    }

    /**
     * d counts penalties: 2 if the first actuator is destroyed, and 2 if the second is missing or
     * destroyed. If neither applies, d becomes 1. Integer division follows; with mech weight 50
     * the result is 5, then 2 with one penalty and 1 with both.
     */
    @Override
    public int getDamage() {
        int d = 0;
        if (getActuators().get(0).isDestroyed()) d += 2;
        if (getActuators().get(1) == null || getActuators().get(1).isDestroyed()) d += 2;
        if (d==0) d = 1;
        return getMech().getMechType().getMechClass().getWeight()/(10*d);
    }

    public Hand getHand() {
        return hand;
    }

    public void setHand(Hand hand) {
        this.hand = hand;
    }

    public Shoulder getShoulder() {
        return shoulder;
    }

    public void setShoulder(Shoulder shoulder) {
        this.shoulder = shoulder;
    }

    @Override
    public int getToHitModifier() {
        int m = 0;
        // A destroyed arm returns a flat 6 before any slot checks.
        if (isDestroyed()) return 6;
        // Each of slots 0 to 3 that is destroyed adds 1, and a destroyed shoulder adds 4, so an
        // intact-but-damaged arm ranges from 0 to 8.
        if (getInternalStructure().getSlots().get(0).isDestroyed()) m++;
        if (getInternalStructure().getSlots().get(1).isDestroyed()) m++;
        if (getInternalStructure().getSlots().get(2).isDestroyed()) m++;
        if (getInternalStructure().getSlots().get(3).isDestroyed()) m++;
        if (getShoulder().isDestroyed()) m+=4;
        return m;
    }

    @Override
    public int getDamageModifier() {
        int m = 0;
        // A destroyed shoulder returns 12 outright. Otherwise slots 1 to 3 add 2 each, for at most
        // 6; slot 0 does not count here.
        if (getShoulder().isDestroyed()) return 12;
        if (getInternalStructure().getSlots().get(1).isDestroyed()) m+=2;
        if (getInternalStructure().getSlots().get(2).isDestroyed()) m+=2;
        if (getInternalStructure().getSlots().get(3).isDestroyed()) m+=2;
        return m;
    }

    @Override
    public int getFireWeaponModifier(int distance) {
        return 0;
    }

    @Override
    public String getFireWeaponString(Mech mech) {
        return "punches";
    }

    @Override
    public boolean canFireFromMech(Mech mech, Mech target) {
        Terrain attackerTerrain = mech.getTerrain();
        if (attackerTerrain == null) return false;
        Terrain targetTerrain = target.getTerrain();
        if (targetTerrain == null) return false;
        // Only a difference of 0 or 1, as returned by the attacker terrain, passes; any other
        // value, negative or larger, blocks the punch.
        int groundLevelDelta = attackerTerrain.getGroundLevelDifference(targetTerrain);
        if (groundLevelDelta < 0 || groundLevelDelta > 1) return false;
        if (attackerTerrain.getDescription().getId() == TerrainDescription.TerrainId.DeepWater) return false;
        return true;
    }
}

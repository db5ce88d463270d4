/*
 * Holds the fixed stats of one weapon kind, such as heat, damage, range band, recycle time,
 * projectiles, ammo kind, media files and the rack hit table. It also builds the default catalogue
 * of seventeen weapon kinds keyed by ids 0 to 16. Weapon reads these values through its
 * getDescription cast and scales the raw heat itself. Entries that never call a setter keep Java
 * defaults, so the lasers, flamer and plasma cannon have no ammo description, no projectiles, no
 * hit map and no animation file, and only the four long-range racks are marked indirect-fire.
 */
package model;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class WeaponDescription extends InternalComponentDescription {
    /**
     * Heat per shot in raw units; Weapon.getHeat multiplies it by 100.
     */
    private int heat;
    private int damage;
    /**
     * Maximum and minimum range feed Weapon's modifier bands, which split maximum range into
     * integer thirds.
     */
    private int maximumRange;
    private int minimumRange;
    private float weight;
    /**
     * Stays null for entries that never set it; in the default catalogue those are the lasers,
     * flamer and plasma cannon.
     */
    private AmmoDescription ammoDescription;
    /**
     * Compared against the time elapsed since the last shot in Weapon.getRecycleRoundsLeft.
     * Catalogue values are 25 for auto cannons, 10 for the machine gun and draw-line weapons, and
     * 50 for racks.
     */
    private int recycleTime;
    private String soundFilename;
    private String animationFilename;
    private boolean useDrawLineAnimation;
    /**
     * Projectiles per shot, left at 0 by entries that never set it, which makes
     * Weapon.getExplosiveDamage zero for them.
     */
    private int projectiles;
    /**
     * Maps keys 2 to 12 to a projectile count and is null for entries without a table. In every
     * default table the count never falls as the key rises and reaches the rack's full projectile
     * count at key 12.
     */
    private Map<Integer, Integer> rocketHitMap;
    /**
     * Only stored and returned here. Entries that never set it keep 0, as the auto cannons,
     * machine gun, two-projectile rack and small laser do.
     */
    private int startFireBaseRoll;
    private boolean indirectFire = false;
    /**
     * Reported through Weapon.getInducedHeat without the factor of 100 applied to heat. Only the
     * flamer sets a non-zero value.
     */
    private int inducedHeat = 0;

    public WeaponDescription(String name, int id) {
        super(name, id);
    }

    public String getSoundFilename() {
        return soundFilename;
    }

    public void setSoundFilename(String soundFilename) {
        this.soundFilename = soundFilename;
    }

    public int getRecycleTime() {
        return recycleTime;
    }

    public void setRecycleTime(int recycleTime) {
        this.recycleTime = recycleTime;
    }

    /**
     * Builds a fresh map on every call. One description variable is reused for all entries, and
     * each is put under its own id right after it is configured, so all setters for an entry must
     * run before its put. Each ammo id passed to AmmoDescription.lookup must resolve to an
     * AmmoDescription, or the cast fails.
     */
    public static Map<Integer, InternalComponentDescription> generateDefaultWeaponDescriptionsMap() {
        // IdentityHashMap compares keys by reference, not equals. Ids 0 to 16 boxed through
        // autoboxing or Integer.valueOf come from the Integer cache, so boxing the same id yields
        // the same key object.
        Map<Integer, InternalComponentDescription> descriptions = new IdentityHashMap<Integer, InternalComponentDescription>();
        WeaponDescription description;

        // Auto cannons share recycle time 25 and one projectile. With maximum 24 and minimum 4,
        // Weapon's modifier is 0 at distances 5 to 8, 2 from 9 to 16, 4 beyond 16, and 4-d+1 at
        // any distance d of 4 or less.
        description = new WeaponDescription("AC-2", 0);
        description.setTranslation("Auto Cannon/2");
        description.setPrice(75000);
        description.setTranslationChar("W");
        description.setWeight(6f);
        description.setDamage(2);
        description.setHeat(1);
        description.setMaximumRange(24);
        description.setMinimumRange(4);
        description.setRequiredSlots(1);
        description.setRecycleTime(25);
        description.setProjectiles(1);
        description.setSoundFilename("AC-2.wav");
        description.setAnimationFilename("AC-2.png");
        description.setAmmoDescription((AmmoDescription) AmmoDescription.lookup(17));
        descriptions.put(description.getId(), description);

        // Maximum 18 splits into thirds at 6 and 12. Minimum 3 gives a modifier of 1 at distance 3
        // and 4 at distance 0.
        description = new WeaponDescription("AC-5", 1);
        description.setTranslation("Auto Cannon/5");
        description.setPrice(125000);
        description.setTranslationChar("W");
        description.setWeight(8f);
        description.setDamage(5);
        description.setHeat(1);
        description.setMaximumRange(18);
        description.setMinimumRange(3);
        description.setRequiredSlots(4);
        description.setRecycleTime(25);
        description.setProjectiles(1);
        description.setSoundFilename("AC-5.wav");
        description.setAnimationFilename("AC-5.png");
        description.setAmmoDescription((AmmoDescription) AmmoDescription.lookup(18));
        descriptions.put(description.getId(), description);

        // With minimum 0 only distance 0 takes the minimum-range branch, which gives 1. Maximum 15
        // splits at 5 and 10.
        description = new WeaponDescription("AC-10", 2);
        description.setTranslation("Auto Cannon/10");
        description.setPrice(200000);
        description.setTranslationChar("W");
        description.setWeight(12f);
        description.setDamage(10);
        description.setHeat(3);
        description.setMaximumRange(15);
        description.setMinimumRange(0);
        description.setRequiredSlots(7);
        description.setRecycleTime(25);
        description.setProjectiles(1);
        description.setSoundFilename("AC-10.wav");
        description.setAnimationFilename("AC-10.png");
        description.setAmmoDescription((AmmoDescription) AmmoDescription.lookup(19));
        descriptions.put(description.getId(), description);

        // Maximum 9 gives thirds at 3 and 6, so every distance above 6 gets modifier 4. Heat 7
        // becomes 700 through Weapon.getHeat.
        description = new WeaponDescription("AC-20", 3);
        description.setTranslation("Auto Cannon/20");
        description.setPrice(300000);
        description.setTranslationChar("W");
        description.setWeight(14f);
        description.setDamage(20);
        description.setHeat(7);
        description.setMaximumRange(9);
        description.setMinimumRange(0);
        description.setRequiredSlots(10);
        description.setRecycleTime(25);
        description.setProjectiles(1);
        description.setSoundFilename("AC-20.wav");
        description.setAnimationFilename("AC-20.png");
        description.setAmmoDescription((AmmoDescription) AmmoDescription.lookup(20));
        descriptions.put(description.getId(), description);

        // A weight of 0.5 needs the float weight field. Maximum 3 gives thirds at 1 and 2.
        description = new WeaponDescription("MachineGun", 4);
        description.setTranslation("Machine Gun");
        description.setPrice(5000);
        description.setTranslationChar("W");
        description.setWeight(0.5f);
        description.setDamage(2);
        description.setHeat(0);
        description.setMaximumRange(3);
        description.setMinimumRange(0);
        description.setRequiredSlots(1);
        description.setRecycleTime(10);
        description.setProjectiles(1);
        description.setSoundFilename("MachineGun.wav");
        description.setAnimationFilename("MachineGun.png");
        description.setAmmoDescription((AmmoDescription) AmmoDescription.lookup(21));
        descriptions.put(description.getId(), description);

        // First long-range rack: damage 1 across 5 projectiles and recycle 50. Minimum 6 with
        // maximum 21 puts the thirds at 7 and 14, so distances 0 to 6 take the minimum-range
        // branch (distance 6 gives 1) and only distance 7 gets modifier 0.
        description = new WeaponDescription("LRM-5-Rack", 5);
        description.setTranslation("L.R.M.  5 Rack");
        description.setPrice(30000);
        description.setTranslationChar("W");
        description.setWeight(2f);
        description.setDamage(1);
        description.setHeat(1);
        description.setMaximumRange(21);
        description.setMinimumRange(6);
        description.setRequiredSlots(1);
        description.setRecycleTime(50);
        description.setProjectiles(5);
        description.setSoundFilename("LRM-5-Rack.wav");
        description.setAnimationFilename("LRM-5-Rack.png");
        // A new HashMap is created for each rack and only the local variable is reused, so no two
        // descriptions share a table.
        Map<Integer, Integer> hitMap = new HashMap<Integer, Integer>();
        // Key 2 maps to 1 projectile and key 12 to all 5, with the steps between set below.
        hitMap.put(new Integer(2), new Integer(1));
        hitMap.put(new Integer(3), new Integer(2));
        hitMap.put(new Integer(4), new Integer(2));
        hitMap.put(new Integer(5), new Integer(3));
        hitMap.put(new Integer(6), new Integer(3));
        hitMap.put(new Integer(7), new Integer(3));
        hitMap.put(new Integer(8), new Integer(3));
        hitMap.put(new Integer(9), new Integer(4));
        hitMap.put(new Integer(10), new Integer(4));
        hitMap.put(new Integer(11), new Integer(5));
        hitMap.put(new Integer(12), new Integer(5));
        description.setRocketHitMap(hitMap);
        description.setAmmoDescription((AmmoDescription) AmmoDescription.lookup(22));
        // Every long-range rack sets base roll 9 and marks itself indirect-fire.
        description.setStartFireBaseRoll(9);
        description.setIndirectFire(true);
        descriptions.put(description.getId(), description);

        // Differs from the 5 rack only in price, weight, heat, slots, projectiles, ammo id and hit
        // table. Range band, damage and recycle time stay the same.
        description = new WeaponDescription("LRM-10-Rack", 6);
        description.setTranslation("L.R.M. 10 Rack");
        description.setPrice(100000);
        description.setTranslationChar("W");
        description.setWeight(5f);
        description.setDamage(1);
        description.setHeat(2);
        description.setMaximumRange(21);
        description.setMinimumRange(6);
        description.setRequiredSlots(2);
        description.setRecycleTime(50);
        description.setProjectiles(10);
        description.setSoundFilename("LRM-10-Rack.wav");
        description.setAnimationFilename("LRM-10-Rack.png");
        // Counts step through 3, 4, 6, 8 and 10 as the key rises, ending at the 10 projectiles set
        // above.
        hitMap = new HashMap<Integer, Integer>();
        hitMap.put(new Integer(2), new Integer(3));
        hitMap.put(new Integer(3), new Integer(3));
        hitMap.put(new Integer(4), new Integer(4));
        hitMap.put(new Integer(5), new Integer(6));
        hitMap.put(new Integer(6), new Integer(6));
        hitMap.put(new Integer(7), new Integer(6));
        hitMap.put(new Integer(8), new Integer(6));
        hitMap.put(new Integer(9), new Integer(8));
        hitMap.put(new Integer(10), new Integer(8));
        hitMap.put(new Integer(11), new Integer(10));
        hitMap.put(new Integer(12), new Integer(10));
        description.setRocketHitMap(hitMap);
        description.setAmmoDescription((AmmoDescription) AmmoDescription.lookup(23));
        description.setStartFireBaseRoll(9);
        description.setIndirectFire(true);
        descriptions.put(description.getId(), description);

        // The 15 rack has heat 4, three slots and a table ending at 15.
        description = new WeaponDescription("LRM-15-Rack", 7);
        description.setTranslation("L.R.M. 15 Rack");
        description.setPrice(175000);
        description.setTranslationChar("W");
        description.setWeight(7f);
        description.setDamage(1);
        description.setHeat(4);
        description.setMaximumRange(21);
        description.setMinimumRange(6);
        description.setRequiredSlots(3);
        description.setRecycleTime(50);
        description.setProjectiles(15);
        description.setSoundFilename("LRM-15-Rack.wav");
        description.setAnimationFilename("LRM-15-Rack.png");
        hitMap = new HashMap<Integer, Integer>();
        hitMap.put(new Integer(2), new Integer(5));
        hitMap.put(new Integer(3), new Integer(5));
        hitMap.put(new Integer(4), new Integer(6));
        hitMap.put(new Integer(5), new Integer(9));
        hitMap.put(new Integer(6), new Integer(9));
        hitMap.put(new Integer(7), new Integer(9));
        hitMap.put(new Integer(8), new Integer(9));
        hitMap.put(new Integer(9), new Integer(12));
        hitMap.put(new Integer(10), new Integer(12));
        hitMap.put(new Integer(11), new Integer(15));
        hitMap.put(new Integer(12), new Integer(15));
        description.setRocketHitMap(hitMap);
        description.setAmmoDescription((AmmoDescription) AmmoDescription.lookup(24));
        description.setStartFireBaseRoll(9);
        description.setIndirectFire(true);
        descriptions.put(description.getId(), description);

        // Largest long-range rack: 20 projectiles, heat 6, five slots, and a table climbing 6, 9,
        // 12, 16, 20.
        description = new WeaponDescription("LRM-20-Rack", 8);
        description.setTranslation("L.R.M. 20 Rack");
        description.setPrice(250000);
        description.setTranslationChar("W");
        description.setWeight(10f);
        description.setDamage(1);
        description.setHeat(6);
        description.setMaximumRange(21);
        description.setMinimumRange(6);
        description.setRequiredSlots(5);
        description.setRecycleTime(50);
        description.setProjectiles(20);
        description.setSoundFilename("LRM-20-Rack.wav");
        description.setAnimationFilename("LRM-20-Rack.png");
        hitMap = new HashMap<Integer, Integer>();
        hitMap.put(new Integer(2), new Integer(6));
        hitMap.put(new Integer(3), new Integer(6));
        hitMap.put(new Integer(4), new Integer(9));
        hitMap.put(new Integer(5), new Integer(12));
        hitMap.put(new Integer(6), new Integer(12));
        hitMap.put(new Integer(7), new Integer(12));
        hitMap.put(new Integer(8), new Integer(12));
        hitMap.put(new Integer(9), new Integer(16));
        hitMap.put(new Integer(10), new Integer(16));
        hitMap.put(new Integer(11), new Integer(20));
        hitMap.put(new Integer(12), new Integer(20));
        description.setRocketHitMap(hitMap);
        description.setAmmoDescription((AmmoDescription) AmmoDescription.lookup(25));
        description.setStartFireBaseRoll(9);
        description.setIndirectFire(true);
        descriptions.put(description.getId(), description);

        // Short-range racks keep maximum 9, minimum 0 and recycle 50. The 2 rack sets neither base
        // roll nor indirect fire, so both keep their defaults of 0 and false.
        description = new WeaponDescription("SRM-2-Rack", 9);
        description.setTranslation("S.R.M.  2 Rack");
        description.setPrice(10000);
        description.setTranslationChar("W");
        description.setWeight(1f);
        description.setDamage(2);
        description.setHeat(0);
        description.setMaximumRange(9);
        description.setMinimumRange(0);
        description.setRequiredSlots(1);
        description.setRecycleTime(50);
        description.setProjectiles(2);
        description.setSoundFilename("SRM-2-Rack.wav");
        description.setAnimationFilename("SRM-2-Rack.png");
        // Keys 2 to 7 give 1 projectile and keys 8 to 12 give both.
        hitMap = new HashMap<Integer, Integer>();
        hitMap.put(new Integer(2), new Integer(1));
        hitMap.put(new Integer(3), new Integer(1));
        hitMap.put(new Integer(4), new Integer(1));
        hitMap.put(new Integer(5), new Integer(1));
        hitMap.put(new Integer(6), new Integer(1));
        hitMap.put(new Integer(7), new Integer(1));
        hitMap.put(new Integer(8), new Integer(2));
        hitMap.put(new Integer(9), new Integer(2));
        hitMap.put(new Integer(10), new Integer(2));
        hitMap.put(new Integer(11), new Integer(2));
        hitMap.put(new Integer(12), new Integer(2));
        description.setRocketHitMap(hitMap);
        description.setAmmoDescription((AmmoDescription) AmmoDescription.lookup(26));
        descriptions.put(description.getId(), description);

        // The 4 rack adds base roll 9 but, like every short-range rack, stays direct-fire.
        description = new WeaponDescription("SRM-4-Rack", 10);
        description.setTranslation("S.R.M.  4 Rack");
        description.setPrice(60000);
        description.setTranslationChar("W");
        description.setWeight(2f);
        description.setDamage(2);
        description.setHeat(1);
        description.setMaximumRange(9);
        description.setMinimumRange(0);
        description.setRequiredSlots(1);
        description.setRecycleTime(50);
        description.setProjectiles(4);
        description.setSoundFilename("SRM-4-Rack.wav");
        description.setAnimationFilename("SRM-4-Rack.png");
        hitMap = new HashMap<Integer, Integer>();
        hitMap.put(new Integer(2), new Integer(1));
        hitMap.put(new Integer(3), new Integer(2));
        hitMap.put(new Integer(4), new Integer(2));
        hitMap.put(new Integer(5), new Integer(2));
        hitMap.put(new Integer(6), new Integer(2));
        hitMap.put(new Integer(7), new Integer(3));
        hitMap.put(new Integer(8), new Integer(3));
        hitMap.put(new Integer(9), new Integer(3));
        hitMap.put(new Integer(10), new Integer(3));
        hitMap.put(new Integer(11), new Integer(4));
        hitMap.put(new Integer(12), new Integer(4));
        description.setRocketHitMap(hitMap);
        description.setAmmoDescription((AmmoDescription) AmmoDescription.lookup(27));
        description.setStartFireBaseRoll(9);
        descriptions.put(description.getId(), description);

        // The 6 rack has two slots, heat 2, and a table running from 2 up to 6.
        description = new WeaponDescription("SRM-6-Rack", 11);
        description.setTranslation("S.R.M.  6 Rack");
        description.setPrice(80000);
        description.setTranslationChar("W");
        description.setWeight(3f);
        description.setDamage(2);
        description.setHeat(2);
        description.setMaximumRange(9);
        description.setMinimumRange(0);
        description.setRequiredSlots(2);
        description.setRecycleTime(50);
        description.setProjectiles(6);
        description.setSoundFilename("SRM-6-Rack.wav");
        description.setAnimationFilename("SRM-6-Rack.png");
        hitMap = new HashMap<Integer, Integer>();
        hitMap.put(new Integer(2), new Integer(2));
        hitMap.put(new Integer(3), new Integer(2));
        hitMap.put(new Integer(4), new Integer(3));
        hitMap.put(new Integer(5), new Integer(3));
        hitMap.put(new Integer(6), new Integer(4));
        hitMap.put(new Integer(7), new Integer(4));
        hitMap.put(new Integer(8), new Integer(4));
        hitMap.put(new Integer(9), new Integer(5));
        hitMap.put(new Integer(10), new Integer(5));
        hitMap.put(new Integer(11), new Integer(6));
        hitMap.put(new Integer(12), new Integer(6));
        description.setRocketHitMap(hitMap);
        description.setAmmoDescription((AmmoDescription) AmmoDescription.lookup(28));
        description.setStartFireBaseRoll(9);
        descriptions.put(description.getId(), description);

        // From here on no entry sets projectiles, ammo description, animation file or hit map, and
        // each enables the draw-line flag. The effect Weapon builds for them therefore gets a null
        // animation file and a true draw-line flag.
        description = new WeaponDescription("SmallLaser", 12);
        description.setTranslation("Small Laser");
        description.setPrice(11250);
        description.setTranslationChar("W");
        description.setWeight(0.5f);
        description.setDamage(3);
        description.setHeat(1);
        description.setMaximumRange(3);
        description.setMinimumRange(0);
        description.setRequiredSlots(1);
        description.setRecycleTime(10);
        description.setSoundFilename("SmallLaser.wav");
        description.setUseDrawLineAnimation(true);
        descriptions.put(description.getId(), description);

        // Medium laser: damage 5, heat 3, range 0 to 9 and base roll 7.
        description = new WeaponDescription("MediumLaser", 13);
        description.setTranslation("Medium Laser");
        description.setPrice(40000);
        description.setTranslationChar("W");
        description.setWeight(1f);
        description.setDamage(5);
        description.setHeat(3);
        description.setMaximumRange(9);
        description.setMinimumRange(0);
        description.setRequiredSlots(1);
        description.setRecycleTime(10);
        description.setSoundFilename("MediumLaser.wav");
        description.setUseDrawLineAnimation(true);
        description.setStartFireBaseRoll(7);
        descriptions.put(description.getId(), description);

        // Heat 8 becomes 800 in Weapon.getHeat. Maximum 15 gives thirds at 5 and 10.
        description = new WeaponDescription("LargeLaser", 14);
        description.setTranslation("Large Laser");
        description.setPrice(100000);
        description.setTranslationChar("W");
        description.setWeight(5f);
        description.setDamage(8);
        description.setHeat(8);
        description.setMaximumRange(15);
        description.setMinimumRange(0);
        description.setRequiredSlots(2);
        description.setRecycleTime(10);
        description.setSoundFilename("LargeLaser.wav");
        description.setUseDrawLineAnimation(true);
        description.setStartFireBaseRoll(7);
        descriptions.put(description.getId(), description);

        // The only entry with induced heat, set to 200, and the one with the lowest non-zero base
        // roll, 4.
        description = new WeaponDescription("Flamer", 15);
        description.setTranslation("Flamer");
        description.setPrice(7500);
        description.setTranslationChar("W");
        description.setWeight(1f);
        description.setDamage(2);
        description.setHeat(3);
        description.setMaximumRange(3);
        description.setMinimumRange(0);
        description.setRequiredSlots(1);
        description.setRecycleTime(10);
        description.setSoundFilename("Flamer.wav");
        description.setUseDrawLineAnimation(true);
        description.setStartFireBaseRoll(4);
        description.setInducedHeat(200);
        descriptions.put(description.getId(), description);

        // The only draw-line weapon with a minimum range, 3, inside a maximum of 18. Its heat of
        // 10 is the highest in the catalogue.
        description = new WeaponDescription("PlasmaCannon", 16);
        description.setTranslation("Plasma Cannon");
        description.setPrice(200000);
        description.setTranslationChar("W");
        description.setWeight(7f);
        description.setDamage(10);
        description.setHeat(10);
        description.setMaximumRange(18);
        description.setMinimumRange(3);
        description.setRequiredSlots(3);
        description.setRecycleTime(10);
        description.setSoundFilename("PlasmaCannon.wav");
        description.setUseDrawLineAnimation(true);
        description.setStartFireBaseRoll(7);
        descriptions.put(description.getId(), description);
        // The caller gets a map built by this call alone, so changing it does not affect later
        // calls.
        return descriptions;
    }

    public int getDamage() {
        return damage;
    }

    public int getHeat() {
        return heat;
    }

    public int getMaximumRange() {
        return maximumRange;
    }

    public int getMinimumRange() {
        return minimumRange;
    }

    public float getWeight() {
        return weight;
    }

    public void setDamage(int damage) {
        this.damage = damage;
    }

    public void setHeat(int heat) {
        this.heat = heat;
    }

    public void setMaximumRange(int maximumRange) {
        this.maximumRange = maximumRange;
    }

    public void setMinimumRange(int minimumRange) {
        this.minimumRange = minimumRange;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public AmmoDescription getAmmoDescription() {
        return ammoDescription;
    }

    public void setAmmoDescription(AmmoDescription ammoDescription) {
        this.ammoDescription = ammoDescription;
    }

    /**
     * Returns the stored map, not a copy, and null for descriptions without a table.
     */
    public Map<Integer, Integer> getRocketHitMap() {
        return rocketHitMap;
    }

    public void setRocketHitMap(Map<Integer, Integer> rocketHitMap) {
        this.rocketHitMap = rocketHitMap;
    }

    public int getProjectiles() {
        return projectiles;
    }

    public void setProjectiles(int projectiles) {
        this.projectiles = projectiles;
    }

    public int getStartFireBaseRoll() {
        return startFireBaseRoll;
    }

    public void setStartFireBaseRoll(int startFireBaseRoll) {
        this.startFireBaseRoll = startFireBaseRoll;
    }

    public boolean isIndirectFire() {
        return indirectFire;
    }

    public void setIndirectFire(boolean indirectFire) {
        this.indirectFire = indirectFire;
    }

    /**
     * Null for the draw-line weapons in the default catalogue, which set no animation file.
     */
    public String getAnimationFilename() {
        return animationFilename;
    }

    public void setAnimationFilename(String animationFilename) {
        this.animationFilename = animationFilename;
    }

    public boolean isUseDrawLineAnimation() {
        return useDrawLineAnimation;
    }

    public void setUseDrawLineAnimation(boolean useDrawLineAnimation) {
        this.useDrawLineAnimation = useDrawLineAnimation;
    }

    public void setInducedHeat(int inducedHeat) {
        this.inducedHeat = inducedHeat;
    }

    public int getInducedHeat() {
        return inducedHeat;
    }
}

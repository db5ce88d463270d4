/*
 * Describes a mech's build and derives combat ratings from it. External structures and internal
 * structure types are looked up by enum id through EnumMap caches that are built lazily and
 * discarded by their setters. Setting the mech class pushes that class's internal armor table onto
 * the eight internal structures, so internal structure types must be set first. Ratings such as
 * classification, melee, defense and weapon capability are recomputed on each call from the weapon
 * descriptions, engine rating, class weight and armor totals. Internal component types are kept in
 * one list, with either one entry per creation or one shared entry per id.
 */
package model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class MechType
{

    private String name;
    private ChassisDescription chassisDescription;
    /**
     * Null until set; lookups and the armor total iterate it directly, so it must be set before
     * either is called.
     */
    private List<ExternalStructure> externalStructures;
    private List<InternalStructureType> internalStructureTypes;
    /**
     * Starts empty so the rating methods can iterate it before any weapons are set;
     * reconstructAfterXMLLoad replaces it with one description per weapon of the given mech.
     */
    private List<WeaponDescription> weaponDescriptions = new ArrayList<WeaponDescription>();
    private MechClass mechClass;
    private int jumpJets;
    private int heatSinks;
    /**
     * Holds every created internal component type; multi-slot components appear at most once per
     * id through getOrCreateInternalComponentType, single-slot ones once per creation.
     */
    private List<InternalComponentType> internalComponentTypes = new ArrayList<InternalComponentType>();
    private EngineType engineType;

    /**
     * Built on first lookup from the current list and reset to null by setExternalStructures;
     * items added to the list in place after the map is built are not seen by lookups.
     */
    private Map<ExternalStructure.ID, ExternalStructure> externalStructuresMapCache;
    /**
     * Same scheme as the external cache, keyed by internal structure id and reset by
     * setInternalStructureTypes.
     */
    private Map<InternalStructureDescription.ID, InternalStructureType> internalStructureTypesMapCache;

    public String getName()
    {
        return name;
    }

    public void setName(final String name)
    {
        this.name = name;
    }

    public ChassisDescription getChassisDescription()
    {
        return chassisDescription;
    }

    public void setChassisDescription(final ChassisDescription chassisDescription)
    {
        this.chassisDescription = chassisDescription;
    }

    public List<ExternalStructure> getExternalStructures()
    {
        return externalStructures;
    }

    public void setExternalStructures(final List<ExternalStructure> externalStructures)
    {
        this.externalStructures = externalStructures;
        externalStructuresMapCache = null;
    }

    /**
     * Returns null for an id with no structure; if two structures share an id, the later one in
     * the list wins because put overwrites.
     */
    public ExternalStructure lookupExternalStructure(final ExternalStructure.ID id)
    {
        if (externalStructuresMapCache == null)
        {
            Map<ExternalStructure.ID, ExternalStructure> map = new EnumMap<>(ExternalStructure.ID.class);
            for (ExternalStructure externalStructure : getExternalStructures())
            {
                map.put(externalStructure.getId(), externalStructure);
            }
            externalStructuresMapCache = map;
        }
        return externalStructuresMapCache.get(id);
    }

    public List<InternalStructureType> getInternalStructureTypes()
    {
        return internalStructureTypes;
    }

    public void setInternalStructureTypes(final List<InternalStructureType> internalStructureTypes)
    {
        this.internalStructureTypes = internalStructureTypes;
        internalStructureTypesMapCache = null;
    }

    public InternalStructureType lookupInternalStructureType(final InternalStructureDescription.ID id)
    {
        if (internalStructureTypesMapCache == null)
        {
            Map<InternalStructureDescription.ID, InternalStructureType> map =
                            new EnumMap<>(InternalStructureDescription.ID.class);
            for (InternalStructureType internalStructureType : getInternalStructureTypes())
            {
                map.put(internalStructureType.getId(), internalStructureType);
            }
            internalStructureTypesMapCache = map;
        }
        return internalStructureTypesMapCache.get(id);
    }

    public MechClass getMechClass()
    {
        return mechClass;
    }

    public List<WeaponDescription> getWeaponDescriptions()
    {
        return weaponDescriptions;
    }

    public void setWeaponDescriptions(final List<WeaponDescription> weaponDescriptions)
    {
        this.weaponDescriptions = weaponDescriptions;
    }

    /**
     * Applies the new class's armor table at once, so this throws if internal structure types are
     * not yet set or lack any of the eight ids.
     */
    public void setMechClass(final MechClass mechClass)
    {
        this.mechClass = mechClass;
        updateInternalStructureTypeArmor();
    }

    /**
     * Copies table entries 0 to 7 in a fixed order: Head, RightTorso, CenterTorso, LeftTorso,
     * RightArm, LeftArm, RightLeg, LeftLeg. The mech class must be set and its table must hold at
     * least eight entries.
     */
    public void updateInternalStructureTypeArmor()
    {
        List<Integer> internalArmorTable = getMechClass().getInternalArmorTable();
        lookupInternalStructureType(InternalStructureDescription.ID.Head).setArmor(internalArmorTable.get(0));
        lookupInternalStructureType(InternalStructureDescription.ID.RightTorso).setArmor(internalArmorTable.get(1));
        lookupInternalStructureType(InternalStructureDescription.ID.CenterTorso).setArmor(internalArmorTable.get(2));
        lookupInternalStructureType(InternalStructureDescription.ID.LeftTorso).setArmor(internalArmorTable.get(3));
        lookupInternalStructureType(InternalStructureDescription.ID.RightArm).setArmor(internalArmorTable.get(4));
        lookupInternalStructureType(InternalStructureDescription.ID.LeftArm).setArmor(internalArmorTable.get(5));
        lookupInternalStructureType(InternalStructureDescription.ID.RightLeg).setArmor(internalArmorTable.get(6));
        lookupInternalStructureType(InternalStructureDescription.ID.LeftLeg).setArmor(internalArmorTable.get(7));
    }

    /**
     * Sets the same field as setWeaponDescriptions and touches no cache.
     */
    public void setWeaponTypes(final List<WeaponDescription> weaponDescriptions)
    {
        this.weaponDescriptions = weaponDescriptions;
    }

    /**
     * @return the heatSinks
     */
    public int getHeatSinks()
    {
        return heatSinks;
    }

    /**
     * @return the jumpJets
     */
    public int getJumpJets()
    {
        return jumpJets;
    }

    /**
     * @param heatSinks
     *            the heatSinks to set
     */
    public void setHeatSinks(final int heatSinks)
    {
        this.heatSinks = heatSinks;
    }

    /**
     * @param jumpJets
     *            the jumpJets to set
     */
    public void setJumpJets(final int jumpJets)
    {
        this.jumpJets = jumpJets;
    }

    /**
     * Returns an index into classificationString's array. Each weapon's damage, multiplied by its
     * projectile count when that count is above zero, goes into one bucket: short if maximum range
     * is under 10, else long if minimum range is over 3, else medium if minimum range is over 0,
     * else close. For example, damage 5 with 2 projectiles and maximum range 8 adds 10 to short.
     */
    public int classification()
    {
        int shortRange = 0;
        int longRange = 0;
        int mediumRange = 0;
        int closeRange = 0;

        for (WeaponDescription w : getWeaponDescriptions())
        {
            int damage = w.getDamage();
            if (w.getProjectiles() > 0)
            {
                damage *= w.getProjectiles();
            }

            if (w.getMaximumRange() < 10)
            {
                shortRange += damage;
            }
            else if (w.getMinimumRange() > 3)
            {
                longRange += damage;
            }
            else if (w.getMinimumRange() > 0)
            {
                mediumRange += damage;
            }
            else
            {
                closeRange += damage;
            }
        }

        // With jump jets the result is 0 or 1, without them 2 or 3. Example: short 10 against long
        // 8 with jets gives 0 because the non-long total is larger; a tie gives 1 with jets and 2
        // without.
        if (getJumpJets() > 0)
        {
            if (shortRange + closeRange + mediumRange > longRange)
            {
                return 0;
            }
            return 1;
        }

        if (longRange > shortRange + closeRange + mediumRange)
        {
            return 3;
        }

        return 2;
    }

    public String classificationString()
    {
        String[] classificationArray = new String[]
        {"Close Combat Mech", "General/Combat Mech", "General/Support Mech", "Support Mech"};
        // Indexes 0 to 3 match classification's results, so 3 maps to Support Mech.
        return Arrays.asList(classificationArray).get(classification());
    }

    /**
     * Sums the same projectile-adjusted damage as classification over all weapons, regardless of
     * range; returns 0 with no weapons.
     */
    public int weaponCapability()
    {
        int total = 0;
        for (WeaponDescription w : getWeaponDescriptions())
        {
            int damage = w.getDamage();
            if (w.getProjectiles() > 0)
            {
                damage *= w.getProjectiles();
            }
            total += damage;
        }
        return total;
    }

    /**
     * Takes the larger of 100 divided by baseMove times whole tens of weight, and four times whole
     * tens of weight. Weight 50 with engine rating 250 gives baseMove 20, then 100 / 20 * 5 = 25
     * against 5 * 4 = 20, so 25. A baseMove of 0 makes the float division infinite, and the int
     * cast turns that into Integer.MAX_VALUE.
     */
    public int meleeCapability()
    {
        return Math.max((int) (100.0f / baseMove() * (getMechClass().getWeight() / 10)), getMechClass().getWeight() / 10
                        * 4);
    }

    /**
     * Weight over engine rating times 100, truncated: weight 50 and rating 250 give 20. With a
     * positive weight and an engine rating of 0, the float result is infinite and casts to
     * Integer.MAX_VALUE.
     */
    public int baseMove()
    {
        return (int) ((float) getMechClass().getWeight() / getEngineType().getEngineRating() * 100.0f);
    }

    /**
     * Whole twenties of weight minus one, capped at 3: weight 20 gives 0, 50 gives 1, 80 gives 3
     * and 100 stays at 3; weights below 20 give -1.
     */
    public int getWeightClassification()
    {
        return Math.min(getMechClass().getWeight() / 20 - 1, 3);
    }

    /**
     * Internal armor counts double, and integer division truncates: external 100 and internal 40
     * give (100 + 80) / 5 = 36.
     */
    public int defenseCapability()
    {
        return (externalArmorPoints() + internalArmorPoints() * 2) / 5;
    }

    public int externalArmorPoints()
    {
        int total = 0;
        for (ExternalStructure externalStructure : getExternalStructures())
        {
            total += externalStructure.getArmor();
        }
        return total;
    }

    public int internalArmorPoints()
    {
        int total = 0;
        for (InternalStructureType internalStructureType : getInternalStructureTypes())
        {
            total += internalStructureType.getArmor();
        }
        return total;
    }

    public InternalComponentType createInternalComponentType(final int componentID)
    {
        // Create InternalComponentType on MechType from description.
        // Components needing a single slot get a new InternalComponentType every time;
        // all others share one InternalComponentType per id.
        InternalComponentDescription description = InternalComponentDescription.lookup(componentID);
        // Unknown ids return null and add nothing to the list.
        if (description == null)
        {
            return null;
        }
        if (description.getRequiredSlots() == 1)
        {
            InternalComponentType it = new InternalComponentType(componentID);
            getInternalComponentTypes().add(it);
            return it;
        }
        return getOrCreateInternalComponentType(componentID);
    }

    /**
     * Returns a new list of matching entries, empty if there are none; changing it leaves the
     * stored list unchanged.
     */
    public List<InternalComponentType> getInternalComponentTypes(final int componentID)
    {
        List<InternalComponentType> list = new ArrayList<InternalComponentType>();
        for (InternalComponentType internalComponentType : getInternalComponentTypes())
        {
            if (internalComponentType.getId() == componentID)
            {
                list.add(internalComponentType);
            }
        }
        return list;
    }

    /**
     * Returns null when more than one entry already has this id, which repeated single-slot
     * creation can cause; otherwise it reuses the single entry or appends a new one.
     */
    public InternalComponentType getOrCreateInternalComponentType(final int componentID)
    {
        List<InternalComponentType> list = getInternalComponentTypes(componentID);
        if (list.size() > 1)
        {
            return null; // error
        }
        if (list.size() == 1)
        {
            return list.get(0);
        }
        InternalComponentType it = new InternalComponentType(componentID);
        getInternalComponentTypes().add(it);
        return it;
    }

    public List<InternalComponentType> getInternalComponentTypes()
    {
        return internalComponentTypes;
    }

    public void setInternalComponentTypes(final List<InternalComponentType> internalComponentTypes)
    {
        this.internalComponentTypes = internalComponentTypes;
    }

    /**
     * Currently does nothing.
     */
    public void connectExternalAndInternalStructures()
    {
    }

    /**
     * @param engineType
     *            the engineType to set
     */
    public void setEngineType(final EngineType engineType)
    {
        this.engineType = engineType;
    }

    /**
     * @return the engineType
     */
    public EngineType getEngineType()
    {
        return engineType;
    }

    /**
     * Rebuilds derived state after loading: internal armor, external structures and the weapon descriptions taken
     * from the given mech's weapons.
     */
    public void reconstructAfterXMLLoad(final Mech mech)
    {
        connectExternalAndInternalStructures();
        // Needs the mech class and internal structure types already restored, because it reads the
        // class's armor table and looks up all eight internal structures.
        updateInternalStructureTypeArmor();
        ExternalStructure.updateStructures(getExternalStructures());
        // One description per weapon, so repeated weapon types count again in classification and
        // weaponCapability.
        List<WeaponDescription> weaponTypes = new ArrayList<WeaponDescription>();
        for (Weapon weapon : mech.getWeapons())
        {
            weaponTypes.add(weapon.getDescription());
        }
        setWeaponDescriptions(weaponTypes);
    }

}

/*
 * Catalogue of part descriptions: each entry joins a numeric id and a text alphaId to a display
 * name, a one-character symbol, a slot count and a price.
 * generateDefaultInternalComponentDescriptionsMap builds the entries for limb actuators and core
 * parts, and getAllIdDescriptionsMap caches them once in a static map together with the ammo and
 * weapon maps. The two lookup methods read these static caches, the text one through a second map
 * derived from the first. Both caches are filled on first use and shared by every caller.
 */
package model;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class InternalComponentDescription {

    /**
     * Three status codes whose values lie far above the component ids 29 to 51 below, so they
     * cannot equal any of them.
     */
    public static final int RepairFailed = 0xFFFD;
    public static final int Destroyed = 0xFFFE;
    public static final int NotAvailable = 0xFFFF;
    /**
     * Ids 29 to 44 are the sixteen limb parts; the trailing letter is the translationChar that the
     * default map gives the id.
     */
    public static final int LeftShoulder = 29; //x
    public static final int LeftArmUpperActuator = 30; //x
    public static final int LeftArmLowerActuator = 31; //x
    public static final int LeftHandActuator = 32; //x
    public static final int RightShoulder = 33; //x
    public static final int RightArmUpperActuator = 34; //x
    public static final int RightArmLowerActuator = 35; //x
    public static final int RightHandActuator = 36; //x
    public static final int LeftHipActuator = 37; //x
    public static final int LeftLegUpperActuator = 38; //x
    public static final int LeftLegLowerActuator = 39; //x
    public static final int LeftFootActuator = 40; //x
    public static final int RightHipActuator = 41; //x
    public static final int RightLegUpperActuator = 42; //x
    public static final int RightLegLowerActuator = 43; //x
    public static final int RightFootActuator = 44; //x
    /**
     * Ids 45 to 51 are the core parts, each given its own symbol letter in the default map.
     */
    public static final int LifeSupport = 45; //L
    public static final int Sensors = 46; //S
    public static final int Cockpit = 47; //C
    public static final int Engine = 48; //E
    public static final int Gyro = 49; //G
    public static final int JumpJet = 50; //P
    public static final int HeatSink = 51; //H
    /**
     * Built lazily by getAllIdDescriptionsMap and replaceable through setAllIdDescriptions; it
     * holds internal parts, ammo and weapons in one key space.
     */
    private static Map<Integer, InternalComponentDescription> allIdDescriptionsMap;
    /**
     * Derived once from the id map by getAllAlphaIdDescriptionsMap; it stays null until the first
     * text lookup or an explicit set.
     */
    private static Map<String, InternalComponentDescription> allAlphaIdDescriptionsMap;
    private int id;
    private String alphaId;
    private String translation;
    private String translationChar;
    private int requiredSlots;
    private int price;

    /**
     * Only id and alphaId are set here; translation and translationChar stay null, and slots and
     * price stay 0, until their setters run.
     */
    public InternalComponentDescription(String alphaId, int id) {
        this.id = id;
        this.alphaId = alphaId;
    }

    /**
     * Returns a new map on each call. It is an IdentityHashMap, so keys match by object identity,
     * not equals. An int key is boxed through Integer.valueOf, which is guaranteed to return the
     * same object only for values from -128 to 127. Every id here, 29 to 51, falls in that range,
     * so lookup(int) finds each of them.
     */
    public static Map<Integer, InternalComponentDescription> generateDefaultInternalComponentDescriptionsMap() {
        Map<Integer, InternalComponentDescription> map = new IdentityHashMap<Integer, InternalComponentDescription>();

        InternalComponentDescription componentDescription;

        // All sixteen limb entries take one slot and the symbol x; only name and price differ,
        // from 50 for a lower arm actuator to 200 for a hip.
        componentDescription = new InternalComponentDescription("LeftShoulder", LeftShoulder);
        componentDescription.setTranslation("L. Shoulder");
        componentDescription.setPrice(150);
        componentDescription.setTranslationChar("x");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("LeftArmUpperActuator", LeftArmUpperActuator);
        componentDescription.setTranslation("L.U. Arm Actuator");
        componentDescription.setPrice(100);
        componentDescription.setTranslationChar("x");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("LeftArmLowerActuator", LeftArmLowerActuator);
        componentDescription.setTranslation("L.L. Arm Actuator");
        componentDescription.setPrice(50);
        componentDescription.setTranslationChar("x");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("LeftHandActuator", LeftHandActuator);
        componentDescription.setTranslation("L. Hand Actuator");
        componentDescription.setPrice(80);
        componentDescription.setTranslationChar("x");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("RightShoulder", RightShoulder);
        componentDescription.setTranslation("R. Shoulder");
        componentDescription.setPrice(150);
        componentDescription.setTranslationChar("x");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("RightArmUpperActuator", RightArmUpperActuator);
        componentDescription.setTranslation("R.U. Arm Actuator");
        componentDescription.setPrice(100);
        componentDescription.setTranslationChar("x");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("RightArmLowerActuator", RightArmLowerActuator);
        componentDescription.setTranslation("R.L. Arm Actuator");
        componentDescription.setPrice(50);
        componentDescription.setTranslationChar("x");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("RightHandActuator", RightHandActuator);
        componentDescription.setTranslation("R. Hand Actuator");
        componentDescription.setPrice(80);
        componentDescription.setTranslationChar("x");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("LeftHipActuator", LeftHipActuator);
        componentDescription.setTranslation("Left Hip");
        componentDescription.setPrice(200);
        componentDescription.setTranslationChar("x");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("LeftLegUpperActuator", LeftLegUpperActuator);
        componentDescription.setTranslation("L.U. Leg Actuator");
        componentDescription.setPrice(150);
        componentDescription.setTranslationChar("x");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("LeftLegLowerActuator", LeftLegLowerActuator);
        componentDescription.setTranslation("L.L. Leg Actuator");
        componentDescription.setPrice(80);
        componentDescription.setTranslationChar("x");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("LeftFootActuator", LeftFootActuator);
        componentDescription.setTranslation("L. Foot Actuator");
        componentDescription.setPrice(120);
        componentDescription.setTranslationChar("x");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("RightHipActuator", RightHipActuator);
        componentDescription.setTranslation("Right Hip");
        componentDescription.setPrice(200);
        componentDescription.setTranslationChar("x");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("RightLegUpperActuator", RightLegUpperActuator);
        componentDescription.setTranslation("R.U. Leg Actuator");
        componentDescription.setPrice(150);
        componentDescription.setTranslationChar("x");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("RightLegLowerActuator", RightLegLowerActuator);
        componentDescription.setTranslation("R.L. Leg Actuator");
        componentDescription.setPrice(80);
        componentDescription.setTranslationChar("x");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("RightFootActuator", RightFootActuator);
        componentDescription.setTranslation("R. Foot Actuator");
        componentDescription.setPrice(120);
        componentDescription.setTranslationChar("x");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);


        // Core parts carry their own letters and far higher prices, from 2000 for a heat sink to
        // 300000 for the gyro.
        componentDescription = new InternalComponentDescription("LifeSupport", LifeSupport);
        componentDescription.setTranslation("Life Support");
        componentDescription.setPrice(50000);
        componentDescription.setTranslationChar("L");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("Sensors", Sensors);
        componentDescription.setTranslation("Sensors");
        componentDescription.setPrice(40000);
        componentDescription.setTranslationChar("S");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("Cockpit", Cockpit);
        componentDescription.setTranslation("Cockpit");
        componentDescription.setPrice(200000);
        componentDescription.setTranslationChar("C");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        // The engine is the only entry needing 6 slots; the gyro below needs 4, and every other
        // entry needs 1.
        componentDescription = new InternalComponentDescription("Engine", Engine);
        componentDescription.setTranslation("Engine");
        componentDescription.setPrice(5000);
        componentDescription.setTranslationChar("E");
        componentDescription.setRequiredSlots(6);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("Gyro", Gyro);
        componentDescription.setTranslation("Gyro");
        componentDescription.setPrice(300000);
        componentDescription.setTranslationChar("G");
        componentDescription.setRequiredSlots(4);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("JumpJet", JumpJet);
        componentDescription.setTranslation("Jet Port");
        componentDescription.setPrice(18000);
        componentDescription.setTranslationChar("P");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);
        componentDescription = new InternalComponentDescription("HeatSink", HeatSink);
        componentDescription.setTranslation("Heat Sink");
        componentDescription.setPrice(2000);
        componentDescription.setTranslationChar("H");
        componentDescription.setRequiredSlots(1);
        map.put(componentDescription.getId(), componentDescription);

        // The caller owns this map; getAllIdDescriptionsMap keeps it as the cache and merges more
        // entries into it.
        return map;
    }

    /**
     * Returns null when no description has this id, and InternalComponentType then holds that
     * null.
     */
    public static InternalComponentDescription lookup(int id) {
        return getAllIdDescriptionsMap().get(id);
    }

    /**
     * Works like the id lookup but goes through the text map, which is built from the id map on
     * the first call.
     */
    public static InternalComponentDescription lookup(String alphaId) {
        return getAllAlphaIdDescriptionsMap().get(alphaId);
    }

    /**
     * On the first call, builds the internal entries and then merges the ammo map and then the
     * weapon map into the same map; when a later map has a key the identity map treats as equal,
     * its entry replaces the earlier one. Later calls return the cached map itself, which callers
     * share and can change.
     */
    public static Map<Integer, InternalComponentDescription> getAllIdDescriptionsMap() {
        if (allIdDescriptionsMap == null) {
            allIdDescriptionsMap = generateDefaultInternalComponentDescriptionsMap();
            allIdDescriptionsMap.putAll(AmmoDescription.generateDefaultAmmoDescriptionsMap());
            allIdDescriptionsMap.putAll(WeaponDescription.generateDefaultWeaponDescriptionsMap());
        }
        return allIdDescriptionsMap;
    }

    public int getId() {
        return this.id;
    }

    public String getTranslation() {
        return this.translation;
    }

    /**
     * Replaces the id cache but leaves the text cache as it is: a text map built earlier keeps the
     * old descriptions, so this must run before the first lookup by alphaId, or that map must be
     * set as well.
     */
    public static void setAllIdDescriptions(Map<Integer, InternalComponentDescription> aAll) {
        allIdDescriptionsMap = aAll;
    }

    /**
     * Changing the id of a stored description does not move its key in either map.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public int getRequiredSlots() {
        return this.requiredSlots;
    }

    public void setRequiredSlots(int requiredSlots) {
        this.requiredSlots = requiredSlots;
    }

    public String getTranslationChar() {
        return translationChar;
    }

    public void setTranslationChar(String translationChar) {
        this.translationChar = translationChar;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return this.price;
    }

    public void setAlphaId(String alphaId) {
        this.alphaId = alphaId;
    }

    public String getAlphaId() {
        return alphaId;
    }

    public static void setAllAlphaIdDescriptionsMap(Map<String, InternalComponentDescription> aAllAlphaIdDescriptionsMap) {
        allAlphaIdDescriptionsMap = aAllAlphaIdDescriptionsMap;
    }

    /**
     * Built once by walking the id map's values. If two descriptions share an alphaId, whichever
     * the identity map yields last wins, and that iteration order is unspecified.
     */
    public static Map<String, InternalComponentDescription> getAllAlphaIdDescriptionsMap() {
        if (allAlphaIdDescriptionsMap == null) {
            Map<String, InternalComponentDescription> aAll = new HashMap<String, InternalComponentDescription>(getAllIdDescriptionsMap().size());
            for (InternalComponentDescription description : getAllIdDescriptionsMap().values()) {
                aAll.put(description.getAlphaId(), description);
            }
            allAlphaIdDescriptionsMap = aAll;
        }
        return allAlphaIdDescriptionsMap;
    }
}

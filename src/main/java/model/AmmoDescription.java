/*
 * Defines the ammunition catalogue as twelve descriptions with ids 17 to 28. Each entry has a
 * name, a display translation, a price, the display character "A", one required slot, and a
 * shots-per-ton figure. The static factory returns the entries in a fresh map keyed by id.
 * shotsPerTon is the one field this subclass adds, and Ammo uses it to turn a remaining shot count
 * into weight.
 */
package model;

import java.util.IdentityHashMap;
import java.util.Map;

public class AmmoDescription extends InternalComponentDescription {
    public AmmoDescription(String name, int id) {
        super(name, id);
    }

    public static Map<Integer,InternalComponentDescription> generateDefaultAmmoDescriptionsMap() {
        // IdentityHashMap compares keys by reference, not equals. The keys are autoboxed ids from
        // getId, so lookups must produce Integer instances identical to these keys.
        // Integer.valueOf caches values from -128 to 127, and ids 17 to 28 fall inside that range.
        Map<Integer,InternalComponentDescription> map = new IdentityHashMap<>();

        // Each block creates a new description, fills every field, and then puts it under its own
        // id, so a repeated id would replace the earlier entry.
        AmmoDescription description = new AmmoDescription("AmmoAC-2", 17);
        description.setTranslation("Ammo-Cannon/2");
        description.setPrice(45000);
        description.setTranslationChar("A");
        description.setRequiredSlots(1);
        // At 45 shots per ton, a full bin of this type holds 45 rounds per ton of weight;
        // Ammo.getWeight divides the remaining shots by this figure.
        description.setShotsPerTon(45);
        map.put(description.getId(),description);
        description = new AmmoDescription("AmmoAC-5", 18);
        description.setTranslation("Ammo-Cannon/5");
        description.setPrice(45000);
        description.setTranslationChar("A");
        description.setRequiredSlots(1);
        description.setShotsPerTon(20);
        map.put(description.getId(),description);
        description = new AmmoDescription("AmmoAC-10", 19);
        description.setTranslation("Ammo-Cannon/10");
        description.setPrice(50000);
        description.setTranslationChar("A");
        description.setRequiredSlots(1);
        description.setShotsPerTon(10);
        map.put(description.getId(),description);
        description = new AmmoDescription("AmmoAC-20", 20);
        description.setTranslation("Ammo-Cannon/20");
        description.setPrice(50000);
        description.setTranslationChar("A");
        description.setRequiredSlots(1);
        // Shots per ton drop as the cannon class rises, from 45, 20 and 10 down to 5. So 5 rounds
        // left here weigh a full ton, while 5 rounds of the 45-per-ton type weigh about 0.11 tons.
        description.setShotsPerTon(5);
        map.put(description.getId(),description);
        description = new AmmoDescription("AmmoMachineGun", 21);
        description.setTranslation("Ammo-MachineGun");
        description.setPrice(1000);
        description.setTranslationChar("A");
        description.setRequiredSlots(1);
        // This entry has the highest count in the catalogue, so its per-shot weight is the
        // smallest: 1/200 of a ton.
        description.setShotsPerTon(200);
        map.put(description.getId(),description);
        description = new AmmoDescription("AmmoLRM-5-Rack",22);
        description.setTranslation("Ammo-LRM/5");
        description.setPrice(30000);
        description.setTranslationChar("A");
        description.setRequiredSlots(1);
        // Rack ammunition follows the same pattern. The rack size grows from 5 to 20 while shots
        // per ton fall from 24 to 6, and all four racks share one price.
        description.setShotsPerTon(24);
        map.put(description.getId(),description);
        description = new AmmoDescription("AmmoLRM-10-Rack",23);
        description.setTranslation("Ammo-LRM/10");
        description.setPrice(30000);
        description.setTranslationChar("A");
        description.setRequiredSlots(1);
        description.setShotsPerTon(12);
        map.put(description.getId(),description);
        description = new AmmoDescription("AmmoLRM-15-Rack",24);
        description.setTranslation("Ammo-LRM/15");
        description.setPrice(30000);
        description.setTranslationChar("A");
        description.setRequiredSlots(1);
        description.setShotsPerTon(8);
        map.put(description.getId(),description);
        description = new AmmoDescription("AmmoLRM-20-Rack",25);
        description.setTranslation("Ammo-LRM/20");
        description.setPrice(30000);
        description.setTranslationChar("A");
        description.setRequiredSlots(1);
        description.setShotsPerTon(6);
        map.put(description.getId(),description);
        description = new AmmoDescription("AmmoSRM-2-Rack",26);
        description.setTranslation("Ammo-SRM/2");
        description.setPrice(27000);
        description.setTranslationChar("A");
        description.setRequiredSlots(1);
        // The three short racks share one price, with shots per ton falling from 50 through 25 to
        // 15 as the rack grows.
        description.setShotsPerTon(50);
        map.put(description.getId(),description);
        description = new AmmoDescription("AmmoSRM-4-Rack",27);
        description.setTranslation("Ammo-SRM/4");
        description.setPrice(27000);
        description.setTranslationChar("A");
        description.setRequiredSlots(1);
        description.setShotsPerTon(25);
        map.put(description.getId(),description);
        description = new AmmoDescription("AmmoSRM-6-Rack",28);
        description.setTranslation("Ammo-SRM/6");
        description.setPrice(27000);
        description.setTranslationChar("A");
        description.setRequiredSlots(1);
        description.setShotsPerTon(15);
        map.put(description.getId(),description);

        return map;
    }

    public int getShotsPerTon() {
        return shotsPerTon;
    }

    public void setShotsPerTon(int shotsPerTon) {
        this.shotsPerTon = shotsPerTon;
    }

    /**
     * Must be set before Ammo.getWeight is used; the default 0 makes that float division return
     * infinity or NaN.
     */
    private int shotsPerTon;
}

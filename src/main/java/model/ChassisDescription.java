/*
 * Provides the fixed catalogue of twelve chassis artwork entries. Each pairs an id from 0 to 11
 * with an image filename whose number is the id plus one, for example id 4 with Chassis5.png.
 * getAllTypes builds the list on first use and caches it in a static field. lookup scans that
 * cached list, so every caller shares the same instances.
 */
package model;

import java.util.ArrayList;
import java.util.List;

public class ChassisDescription {

    private int id;
    private String imageFilename;

    /**
     * Null until the first getAllTypes call and reused afterwards.
     */
    static private List<ChassisDescription> allTypes;

    /**
     * Returns a new list on each call; only getAllTypes keeps one.
     */
    public static List<ChassisDescription> generateDefaultChassisTypes() {
        List<ChassisDescription> list = new ArrayList<ChassisDescription>();
        ChassisDescription chassisType = new ChassisDescription();
        chassisType.setId(0);
        chassisType.setImageFilename("Chassis1.png");
        list.add(chassisType);
        chassisType = new ChassisDescription();
        chassisType.setId(1);
        chassisType.setImageFilename("Chassis2.png");
        list.add(chassisType);
        chassisType = new ChassisDescription();
        chassisType.setId(2);
        chassisType.setImageFilename("Chassis3.png");
        list.add(chassisType);
        chassisType = new ChassisDescription();
        chassisType.setId(3);
        chassisType.setImageFilename("Chassis4.png");
        list.add(chassisType);
        chassisType = new ChassisDescription();
        chassisType.setId(4);
        chassisType.setImageFilename("Chassis5.png");
        list.add(chassisType);
        chassisType = new ChassisDescription();
        chassisType.setId(5);
        chassisType.setImageFilename("Chassis6.png");
        list.add(chassisType);
        chassisType = new ChassisDescription();
        chassisType.setId(6);
        chassisType.setImageFilename("Chassis7.png");
        list.add(chassisType);
        chassisType = new ChassisDescription();
        chassisType.setId(7);
        chassisType.setImageFilename("Chassis8.png");
        list.add(chassisType);
        chassisType = new ChassisDescription();
        chassisType.setId(8);
        chassisType.setImageFilename("Chassis9.png");
        list.add(chassisType);
        chassisType = new ChassisDescription();
        chassisType.setId(9);
        chassisType.setImageFilename("Chassis10.png");
        list.add(chassisType);
        chassisType = new ChassisDescription();
        chassisType.setId(10);
        chassisType.setImageFilename("Chassis11.png");
        list.add(chassisType);
        chassisType = new ChassisDescription();
        chassisType.setId(11);
        chassisType.setImageFilename("Chassis12.png");
        list.add(chassisType);
        return list;
    }

    /**
     * Returns the first entry whose id matches, or null for ids outside 0 to 11.
     */
    public static ChassisDescription lookup(int id) {
        for (ChassisDescription chassisType : getAllTypes()) {
            if (chassisType.getId() == id) return chassisType;
        }
        return null;
    }

    public static List<ChassisDescription> getAllTypes() {
        // The first call from either getAllTypes or lookup triggers generation.
        if (allTypes == null) allTypes = generateDefaultChassisTypes();
        return allTypes;
    }

    public int getId() {
        return id;
    }

    public String getImageFilename() {
        return imageFilename;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageFilename(String imageFilename) {
        this.imageFilename = imageFilename;
    }
}

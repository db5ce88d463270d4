/*
 * Holds the fixed set of factions a character can belong to, each an integer id paired with a
 * display name. The list is built once, on first demand, by getAllAffiliations and then kept in a
 * static field that is shared by every caller. lookup searches that shared list, so callers always
 * get back the same Affiliation instances. Setters are public, so a change to a returned object is
 * seen by later lookups.
 */
package model;

import java.util.ArrayList;
import java.util.List;

public class Affiliation {

    private int id;
    private String name;

    /**
     * Stays null until the first getAllAffiliations call fills it; shared by every lookup
     * afterwards.
     */
    static private List<Affiliation> allAffiliations;

    /**
     * Builds a new list on each call; only getAllAffiliations caches the result.
     */
    public static List<Affiliation> generateDefaultAffiliations() {
        List<Affiliation> list = new ArrayList<Affiliation>();
        Affiliation affiliation = new Affiliation();
        affiliation.setId(0);
        affiliation.setName("Mercenary");
        list.add(affiliation);
        affiliation = new Affiliation();
        affiliation.setId(1);
        affiliation.setName("Dadalus Inc");
        list.add(affiliation);
        affiliation = new Affiliation();
        affiliation.setId(2);
        affiliation.setName("Kanji Corp");
        list.add(affiliation);
        affiliation = new Affiliation();
        affiliation.setId(3);
        affiliation.setName("Strakor Corp");
        list.add(affiliation);
        affiliation = new Affiliation();
        affiliation.setId(4);
        affiliation.setName("Madarus Co-Op");
        list.add(affiliation);
        affiliation = new Affiliation();
        affiliation.setId(5);
        affiliation.setName("Lotus Tong");
        list.add(affiliation);
        affiliation = new Affiliation();
        affiliation.setId(6);
        affiliation.setName("Eric Olafson");
        list.add(affiliation);
        affiliation = new Affiliation();
        affiliation.setId(7);
        affiliation.setName("Cluster Federation");
        list.add(affiliation);
        affiliation = new Affiliation();
        // Id 11 is added before ids 8 to 10, so list order is not id order; lookup compares ids
        // and does not depend on position.
        affiliation.setId(11);
        affiliation.setName("Marcus Orillius");
        list.add(affiliation);
        affiliation = new Affiliation();
        affiliation.setId(8);
        affiliation.setName("Van Helsig");
        list.add(affiliation);
        affiliation = new Affiliation();
        affiliation.setId(9);
        affiliation.setName("Redbeard's Raiders");
        list.add(affiliation);
        affiliation = new Affiliation();
        affiliation.setId(10);
        affiliation.setName("Star Reavers");
        list.add(affiliation);
        return list;
    }

    /**
     * Linear scan by id that returns the first match, or null for an id that is not in the list,
     * such as 12 or -1.
     */
    public static Affiliation lookup(int id) {
        for (Affiliation affiliation : getAllAffiliations()) {
            if (affiliation.getId() == id) return affiliation;
        }
        return null;
    }

    public static List<Affiliation> getAllAffiliations() {
        // Builds the list lazily, so the first caller of either this or lookup triggers
        // generation.
        if (allAffiliations == null) allAffiliations = generateDefaultAffiliations();
        return allAffiliations;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

/*
 * Defines a named character attribute with a level and a display translation. Four standard
 * attributes are created at level 6, and their translations are assigned by list position, so the
 * order Body, Dexterity, Learn, Charisma must be kept wherever the lists are built or loaded.
 */
package model;

import java.util.ArrayList;
import java.util.List;

public class CharacterAttribute {

    private String name;
    private String translation;
    private int level;

    public CharacterAttribute(String name) {
        setName(name);
        // Every new attribute starts at level 6, which sets a new character's maximum hits, skills
        // and levels.
        setLevel(6);
    }

    public static List<CharacterAttribute> getStdAttributes() {
        List<CharacterAttribute> list = new ArrayList<CharacterAttribute>(4);
        list.add(new CharacterAttribute("Body"));
        list.add(new CharacterAttribute("Dexterity"));
        list.add(new CharacterAttribute("Learn"));
        list.add(new CharacterAttribute("Charisma"));
        updateAttributes(list);
        return list;
    }

    /**
     * Translations are assigned by index, not by name. A list with fewer than four entries throws
     * IndexOutOfBoundsException, and a reordered list gets the wrong translations.
     */
    public static void updateAttributes(List<CharacterAttribute> list) {
        list.get(0).setTranslation("Body");
        list.get(1).setTranslation("Dexterity");
        list.get(2).setTranslation("Learn Ability");
        list.get(3).setTranslation("Charisma");
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getTranslation() {
        return translation;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

}

/*
 * Models a pilot or crew member: named attributes and skills, hit points, money, experience, rank,
 * title and a life/capture state. initializeNewCharacter must run on a new object before the
 * derived getters are used, because they read attributes that start out null. After an XML load,
 * reconstructAfterXMLLoad restores the translations and the skill links. Several getters look
 * values up by attribute name and rely on "Body" and "Learn" being present.
 */
package model;

import access.PilotLoader;

import java.util.List;

public class Character {

    public Character() {
    }

    /**
     * Order matters here. Attributes are set before skills, because getStdSkills takes them. Hits
     * are set last, because getMaxHits reads Body. Initial attributes come from a separate
     * getStdAttributes call, so they are separate objects that keep their values when the current
     * attributes are later changed.
     */
    public void initializeNewCharacter() {
        setAttributes(CharacterAttribute.getStdAttributes());
        setInitialAttributes(CharacterAttribute.getStdAttributes());
        setSkills(Skill.getStdSkills(getAttributes()));
        setHits(getMaxHits());
    }

    /**
     * Body level times 10; a fresh character at level 6 has 60. Throws NullPointerException if no
     * "Body" attribute exists.
     */
    public int getMaxHits() {
        return getAttribute("Body").getLevel()*10;
    }

    /**
     * Equals the Learn level, so 6 for a new character.
     */
    public int getMaxSkills() {
        return getAttribute("Learn").getLevel();
    }

    /**
     * With Learn at 6, this gives 10 + 12 = 22.
     */
    public int getMaxLevels() {
        return 10+getAttribute("Learn").getLevel()*2;
    }


    /**
     * Linear search by exact, case-sensitive name; returns null when no skill matches.
     */
    public Skill getSkill(String name) {
        for (Skill skill : getSkills()) {
            if (skill.getName().equals(name)) return skill;
        }
        return null;
    }

    public CharacterAttribute getAttribute(String name) {
        for (CharacterAttribute attribute : getAttributes()) {
            if (attribute.getName().equals(name)) return attribute;
        }
        return null;
    }

    public CharacterAttribute getInitialAttribute(String name) {
        for (CharacterAttribute attribute : getInitialAttributes()) {
            if (attribute.getName().equals(name)) return attribute;
        }
        return null;
    }

    public String getHitsString() {
        return Integer.toString(getHits())+"/"+getMaxHits();
    }

    /**
     * Only dead and unconscious have query helpers here. The other states are set through
     * surrender, capture and escape.
     */
    public enum STATE {
        ok,
        surrendered,
        escaped,
        captured,
        unconscious,
        dead
    }

    private Unit unit;
    private String name;
    private boolean isMale;
    private boolean isNPC;
    private int hits;
    private long salary;
    private int salvageShare;
    private Affiliation affiliation;
    private long experience;
    private int availExperience;
    private long cbills;
    private List<CharacterAttribute> attributes;
    private List<CharacterAttribute> initialAttributes;
    private List<Skill> skills;
    private int characterPoints;
    private int rank;
    private int title;
    /**
     * Starts as ok, so a newly constructed character counts as neither dead nor unconscious.
     */
    private STATE state = STATE.ok;
    private PilotLoader loader;

    public Affiliation getAffiliation() {
        return affiliation;
    }

    public int getAvailExperience() {
        return availExperience;
    }

    public long getCbills() {
        return cbills;
    }

    public List<CharacterAttribute> getAttributes() {
        return attributes;
    }

    public int getCharacterPoints() {
        return characterPoints;
    }

    public long getExperience() {
        return experience;
    }

    public int getHits() {
        return hits;
    }

    public String getName() {
        return name;
    }

    public String getRankString() {
        // Ranks 0 to 3 map to these names, and 4 or above returns "Unknown"; the rank is expected
        // to be non-negative.
        String ranks[] = {
                "Green",
                "Regular",
                "Veteran",
                "Elite"
        };
        if (getRank() >= ranks.length) return "Unknown";
        return ranks[getRank()];
    }

    public String getTitleString() {
        // Title 0 gives an empty string, titles 1 to 3 the names listed, and 4 or above "Unknown".
        String titles[] = {
                "",
                "Knight",
                "Baronet",
                "Baron",
        };
        if (getTitle() >= titles.length) return "Unknown";
        return titles[getTitle()];
    }

    public List<Skill> getSkills() {
        return skills;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setAffiliation(Affiliation affiliation) {
        this.affiliation = affiliation;
    }

    public void setAvailExperience(int availExperience) {
        this.availExperience = availExperience;
    }


    public void setCbills(long cbills) {
        this.cbills = cbills;
    }

    public void setAttributes(List<CharacterAttribute> attributes) {
        this.attributes = attributes;
    }

    public void setCharacterPoints(int characterPoints) {
        this.characterPoints = characterPoints;
    }

    public void setExperience(long experience) {
        this.experience = experience;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }


    public void setSkills(List<Skill> skills) {
        this.skills = skills;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }


    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public STATE getState() {
        return state;
    }

    public void setState(STATE state) {
        this.state = state;
    }

    /**
     * surrender, capture and escape change only the state; hits stay as they are.
     */
    public void surrender() {
        setState(STATE.surrendered);
    }
    public void capture() {
        setState(STATE.captured);
    }
    public void escape() {
        setState(STATE.escaped);
    }
    public void die() {
        // Hits are zeroed together with the state, so getHitsString shows 0/max for the dead.
        setHits(0);
        setState(STATE.dead);
    }

    public boolean isUnconscious() {
        return getState() == STATE.unconscious;
    }

    public boolean isDead() {
        return getState() == STATE.dead;
    }

    public int getSkillRoll(String name) {
        // Throws NullPointerException if the named skill does not exist, because getSkill returns
        // null.
        return getSkill(name).getRoll();
    }

    public int getRank() {
        return rank;
    }

    public boolean isMale() {
        return isMale;
    }

    public void setMale(boolean isMale) {
        this.isMale = isMale;
    }

    public long getSalary() {
        return salary;
    }

    public void setSalary(long salary) {
        this.salary = salary;
    }

    public boolean isNPC() {
        return isNPC;
    }

    public void setNPC(boolean isNPC) {
        this.isNPC = isNPC;
    }

    /**
     * Always false for a base Character.
     */
    public boolean isTechnican() {
        return false;
    }

    public void setInitialAttributes(List<CharacterAttribute> initialAttributes) {
        this.initialAttributes = initialAttributes;
    }

    public List<CharacterAttribute> getInitialAttributes() {
        return initialAttributes;
    }

    public void setSalvageShare(int salvageShare) {
        this.salvageShare = salvageShare;
    }

    public int getSalvageShare() {
        return salvageShare;
    }

    public PilotLoader getLoader() {
        return loader;
    }

    public void setLoader(PilotLoader loader) {
        this.loader = loader;
    }

    public void reconstructAfterXMLLoad() {
        // Attribute translations are restored first. Skills are then relinked to the loaded
        // attributes.
        CharacterAttribute.updateAttributes(getAttributes());
        Skill.updateSkills(getSkills(),getAttributes());
    }
}

/*
 * Models a skill with a name, a second label, an integer level and the character attributes it
 * draws on, and turns these into a target number. getStdSkills builds the fixed set of 24 skills
 * in a set order and binds each one to attributes found by name in the given list. updateSkills
 * later rebinds the same skills to an attribute list, relying only on that order.
 * getCharacterAttribute is the name lookup both use, and getRoll combines the bound attributes'
 * levels with the skill level.
 */
package model;

import java.util.ArrayList;
import java.util.List;

public class Skill {

	private String name;
	/**
	 * Second label for the skill. For most standard skills it equals the name, but it differs for
	 * some: "LandManagement" carries "Land Management" and "Medical" carries "Medical/First Aid".
	 */
	private String translation;
	/**
	 * Skill level, starting at 0 since no constructor sets it; getRoll subtracts it directly from
	 * 12, so each level lowers the result by one.
	 */
	private int level;
	/**
	 * Attributes the skill is based on. The capacity is 2 because no standard skill binds more
	 * than two. updateSkills replaces this list outright, so a reference taken before that call
	 * still points at the old list.
	 */
	private List<CharacterAttribute> characterAttributes = new ArrayList<CharacterAttribute>(2);

	/**
	 * Only the name is set here; the label stays null and the attribute list stays empty until a
	 * caller fills them, as getStdSkills does.
	 */
	public Skill(String name) {
		setName(name);
	}

	/**
	 * Builds the 24 standard skills at level 0, each bound to attributes looked up by name in the
	 * given list. The list order is part of the contract, because updateSkills addresses skills by
	 * index 0 to 23. A skill added, removed or moved here must be mirrored there. Before
	 * returning, the list goes through updateSkills, which rebuilds every attribute list the same
	 * way.
	 */
	public static List<Skill> getStdSkills(List<CharacterAttribute> attributes) {
		List<Skill> skills = new ArrayList<Skill>();
		// Athletics is one of four standard skills bound to two attributes; the others are
		// Interogation, Piloting/Aerospace and Rogue. For these, getRoll averages two levels
		// instead of using one.
		Skill athletics = new Skill("Athletics");
		athletics.setTranslation("Athletics");
		athletics.addCharacterAttribute(getCharacterAttribute(attributes, "Body"));
		athletics.addCharacterAttribute(getCharacterAttribute(attributes, "Dexterity"));
		skills.add(athletics);
		Skill bowBlade = new Skill("Bow/Blade");
		bowBlade.setTranslation("Bow/Blade");
		bowBlade.addCharacterAttribute(getCharacterAttribute(attributes, "Dexterity"));
		skills.add(bowBlade);
		Skill brawling = new Skill("Brawling");
		brawling.setTranslation("Brawling");
		brawling.addCharacterAttribute(getCharacterAttribute(attributes, "Body"));
		skills.add(brawling);
		Skill computer = new Skill("Computer");
		computer.setTranslation("Computer");
		computer.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		skills.add(computer);
		Skill diplomacy = new Skill("Diplomacy");
		diplomacy.setTranslation("Diplomacy");
		diplomacy.addCharacterAttribute(getCharacterAttribute(attributes, "Charisma"));
		skills.add(diplomacy);
		Skill driver = new Skill("Driver");
		driver.setTranslation("Driver");
		driver.addCharacterAttribute(getCharacterAttribute(attributes, "Dexterity"));
		skills.add(driver);
		Skill engineering = new Skill("Engineering");
		engineering.setTranslation("Engineering");
		engineering.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		skills.add(engineering);
		Skill gunneryAerospace = new Skill("Gunnery/Aerospace");
		gunneryAerospace.setTranslation("Gunnery/Aerospace");
		gunneryAerospace.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		skills.add(gunneryAerospace);
		Skill gunneryArtillery = new Skill("Gunnery/Artillery");
		gunneryArtillery.setTranslation("Gunnery/Artillery");
		gunneryArtillery.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		skills.add(gunneryArtillery);
		Skill gunneryMech = new Skill("Gunnery/Mech");
		gunneryMech.setTranslation("Gunnery/Mech");
		gunneryMech.addCharacterAttribute(getCharacterAttribute(attributes, "Dexterity"));
		skills.add(gunneryMech);
		// Both the name and the label use the spelling "Interogation", so lookups by name must use
		// that exact string.
		Skill interrogation = new Skill("Interogation");
		interrogation.setTranslation("Interogation");
		interrogation.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		interrogation.addCharacterAttribute(getCharacterAttribute(attributes, "Charisma"));
		skills.add(interrogation);
		// The name and the label differ here, so code matching by name must use "Jumpship/Pilot"
		// rather than the label.
		Skill jumpshipPilot = new Skill("Jumpship/Pilot");
		jumpshipPilot.setTranslation("Jumpship Pilot/Nav");
		jumpshipPilot.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		skills.add(jumpshipPilot);
		// The name has no space, unlike its label "Land Management".
		Skill landManagement = new Skill("LandManagement");
		landManagement.setTranslation("Land Management");
		landManagement.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		skills.add(landManagement);
		Skill leadership = new Skill("Leadership");
		leadership.setTranslation("Leadership");
		leadership.addCharacterAttribute(getCharacterAttribute(attributes, "Charisma"));
		skills.add(leadership);
		Skill mechanical = new Skill("Mechanical");
		mechanical.setTranslation("Mechanical");
		mechanical.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		skills.add(mechanical);
		Skill medical = new Skill("Medical");
		medical.setTranslation("Medical/First Aid");
		medical.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		skills.add(medical);
		Skill pilotingAerospace = new Skill("Piloting/Aerospace");
		pilotingAerospace.setTranslation("Piloting/Aerospace");
		pilotingAerospace.addCharacterAttribute(getCharacterAttribute(attributes, "Dexterity"));
		pilotingAerospace.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		skills.add(pilotingAerospace);
		Skill pilotingMech = new Skill("Piloting/Mech");
		pilotingMech.setTranslation("Piloting/Mech");
		pilotingMech.addCharacterAttribute(getCharacterAttribute(attributes, "Dexterity"));
		skills.add(pilotingMech);
		Skill pistolRifle = new Skill("Pistol/Rifle");
		pistolRifle.setTranslation("Pistol/Rifle");
		pistolRifle.addCharacterAttribute(getCharacterAttribute(attributes, "Dexterity"));
		skills.add(pistolRifle);
		Skill rogue = new Skill("Rogue");
		rogue.setTranslation("Rogue");
		rogue.addCharacterAttribute(getCharacterAttribute(attributes, "Dexterity"));
		rogue.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		skills.add(rogue);
		Skill streetwise = new Skill("Streetwise");
		streetwise.setTranslation("Streetwise");
		streetwise.addCharacterAttribute(getCharacterAttribute(attributes, "Charisma"));
		skills.add(streetwise);
		Skill survival = new Skill("Survival");
		survival.setTranslation("Survival");
		survival.addCharacterAttribute(getCharacterAttribute(attributes, "Body"));
		skills.add(survival);
		Skill tactics = new Skill("Tactics");
		tactics.setTranslation("Tactics");
		tactics.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		skills.add(tactics);
		Skill technican = new Skill("Technican");
		technican.setTranslation("Technican");
		technican.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		skills.add(technican);
		updateSkills(skills, attributes);
		return skills;
	}

	/**
	 * Rebinds each skill to attributes from the given list and resets the labels, leaving names
	 * and levels as they are. Skills are addressed by position, not by name, so the list must be
	 * in getStdSkills order with at least 24 entries. A shorter list makes get throw
	 * IndexOutOfBoundsException after the earlier skills have already been rebound.
	 */
	public static void updateSkills(List<Skill> skills, List<CharacterAttribute> attributes) {
		// Clear and then re-add skill-specific character attributes
		for (Skill skill : skills) {
			// Each skill gets a fresh list first, because addCharacterAttribute appends; without
			// this, each call would add another copy of every attribute.
			skill.setCharacterAttributes(new ArrayList<CharacterAttribute>(2));
		}
		// Index 0 must be Athletics; every get below relies on the same fixed order.
		Skill athletics = skills.get(0);
		athletics.setTranslation("Athletics");
		athletics.addCharacterAttribute(getCharacterAttribute(attributes, "Body"));
		athletics.addCharacterAttribute(getCharacterAttribute(attributes, "Dexterity"));
		Skill bowBlade = skills.get(1);
		bowBlade.setTranslation("Bow/Blade");
		bowBlade.addCharacterAttribute(getCharacterAttribute(attributes, "Dexterity"));
		Skill brawling = skills.get(2);
		brawling.setTranslation("Brawling");
		brawling.addCharacterAttribute(getCharacterAttribute(attributes, "Body"));
		Skill computer = skills.get(3);
		computer.setTranslation("Computer");
		computer.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		Skill diplomacy = skills.get(4);
		diplomacy.setTranslation("Diplomacy");
		diplomacy.addCharacterAttribute(getCharacterAttribute(attributes, "Charisma"));
		Skill driver = skills.get(5);
		driver.setTranslation("Driver");
		driver.addCharacterAttribute(getCharacterAttribute(attributes, "Dexterity"));
		Skill engineering = skills.get(6);
		engineering.setTranslation("Engineering");
		engineering.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		Skill gunneryAerospace = skills.get(7);
		gunneryAerospace.setTranslation("Gunnery/Aerospace");
		gunneryAerospace.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		Skill gunneryArtillery = skills.get(8);
		gunneryArtillery.setTranslation("Gunnery/Artillery");
		gunneryArtillery.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		Skill gunneryMech = skills.get(9);
		gunneryMech.setTranslation("Gunnery/Mech");
		gunneryMech.addCharacterAttribute(getCharacterAttribute(attributes, "Dexterity"));
		Skill interrogation = skills.get(10);
		interrogation.setTranslation("Interogation");
		interrogation.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		interrogation.addCharacterAttribute(getCharacterAttribute(attributes, "Charisma"));
		Skill jumpshipPilot = skills.get(11);
		jumpshipPilot.setTranslation("Jumpship Pilot/Nav");
		jumpshipPilot.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		Skill landManagement = skills.get(12);
		landManagement.setTranslation("Land Management");
		landManagement.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		Skill leadership = skills.get(13);
		leadership.setTranslation("Leadership");
		leadership.addCharacterAttribute(getCharacterAttribute(attributes, "Charisma"));
		Skill mechanical = skills.get(14);
		mechanical.setTranslation("Mechanical");
		mechanical.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		Skill medical = skills.get(15);
		medical.setTranslation("Medical/First Aid");
		medical.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		Skill pilotingAerospace = skills.get(16);
		pilotingAerospace.setTranslation("Piloting/Aerospace");
		pilotingAerospace.addCharacterAttribute(getCharacterAttribute(attributes, "Dexterity"));
		pilotingAerospace.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		Skill pilotingMech = skills.get(17);
		pilotingMech.setTranslation("Piloting/Mech");
		pilotingMech.addCharacterAttribute(getCharacterAttribute(attributes, "Dexterity"));
		Skill pistolRifle = skills.get(18);
		pistolRifle.setTranslation("Pistol/Rifle");
		pistolRifle.addCharacterAttribute(getCharacterAttribute(attributes, "Dexterity"));
		Skill rogue = skills.get(19);
		rogue.setTranslation("Rogue");
		rogue.addCharacterAttribute(getCharacterAttribute(attributes, "Dexterity"));
		rogue.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		Skill streetwise = skills.get(20);
		streetwise.setTranslation("Streetwise");
		streetwise.addCharacterAttribute(getCharacterAttribute(attributes, "Charisma"));
		Skill survival = skills.get(21);
		survival.setTranslation("Survival");
		survival.addCharacterAttribute(getCharacterAttribute(attributes, "Body"));
		Skill tactics = skills.get(22);
		tactics.setTranslation("Tactics");
		tactics.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
		Skill technican = skills.get(23);
		technican.setTranslation("Technican");
		technican.addCharacterAttribute(getCharacterAttribute(attributes, "Learn"));
	}

	/**
	 * Linear search by exact, case-sensitive name, so the first match wins when names repeat. When
	 * nothing matches it returns null, and the callers above add that null to the skill's list as
	 * it is.
	 */
	public static CharacterAttribute getCharacterAttribute(List<CharacterAttribute> attributes,
	        String name) {
		for (CharacterAttribute ca : attributes) {
			if (ca.getName().equals(name)) {
				return ca;
			}
		}
		return null;
	}

	public void addCharacterAttribute(CharacterAttribute attribute) {
		getCharacterAttributes().add(attribute);
	}

	/**
	 * Computes 12 minus the skill level minus half the averaged attribute level, with every
	 * division truncating. Example: Body 6 and Dexterity 5 give a total of 11 and an average of
	 * 11/2 = 5, whose half is 5/2 = 2. A level 3 skill then yields 12 - 3 - 2 = 7. An empty
	 * attribute list makes the average divide by zero and throw ArithmeticException.
	 */
	public int getRoll() {
		int total = 0;
		// Sum character attribute levels
		for (CharacterAttribute ca : this.getCharacterAttributes()) {
			total += ca.getLevel();
		}
		// Average over the attributes
		total = total / this.getCharacterAttributes().size();
		// Substract from 12
		return 12 - getLevel() - (total / 2);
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

	public List<CharacterAttribute> getCharacterAttributes() {
		return characterAttributes;
	}

	/**
	 * Replaces the list reference outright; updateSkills uses this to start each skill from an
	 * empty list.
	 */
	public void setCharacterAttributes(List<CharacterAttribute> characterAttributes) {
		this.characterAttributes = characterAttributes;
	}
}

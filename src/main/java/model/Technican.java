/*
 * Turns a Pilot into a technician character by copying each listed property from the pilot through
 * the inherited setters.
 */
package model;

public class Technican extends Character {

	public Technican(Pilot pilot) {
		setName(pilot.getName());
		setMale(pilot.isMale());
		setNPC(pilot.isNPC());
		setUnit(pilot.getUnit());
		setAffiliation(pilot.getAffiliation());
		setHits(pilot.getHits());
		setSalary(pilot.getSalary());
		setSalvageShare(pilot.getSalvageShare());
		setCbills(pilot.getCbills());
		setExperience(pilot.getExperience());
		setAvailExperience(pilot.getAvailExperience());
		setCharacterPoints(pilot.getCharacterPoints());
		setRank(pilot.getRank());
		setSkills(pilot.getSkills());
		setAttributes(pilot.getAttributes());
		setInitialAttributes(pilot.getInitialAttributes());
		setTitle(pilot.getTitle());
		setState(pilot.getState());
	}

	/**
	 * Overrides the inherited check, so code that tests a character's role treats this one as a
	 * technician.
	 */
	@Override
	public boolean isTechnican() {
		return true;
	}
}

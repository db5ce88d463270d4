/*
 * Holds a unit's roster of pilots, mechs and technicans together with its affiliation, contract,
 * fight record, reputation, money, store and identifier, all exposed through plain accessors. The
 * list getters return the stored lists themselves, so changes callers make to those lists edit the
 * unit directly. After the unit is rebuilt from XML, reconstructAfterXMLLoad restores the link
 * from each pilot and technican back to this unit and lets every member rebuild its own state.
 */
package model;

import access.UnitLoader;

import java.util.List;

public class Unit {

	private UnitLoader loader;

	private String name;
	private List<Pilot> pilots;
	private List<Mech> mechs;
	private List<Technican> technicans;
	private Affiliation affiliation;
	private boolean dedicatedHouseUnit;
	private int numberOfFights;
	private int numberOfWins;
	private int numberOfLosses;

	private Contract contract;

	private boolean npcUnit;

	private int reputation;
	private long cbills;

	private UnitStore unitStore;

	private long uniqueID;

	public List<Mech> getMechs() {
		return mechs;
	}

	public String getName() {
		return name;
	}

	public List<Pilot> getPilots() {
		return pilots;
	}

	public List<Technican> getTechnicans() {
		return technicans;
	}

	public void setMechs(List<Mech> mechs) {
		this.mechs = mechs;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPilots(List<Pilot> pilots) {
		this.pilots = pilots;
	}

	public void setTechnicans(List<Technican> technicans) {
		this.technicans = technicans;
	}

	public Affiliation getAffiliation() {
		return affiliation;
	}

	public void setAffiliation(Affiliation affiliation) {
		this.affiliation = affiliation;
	}

	public int getNumberOfFights() {
		return numberOfFights;
	}

	public void setNumberOfFights(int numberOfFights) {
		this.numberOfFights = numberOfFights;
	}

	public int getNumberOfLosses() {
		return numberOfLosses;
	}

	public void setNumberOfLosses(int numberOfLosses) {
		this.numberOfLosses = numberOfLosses;
	}

	public int getNumberOfWins() {
		return numberOfWins;
	}

	public void setNumberOfWins(int numberOfWins) {
		this.numberOfWins = numberOfWins;
	}

	public UnitLoader getLoader() {
		return loader;
	}

	public void setLoader(UnitLoader loader) {
		this.loader = loader;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public Contract getContract() {
		return contract;
	}

	public void setDedicatedHouseUnit(boolean dedicatedHouseUnit) {
		this.dedicatedHouseUnit = dedicatedHouseUnit;
	}

	public boolean isDedicatedHouseUnit() {
		return dedicatedHouseUnit;
	}

	public void setNpcUnit(boolean npcUnit) {
		this.npcUnit = npcUnit;
	}

	public boolean isNpcUnit() {
		return npcUnit;
	}

	public void setReputation(int reputation) {
		this.reputation = reputation;
	}

	public int getReputation() {
		return reputation;
	}

	public void setCbills(long cbills) {
		this.cbills = cbills;
	}

	public long getCbills() {
		return cbills;
	}

	public void setUnitStore(UnitStore unitStore) {
		this.unitStore = unitStore;
	}

	public UnitStore getUnitStore() {
		return unitStore;
	}

	public void setUniqueID(long uniqueID) {
		this.uniqueID = uniqueID;
	}

	public long getUniqueID() {
		return uniqueID;
	}

	/**
	 * Walks pilots, then mechs, then technicans. Each pilot and technican gets setUnit(this)
	 * before its own reconstruct call runs, while mechs are only asked to reconstruct. All three
	 * lists must be non-null, because a for-each loop over null throws NullPointerException.
	 */
	public void reconstructAfterXMLLoad() {
		for (Pilot pilot : getPilots()) {
			pilot.setUnit(this);
			pilot.reconstructAfterXMLLoad();
		}

		for (Mech mech : getMechs()) {
			mech.reconstructAfterXMLLoad();
		}

		for (Technican technican : getTechnicans()) {
			technican.setUnit(this);
			technican.reconstructAfterXMLLoad();
		}
	}
}

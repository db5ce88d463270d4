package model;

import client.model.ExternalStructureImmutable;

import java.util.ArrayList;
import java.util.List;

/**
 * One external section that carries armor, tied to the internal structure behind it.
 */
public class ExternalStructure {
	private InternalStructure internalStructure; // points to the internal structure that represents this part
	private int armor;	 
	private ID id;
	private String translation;
	

	/**
	 * Creates a new object with the proper ID already set
	 * @param id
	 */
	public ExternalStructure(ID id) {
		setId(id);
		
	}
	
	
	/**
	 * This will provide a simple list to get the translated names and ID's and arrangement of them 
	 * for external structure.
	 * @return A list with all the structures filled in with set arrangement
	 */
	public static List<ExternalStructure> createDefaultStructures() {
		// The add order follows the ID enum and must match the indexes in updateStructures, which
		// labels entries by position.
		List<ExternalStructure> list = new ArrayList<ExternalStructure>(11);
		//if you update this don't forget to update updateStructures()
		list.add(new ExternalStructure(ID.Head));
		list.add(new ExternalStructure(ID.LeftFrontTorso));
		list.add(new ExternalStructure(ID.CenterFrontTorso));
		list.add(new ExternalStructure(ID.RightFrontTorso));
		list.add(new ExternalStructure(ID.LeftBackTorso));
		list.add(new ExternalStructure(ID.CenterBackTorso));
		list.add(new ExternalStructure(ID.RightBackTorso));
		list.add(new ExternalStructure(ID.LeftArm));
		list.add(new ExternalStructure(ID.RightArm));
		list.add(new ExternalStructure(ID.LeftLeg));
		list.add(new ExternalStructure(ID.RightLeg));
		updateStructures(list);
		return list;
	}
	
	/**
	 * This will update the translated values stored in the structures
	 * @param list
	 */
	public static void updateStructures(List<ExternalStructure> list) {
		// Labels entries by position, not by ID. The list must hold at least 11 entries in the
		// order createDefaultStructures builds, or this throws IndexOutOfBoundsException.
		list.get(0).setTranslation("Head");
		list.get(1).setTranslation("Left Torso");
		list.get(2).setTranslation("Center Torso");
		list.get(3).setTranslation("Right Torso");
		list.get(4).setTranslation("Left Back Torso");
		list.get(5).setTranslation("Center Back Torso");
		list.get(6).setTranslation("Right Back Torso");
		list.get(7).setTranslation("Left Arm");
		list.get(8).setTranslation("Right Arm");
		list.get(9).setTranslation("Left Leg");
		list.get(10).setTranslation("Right Leg");
	}
	
	
	/**
	 * Zeroes the armor first, then marks the internal structure. If no internal structure is set,
	 * this throws a NullPointerException.
	 */
	public void setDestroyed(){
		setArmor(0);
		getInternalStructure().setDestroyed();
	}
	public int getArmor() {
		return armor;
	}
	public ID getId() {
		return id;
	}
	public void setArmor(int armor) {
		this.armor = armor;
	}
	public void setId(ID id) {
		this.id = id;
	}
	public String getTranslation() {
		return translation;
	}
	public void setTranslation(String translation) {
		this.translation = translation;
	}
	/**
	 * Armor never drops below 0: 5 armor taking 8 damage ends at 0.
	 */
	public void reduceArmor(int damage) {
		int newArmor = getArmor() - damage;
		if (newArmor < 0)
			newArmor = 0;
		setArmor(newArmor);
		
	}
	public InternalStructure getInternalStructure() {
		return internalStructure;
	}
	public void setInternalStructure(InternalStructure internalStructure) {
		this.internalStructure = internalStructure;
	}
	
	
	public ExternalStructureImmutable createImmutableDisplayObject(long roundNumber) {
		return new ExternalStructureImmutable(this, roundNumber);
	}
	/**
	 * createDefaultStructures adds these in declaration order. Keep that list in step when a
	 * constant is added or moved.
	 */
	public static enum ID {
		Head,
		LeftFrontTorso,
		CenterFrontTorso,
		RightFrontTorso,
		LeftBackTorso,
		CenterBackTorso,
		RightBackTorso,
		LeftArm,
		RightArm,
		LeftLeg,
		RightLeg;
	}
}

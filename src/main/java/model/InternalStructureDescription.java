/*
 * Holds the fixed data for each of the eight body sections: an ID, a slot count, and short and
 * long display text. getAllTypesMap builds one shared EnumMap lazily on its first call, and lookup
 * reads from it, so every caller gets the same description objects. getIdFromNumber turns the
 * numbers 0 to 7 into IDs in the enum's declaration order. setAllTypesMap swaps the shared map for
 * all later lookups.
 */
package model;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class InternalStructureDescription {

	/**
	 * Stays null until the first getAllTypesMap or setAllTypesMap call; after that, every lookup
	 * reuses it.
	 */
	private static Map<ID, InternalStructureDescription> allTypesMap;

	/**
	 * generateInternalComponentTypeMap does not set this, so it stays null for the built-in
	 * descriptions unless setSlotComponentTypes is called.
	 */
	private List<InternalComponentDescription> slotComponentTypes;

	private ID id;

	private String shortTranslation;

	private String translation;

	private int numberOfSlots;

	/**
	 * The declaration order matches the numbering in getIdFromNumber and the order of the
	 * createDefaultStructures lists.
	 */
	public static enum ID {
		Head, LeftTorso, CenterTorso, RightTorso, LeftArm, RightArm, LeftLeg, RightLeg
	}

	public InternalStructureDescription(ID id) {
		this.id = id;
	}

	public static Map<ID, InternalStructureDescription> generateInternalComponentTypeMap() {
		// EnumMap keys by ID and iterates in declaration order.
		Map<ID, InternalStructureDescription> map = new EnumMap<ID, InternalStructureDescription>(ID.class);

		InternalStructureDescription head = new InternalStructureDescription(ID.Head);
		// Head and both legs get 6 slots; the three torso sections and both arms get 12.
		head.setNumberOfSlots(6);
		head.setShortTranslation("HD");
		head.setTranslation("Head");
		map.put(ID.Head, head);

		InternalStructureDescription leftTorso = new InternalStructureDescription(ID.LeftTorso);
		leftTorso.setNumberOfSlots(12);
		leftTorso.setShortTranslation("LT");
		leftTorso.setTranslation("Left Torso");
		map.put(ID.LeftTorso, leftTorso);

		InternalStructureDescription centerTorso = new InternalStructureDescription(ID.CenterTorso);
		centerTorso.setNumberOfSlots(12);
		centerTorso.setShortTranslation("CT");
		centerTorso.setTranslation("Center Torso");
		map.put(ID.CenterTorso, centerTorso);

		InternalStructureDescription rightTorso = new InternalStructureDescription(ID.RightTorso);
		rightTorso.setNumberOfSlots(12);
		rightTorso.setShortTranslation("RT");
		rightTorso.setTranslation("Right Torso");
		map.put(ID.RightTorso, rightTorso);

		InternalStructureDescription leftArm = new InternalStructureDescription(ID.LeftArm);
		leftArm.setNumberOfSlots(12);
		leftArm.setShortTranslation("LA");
		leftArm.setTranslation("Left Arm");
		map.put(ID.LeftArm, leftArm);

		InternalStructureDescription rightArm = new InternalStructureDescription(ID.RightArm);
		rightArm.setNumberOfSlots(12);
		rightArm.setShortTranslation("RA");
		rightArm.setTranslation("Right Arm");
		map.put(ID.RightArm, rightArm);

		InternalStructureDescription leftLeg = new InternalStructureDescription(ID.LeftLeg);
		leftLeg.setNumberOfSlots(6);
		leftLeg.setShortTranslation("LL");
		leftLeg.setTranslation("Left Leg");
		map.put(ID.LeftLeg, leftLeg);

		InternalStructureDescription rightLeg = new InternalStructureDescription(ID.RightLeg);
		rightLeg.setNumberOfSlots(6);
		rightLeg.setShortTranslation("RL");
		rightLeg.setTranslation("Right Leg");
		map.put(ID.RightLeg, rightLeg);

		return map;
	}

	// Getters / Setters

	public static InternalStructureDescription lookup(ID id) {
		// With the generated map every ID is present; a null result is possible only with a map
		// set through setAllTypesMap that lacks the ID.
		return getAllTypesMap().get(id);
	}

	public static Map<ID, InternalStructureDescription> getAllTypesMap() {
		if (allTypesMap == null) {
			// Built once; later calls return the same map instance.
			allTypesMap = generateInternalComponentTypeMap();
		}
		return allTypesMap;
	}

	public static ID getIdFromNumber(int number) {
		// Each number equals the ID's position in the enum, so 4 gives LeftArm. Any number outside
		// 0 to 7 gives null.
		if (number == 0) {
			return ID.Head;
		} else if (number == 1) {
			return ID.LeftTorso;
		} else if (number == 2) {
			return ID.CenterTorso;
		} else if (number == 3) {
			return ID.RightTorso;
		} else if (number == 4) {
			return ID.LeftArm;
		} else if (number == 5) {
			return ID.RightArm;
		} else if (number == 6) {
			return ID.LeftLeg;
		} else if (number == 7) {
			return ID.RightLeg;
		}
		return null;
	}

	public ID getId() {
		return id;
	}

	public String getTranslation() {
		return translation;
	}

	public static void setAllTypesMap(Map<ID, InternalStructureDescription> allTypesMap) {
		// Only later lookups see the new map; structures built earlier keep their old description
		// objects.
		InternalStructureDescription.allTypesMap = allTypesMap;
	}

	public void setId(ID id) {
		this.id = id;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}

	public int getNumberOfSlots() {
		return numberOfSlots;
	}

	public void setNumberOfSlots(int numberOfSlots) {
		this.numberOfSlots = numberOfSlots;
	}

	public String getShortTranslation() {
		return shortTranslation;
	}

	public void setShortTranslation(String shortTranslation) {
		this.shortTranslation = shortTranslation;
	}

	public List<InternalComponentDescription> getSlotComponentTypes() {
		return slotComponentTypes;
	}

	public void setSlotComponentTypes(List<InternalComponentDescription> slotComponentTypes) {
		this.slotComponentTypes = slotComponentTypes;
	}

}

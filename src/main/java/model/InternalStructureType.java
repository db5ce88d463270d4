/*
 * Template form of a body section: it holds a description found by ID, an armor value, and a
 * component type for each slot instead of live components. getComponentTypeSlots creates the slot
 * list lazily through CollectionHelper, sized by the description's slot count.
 * putInternalComponentType writes one type into a run of consecutive slots, and the convenience
 * getters pass through to the shared description.
 */
package model;

import java.util.ArrayList;
import java.util.List;

import model.InternalStructureDescription.ID;
import services.CollectionHelper;

public class InternalStructureType {

	private InternalStructureDescription description;

	private List<InternalComponentType> componentTypeSlots;

	private int armor;

	public InternalStructureType(ID id) {
		// This uses the same shared description object that lookup returns for the ID.
		setDescription(InternalStructureDescription.lookup(id));
	}

	public static List<InternalStructureType> createDefaultStructures() {
		List<InternalStructureType> list = new ArrayList<InternalStructureType>();
		list.add(new InternalStructureType(ID.Head));
		list.add(new InternalStructureType(ID.LeftTorso));
		list.add(new InternalStructureType(ID.CenterTorso));
		list.add(new InternalStructureType(ID.RightTorso));
		list.add(new InternalStructureType(ID.LeftArm));
		list.add(new InternalStructureType(ID.RightArm));
		list.add(new InternalStructureType(ID.LeftLeg));
		list.add(new InternalStructureType(ID.RightLeg));
		return list;
	}

	public void createDefaultSlots(int number) {
		// Asks CollectionHelper for a list sized to the section's slot count, for example 12 for a
		// torso.
		setComponentTypeSlots(CollectionHelper.newArrayListSize(number));
	}

	public List<InternalComponentType> getComponentTypeSlots() {
		if (componentTypeSlots == null) {
			createDefaultSlots(getDescription().getNumberOfSlots());
		}
		return componentTypeSlots;
	}

	public void setComponentTypeSlots(List<InternalComponentType> componentTypeSlots) {
		this.componentTypeSlots = componentTypeSlots;
	}

	public int getArmor() {
		return armor;
	}

	public void setArmor(int armor) {
		this.armor = armor;
	}

	// Convenience

	public String getShortTranslation() {
		return getDescription().getShortTranslation();
	}

	public ID getId() {
		return getDescription().getId();
	}

	public void putInternalComponentType(InternalComponentType internalComponentType, int startSlot) {
		// Writes the type into startSlot through startSlot + required - 1. List.set needs each
		// index to be below the list's size, or it throws IndexOutOfBoundsException.
		for (int i = startSlot; i <= internalComponentType.getRequiredSlots() + startSlot - 1; i++) {
			getComponentTypeSlots().set(i, internalComponentType);
		}
	}

	public String getTranslation() {
		return getDescription().getTranslation();
	}

	public InternalStructureDescription getDescription() {
		return description;
	}

	public void setDescription(InternalStructureDescription description) {
		this.description = description;
	}

}

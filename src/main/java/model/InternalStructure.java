/*
 * Models one body section of a mech at runtime: its armor points, a shared description found by
 * ID, a slot list holding internal components, and two lists of linked external structures.
 * getSlots creates the slots lazily on first use, sized by the description's slot count, and each
 * slot is given this structure as its owner. Armor drives destruction: reduceArmor clamps at zero,
 * and isDestroyed is true exactly at zero. setDestroyed also marks every slot destroyed. After XML
 * loading, reconstructAfterXMLLoad restores each slot's link back to this structure.
 */
package model;

import client.model.InternalStructureImmutable;

import java.util.ArrayList;
import java.util.List;

import model.InternalStructureDescription.ID;

public class InternalStructure {

	/**
	 * Starts at 0, so isDestroyed reports true until setArmor gives a positive value.
	 */
	private int armor;

	private InternalStructureDescription description;

	/**
	 * Stays null until the first getSlots call or a setSlots call.
	 */
	private List<InternalSlot> slots;

	private List<ExternalStructure> externalStructures;

	private List<ExternalStructure> damageTransferStructures;

	public InternalStructure(ID id) {
		// lookup hands back the one shared description for the ID, so all structures with the same
		// ID share that object.
		setDescription(InternalStructureDescription.lookup(id));
	}

	/**
	 * Gives one structure per ID, in the same order that getIdFromNumber numbers them, from 0 for
	 * Head to 7 for RightLeg.
	 */
	public static List<InternalStructure> createDefaultStructures() {
		List<InternalStructure> list = new ArrayList<InternalStructure>();
		list.add(new InternalStructure(ID.Head));
		list.add(new InternalStructure(ID.LeftTorso));
		list.add(new InternalStructure(ID.CenterTorso));
		list.add(new InternalStructure(ID.RightTorso));
		list.add(new InternalStructure(ID.LeftArm));
		list.add(new InternalStructure(ID.RightArm));
		list.add(new InternalStructure(ID.LeftLeg));
		list.add(new InternalStructure(ID.RightLeg));
		return list;
	}

	// Health

	public void setDestroyed() {
		setArmor(0);
		for (InternalSlot internalSlot : getSlots()) {
			internalSlot.setDestroyed();
		}
	}

	public boolean containsDestroyableSlots() {
		for (InternalSlot internalSlot : getSlots()) {
			if (internalSlot.canBeDestroyed() && !internalSlot.isDestroyed()) {
				return true;
			}
		}
		return false;
	}

	public boolean canDestroySlot(int index) {
		InternalSlot internalSlot = getSlots().get(index);
		return internalSlot.canBeDestroyed() && !internalSlot.isDestroyed();
	}

	public void setDestroyed(int index) {
		// This does not test canBeDestroyed; canDestroySlot is the separate test for that.
		InternalSlot internalSlot = getSlots().get(index);
		internalSlot.setDestroyed();
	}

	// Slots

	public void createDefaultSlots(int number) {
		// Zero gives an empty list, and a negative count makes the ArrayList constructor throw
		// IllegalArgumentException.
		setSlots(new ArrayList<InternalSlot>(number));
		for (int i = 1; i <= number; i++) {
			getSlots().add(new InternalSlot(this));
		}
	}

	public List<InternalSlot> getSlots() {
		if (slots == null) {
			// The description must not be null here, because the slot count is read from it.
			createDefaultSlots(getDescription().getNumberOfSlots());
		}
		return slots;
	}

	public void setSlots(List<InternalSlot> slots) {
		this.slots = slots;
	}

	// Armor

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

	public void putInternalComponent(InternalComponent internalComponent, int startSlot) {
		// Fills slots startSlot through startSlot + required - 1 with the same component. For
		// example, start 2 with 3 required slots fills slots 2, 3 and 4. An index past the last
		// slot makes get throw IndexOutOfBoundsException.
		for (int i = startSlot; i <= internalComponent.getRequiredSlots() + startSlot - 1; i++) {
			getSlots().get(i).setComponent(internalComponent);
		}
	}

	public String getTranslation() {
		return getDescription().getTranslation();
	}

	// Armor

	public void reduceArmor(int damage) {
		int remainingArmor = getArmor();
		remainingArmor -= damage;
		// Armor 5 and damage 8 clamp to 0 instead of -3, which keeps the equality test in
		// isDestroyed working. A negative damage raises the armor.
		if (remainingArmor < 0) {
			remainingArmor = 0;
		}
		setArmor(remainingArmor);
	}

	public List<ExternalStructure> getDamageTransferStructures() {
		if (damageTransferStructures == null) {
			// Created empty on first access so callers can add to it without a null check; 2 is
			// only the starting capacity.
			damageTransferStructures = new ArrayList<ExternalStructure>(2);
		}
		return damageTransferStructures;
	}

	public void setDamageTransferStructures(List<ExternalStructure> damageTransferStructures) {
		this.damageTransferStructures = damageTransferStructures;
	}

	public boolean isDestroyed() {
		return getArmor() == 0;
	}

	// External components

	public List<ExternalStructure> getExternalStructures() {
		if (externalStructures == null) {
			externalStructures = new ArrayList<ExternalStructure>(2);
		}
		return externalStructures;
	}

	public void setExternalStructures(List<ExternalStructure> externalStructures) {
		this.externalStructures = externalStructures;
	}

	public InternalStructureImmutable createImmutableDisplayObject(long timeStamp) {
		return new InternalStructureImmutable(this, timeStamp);
	}

	public InternalStructureDescription getDescription() {
		return description;
	}

	public void setDescription(InternalStructureDescription description) {
		this.description = description;
	}

	public void reconstructAfterXMLLoad() {
		for (InternalSlot slot : this.getSlots()) {
			// The owner link is set before the slot's own reconstruction runs.
			slot.setInternalStructure(this);
			slot.reconstructAfterXMLLoad();
		}
	}
}

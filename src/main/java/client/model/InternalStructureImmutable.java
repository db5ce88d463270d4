/*
 * Takes a serializable snapshot of an internal structure for one round: armor, id, short and long
 * translation, destroyed flag and snapshots of all its slots. The slots are converted one by one
 * through each slot's own createImmutableDisplayObject with the same round, so the whole structure
 * and its slots describe a single round.
 */
package client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.InternalSlot;
import model.InternalStructure;
import model.InternalStructureDescription;

public class InternalStructureImmutable implements Serializable {
	private static final long serialVersionUID = 2540717889536039095L;
	private final List<InternalSlotImmutable> slots;
	private final long round;
	private final int armor;
	private final InternalStructureDescription.ID id;
	private final String shortTranslation;
	private final String translation;
	private final boolean destroyed;
	
	public InternalStructureImmutable(final InternalStructure internalStructure,
			final long actualRound) {
		this.round = actualRound;
		this.armor = internalStructure.getArmor();
		this.id = internalStructure.getId();
		this.shortTranslation = internalStructure.getShortTranslation();
		this.translation = internalStructure.getTranslation();
		this.destroyed = internalStructure.isDestroyed();
		
		// Slots umwandeln
		final List<InternalSlotImmutable> tempSlots = new ArrayList<InternalSlotImmutable>();
		// Slot order is kept; the result goes into a new list, so later changes to the structure's
		// own slot list do not reach this snapshot.
		for (final InternalSlot intSlot : internalStructure.getSlots()) {
			tempSlots.add(intSlot
					.createImmutableDisplayObject(actualRound));
		}
		this.slots = tempSlots;
	}

	public InternalStructureDescription.ID getId() {
		return id;
	}

	public List<InternalSlotImmutable> getSlots() {
		return slots;
	}

	public int getArmor() {
		return armor;
	}

	public String getShortTranslation() {
		return shortTranslation;
	}

	public String getTranslation() {
		return translation;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public long getRound() {
		return round;
	}

}

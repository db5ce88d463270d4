/*
 * Takes a serializable snapshot of one internal slot, keeping its destroyed flag and translation
 * character together with the round the snapshot was made for. The owning structure snapshot
 * creates one per slot.
 */
package client.model;

import java.io.Serializable;

import model.InternalSlot;

/**
 * Diese Klasse wird auf der Clientseite benutzt
 *
 */
public class InternalSlotImmutable implements Serializable {

	private static final long serialVersionUID = 1587155765026914557L;

	private final long round;

	private final boolean destroyed;

	private final String translationChar;

	public InternalSlotImmutable(final InternalSlot internalSlot, final long actualRound){
		this.round = actualRound;
		this.destroyed= internalSlot.isDestroyed();
		this.translationChar = internalSlot.getTranslationChar();
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	public long getRound() {
		return round;
	}

	public String getTranslationChar() {
		return translationChar;
	}

}

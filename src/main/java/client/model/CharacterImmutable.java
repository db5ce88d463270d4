/*
 * Copies a character's name, hit points, maximum hit points, available experience and state into
 * final fields, giving a serializable read-only snapshot for the client. The fully qualified
 * model.Character keeps the type apart from java.lang.Character.
 */
package client.model;

import java.io.Serializable;

public class CharacterImmutable implements Serializable {
	private static final long serialVersionUID = 6439788912293440125L;
	private final String name;
	private final int hits;
	private final int maxHits;
	private final int availExperience;
	private final model.Character.STATE state;

	public CharacterImmutable(final model.Character character) {
		this.name = character.getName();
		this.hits = character.getHits();
		this.availExperience = character.getAvailExperience();
		this.state = character.getState();
		this.maxHits = character.getMaxHits();
	}

	public int getAvailExperience() {
		return availExperience;
	}

	public int getHits() {
		return hits;
	}

	public String getName() {
		return name;
	}
	public model.Character.STATE getState() {
		return state;
	}

	public int getMaxHits() {
		return maxHits;
	}

}

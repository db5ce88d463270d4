/*
 * Takes a serializable snapshot of an external structure's id and armor, stamped with the round it
 * was taken in, so the client can tell which round the values belong to.
 */
package client.model;

import java.io.Serializable;

import model.ExternalStructure;

public class ExternalStructureImmutable implements Serializable
{
	private static final long serialVersionUID = -6710801463923496930L;

	private final long round;

	private final int armor;

	private final ExternalStructure.ID id;

	public ExternalStructureImmutable(final ExternalStructure externalStructure,
	                                  final long actualRound)
	{
		this.round = actualRound;
		this.id = externalStructure.getId();
		this.armor = externalStructure.getArmor();
	}

	public int getArmor()
	{
		return armor;
	}

	public ExternalStructure.ID getId()
	{
		return id;
	}

	public long getRound()
	{
		return round;
	}
}

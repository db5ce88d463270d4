/*
 * Holds the pilot names, mech names, input devices and team name that the client offers for
 * choosing warriors. It keeps the given list references as they are.
 */
package client.model;

import java.io.Serializable;
import java.util.List;

public class WarriorSelectionImmutable implements Serializable
{
	private static final long serialVersionUID = 1434103925228680513L;
	private final List<String> pilotNames;
	private final List<String> mechNames;
	private final List<String> inputDevices;
	private final String teamName;

	/**
	 * The arguments are assigned directly, so later changes to these lists show through the
	 * getters.
	 */
	public WarriorSelectionImmutable(List<String> p_pilotNames, List<String> p_mechNames, List<String> p_inputDevices, String p_teamName)
	{
		inputDevices = p_inputDevices;
		mechNames = p_mechNames;
		pilotNames = p_pilotNames;
		teamName = p_teamName;
	}

	public List<String> getPilotNames()
	{
		return pilotNames;
	}

	public List<String> getMechNames()
	{
		return mechNames;
	}

	public List<String> getInputDevices()
	{
		return inputDevices;
	}

	public String getTeamName()
	{
		return teamName;
	}
}

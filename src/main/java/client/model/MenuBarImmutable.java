/*
 * Collects team names, each team's position in the game's full team list and the pilot names per
 * team, for building the client menu bar. It also records whether the game runs in development
 * mode.
 */
package client.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.Game;
import model.Pilot;
import model.Team;

public class MenuBarImmutable implements Serializable
{
	private static final long serialVersionUID = 1315758630612247280L;

	private final List<String> teamNames;
	private final List<Integer> teamIndices;
	/**
	 * These three lists are parallel: entry i of each describes the same team from the given list.
	 */
	private final List<List<String>> pilotNames;

	private final boolean developmentMode;

	public MenuBarImmutable(Game p_game, List<Team> p_teams)
	{
		teamNames = new ArrayList<String>();
		teamIndices = new ArrayList<Integer>();
		pilotNames = new ArrayList<List<String>>();

		for (Team l_team : p_teams)
		{
			teamNames.add(l_team.getName());
			// This is the index within all of the game's teams, not within the given subset;
			// List.indexOf returns -1 if the team is not in the game.
			teamIndices.add(p_game.getAllTeams().indexOf(l_team));

			List<String> l_teamPilots = new ArrayList<String>();
			for (Pilot l_pilot : l_team.getPilots())
			{
				l_teamPilots.add(l_pilot.getName());
			}
			pilotNames.add(l_teamPilots);
		}

		developmentMode = p_game.getGameType() == Game.GameType.Development;
	}

	public List<String> getTeamNames()
	{
		return teamNames;
	}

	public List<List<String>> getPilotNames()
	{
		return pilotNames;
	}

	public boolean isDevelopmentMode()
	{
		return developmentMode;
	}

	public List<Integer> getTeamIndices()
	{
		return teamIndices;
	}
}

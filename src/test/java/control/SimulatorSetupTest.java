/*
 * Drives a whole Simulator setup for one client. First come a refused team selection, the
 * eight-warrior limit and the at-least-one rule. Then a unit pilot is taken and reset, and two
 * mechs are picked: one too damaged and one named by the player. Last come placement with a
 * refused water hex, initiative and the friendly lines messages, up to round 1. A temporary folder
 * is the mech directory. It holds a light mech saved with its center torso destroyed and a copy of
 * a heavy mech. At the end each team holds only its expected pilot, and the first mech stands off
 * water.
 */
package control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import access.MechLoader;
import access.MechSaver;

import client.view.FileRequestorView;
import client.view.GameTypeSelectionView;
import client.view.WarriorNameView;
import client.view.WarriorSelectionView;
import client.view.TeamSelectionView;

import client.model.WarriorSelectionImmutable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import model.Configuration;
import model.Game;
import model.InternalStructureDescription;
import model.Mech;
import model.Pilot;
import model.Team;
import model.Terrain;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import services.ServerTicket;

class SimulatorSetupTest {

	@TempDir
	Path folder;

	@Test
	void hostedSimulatorGoesThroughTeamsWarriorsAndPlacementIntoRoundOne() throws Exception {
		GameDriver player = new GameDriver(GameDriver.startServer());
		Mech wreck = MechLoader.loadMech(new File("mechs/light/Skitter.25"));
		// With its center torso destroyed, the saved mech is one that setup rejects as too badly
		// damaged.
		wreck.lookupInternalStructure(InternalStructureDescription.ID.CenterTorso).setDestroyed();
		MechSaver.saveMechXML(wreck, folder.resolve("Wreck.25").toFile());
		Files.copy(Path.of("mechs/heavy/Ironbark.70"), folder.resolve("Ironbark.70"));
		Configuration.getConfig().setMechDirectory(folder.toFile());
		player.send("startGame", player.serverTicket());
		player.send("setGameType", player.view(GameTypeSelectionView.class), Game.GameType.Simulator);

		// team selection: a team on a side needs an input device
		ServerTicket teams = player.view(TeamSelectionView.class);
		// The second team has no input device, so an error comes back and the selection is sent
		// again with one.
		player.send("teamSelectionDone", teams, Arrays.asList("A", "B", "", ""), Arrays.asList("M", "", "", ""));
		player.answer("No Inputdevice selected");
		player.send("teamSelectionDone", teams, Arrays.asList("A", "B", "", ""), Arrays.asList("M", "K", "", ""));

		// team 1: warriors, at most eight
		ServerTicket warriors = player.view(WarriorSelectionView.class);
		ServerTicket files = player.view(FileRequestorView.class);
		// Eight copies of Kolm reach the limit, and the ninth selection draws the eight-mech
		// message.
		for (int i = 0; i < 8; i++) {
			player.send("fileSelected", files, "Kolm");
		}
		player.send("fileSelected", files, "Reyl");
		player.answer("You can only LOAD\nEight Mechs");
		player.send("resetWarriors", warriors);
		player.send("fileSelected", files, "Kolm");
		// Done is refused here with the at-least-one message, and selection goes on with team 2
		// below.
		player.send("done", warriors);
		player.answer("at LEAST ONE");

		// team 2: a unit's pilot, then mechs: one that cannot fight, one named by the player
		player.send("cancel", files);
		player.send("teamChanged", warriors);
		player.send("loadFiles", warriors);
		files = player.view(FileRequestorView.class);
		// One mode change lists units. Picking a unit and then one of its pilots adds that pilot,
		// which shows up in the next setWarriorSelection.
		player.send("modeChanged", files);
		player.send("fileSelected", files, "Ashfall");
		player.send("fileSelected", files, "Ines Mardo-Ironbark");
		player.await("unit pilot taken", operation -> operation.getOperation().equals("setWarriorSelection")
				&& ((WarriorSelectionImmutable) operation.getArguments().get(0)).getPilotNames().contains("Ines Mardo"));
		player.send("resetWarriors", warriors);
		// ".." leaves the unit, and two more mode changes bring the requestor to the mode that
		// lists the mech files.
		player.send("fileSelected", files, "..");
		player.send("modeChanged", files);
		player.send("modeChanged", files);
		player.send("fileSelected", files, "Wreck.25");
		// Picking a mech file opens the name window, where its pilot is named.
		player.send("ok", player.view(WarriorNameView.class), "Wreck");
		player.answer("too badly DAMAGED");
		player.send("fileSelected", files, "Ironbark.70");
		player.send("ok", player.view(WarriorNameView.class), "Jaro");
		player.send("done", warriors);

		// placement: water cannot hold a mech
		player.panel("Pick Position for Vera Kolm");
		// Only the first water hex found is clicked. The server beeps and stays on the same
		// placement.
		for (Terrain terrain : GameDriver.game().getMap().getAllTerrains()) {
			if (terrain.getDescription().isWater()) {
				player.click(GameDriver.game().getMap().getCenterPixelPosition(terrain));
				break;
			}
		}
		player.await("beep", operation -> operation.getOperation().equals("beep"));
		// Placement takes two clicks on the same hex: the first picks the position, the second
		// answers the Rotate panel.
		player.click(GameDriver.placeablePosition(3));
		player.panel("Rotate");
		player.click(GameDriver.placeablePosition(3));
		player.place("Jaro", 26);
		player.choose("Vera Kolm - Roll for Initiative", 1);
		player.choose("Jaro - Roll for Initiative", 1);
		player.answer("Friendly Lines for\nSide A");
		player.answer("Friendly Lines for\nSide B");

		player.panel("Move:");
		assertEquals(1, GameDriver.game().getRound());
		// The reset dropped the Kolm copies and the unit pilot, so each team holds only the last
		// pilot chosen for it.
		assertEquals(Arrays.asList("Vera Kolm"), names(GameDriver.game().getAllTeams().get(0)));
		assertEquals(Arrays.asList("Jaro"), names(GameDriver.game().getAllTeams().get(1)));
		assertFalse(GameDriver.pilot("Vera Kolm").getMech().getTerrain().getDescription().isWater());
	}

	/**
	 * Pilot names of a team, in the team's order.
	 */
	static List<String> names(Team team) {
		List<String> names = new ArrayList<String>();
		for (Pilot pilot : team.getPilots()) {
			names.add(pilot.getName());
		}
		return names;
	}
}

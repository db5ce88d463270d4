/*
 * Drives one windowless client through an Arena Challenge setup over RMI: the game type, two
 * teams, one warrior for each, then the initiative rolls up to the first move panel. It checks
 * that the file requestor's mode alternates between warrior and unit. It checks that a second
 * warrior on one team draws the one-mech message. It checks that the server places both mechs
 * itself, since the test never clicks the map, so each stands on terrain in round 1.
 */
package control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import client.model.FileRequestorImmutable;
import client.view.FileRequestorView;
import client.view.GameTypeSelectionView;
import client.view.TeamSelectionView;
import client.view.WarriorSelectionView;

import java.util.Arrays;

import model.Game;

import org.junit.jupiter.api.Test;

import services.CommonOperation;
import services.ServerTicket;

class ArenaSetupTest {

	@Test
	void arenaChallengePlacesOneMechPerTeamByItselfAndReachesRoundOne() throws Exception {
		GameDriver player = new GameDriver(GameDriver.startServer());
		player.send("startGame", player.serverTicket());
		player.send("setGameType", player.view(GameTypeSelectionView.class), Game.GameType.ArenaChallenge);
		player.send("teamSelectionDone", player.view(TeamSelectionView.class), Arrays.asList("A", "B"), Arrays.asList("M", "K"));
		ServerTicket warriors = player.view(WarriorSelectionView.class);
		ServerTicket files = player.view(FileRequestorView.class);
		// warriors and units, no bare mechs outside the simulator
		player.send("modeChanged", files);
		player.send("modeChanged", files);
		// Each mode change comes back as a setFileNames operation. await takes the first matching
		// operation in arrival order, so unit mode must come before warrior mode.
		player.await("unit mode", operation -> isMode(operation, "Unit"));
		player.await("warrior mode again", operation -> isMode(operation, "Warrior"));
		player.send("fileSelected", files, "Kolm");
		player.send("fileSelected", files, "Reyl");
		// Kolm is already on the first team, so selecting Reyl as well breaks the one-mech rule.
		// The message is answered with its first option.
		player.answer("ONE Mech in\nArena Challenge");
		player.send("cancel", files);
		player.send("teamChanged", warriors);
		player.send("loadFiles", warriors);
		// Loading files again opens a new requestor with a ticket of its own, so the view is
		// looked up again.
		player.send("fileSelected", player.view(FileRequestorView.class), "Reyl");
		player.send("done", warriors);

		player.choose("Vera Kolm - Roll for Initiative", 1);
		player.choose("Tomas Reyl - Roll for Initiative", 1);
		player.panel("Move:");
		assertEquals(1, GameDriver.game().getRound());
		assertNotNull(GameDriver.pilot("Vera Kolm").getMech().getTerrain());
		assertNotNull(GameDriver.pilot("Tomas Reyl").getMech().getTerrain());
	}

	/**
	 * True only for a setFileNames operation whose first argument reports the given mode string.
	 */
	static boolean isMode(CommonOperation operation, String mode) {
		return operation.getOperation().equals("setFileNames")
				&& ((FileRequestorImmutable) operation.getArguments().get(0)).getModeString().equals(mode);
	}
}

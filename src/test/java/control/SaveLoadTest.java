/*
 * Saves a running Development game under a fixed name. It checks that answering No to the
 * overwrite question leaves the file's content as it was. It then quits, loads the file in a new
 * game on the same server, and checks the round and that PilotTeam1's mech is on the map. The
 * saved file is deleted after each run.
 */
package control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import client.view.FileRequestorView;
import client.view.GameTypeSelectionView;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import services.Server;
import services.ServerTicket;

class SaveLoadTest {

	final File saved = new File("games/SaveLoadTest.xml");

	@AfterEach
	void removeSave() {
		saved.delete();
	}

	@Test
	void savedGameLoadsBackAtItsRoundAndNoKeepsTheOldFile() throws Exception {
		GameDriver player = GameDriver.developmentGame(14, 20);
		ServerTicket game = player.gameTicket();
		player.send("saveGame", game);
		// playUntil answers the pilots' panels while it waits for the requestor, so the game may
		// move on before the save.
		player.send("fileSelected", player.playUntilView(FileRequestorView.class), "SaveLoadTest");
		player.playUntil("Move:");
		long round = GameDriver.game().getRound();
		String content = Files.readString(saved.toPath());

		// saving again under that name: No keeps the file
		player.send("saveGame", game);
		ServerTicket requestor = player.playUntilView(FileRequestorView.class);
		player.send("fileSelected", requestor, "SaveLoadTest");
		player.answer("Already Exits!", 1);
		player.send("cancel", requestor);
		// Answers the move panel with action 6, as the driver's own play does, before the file is
		// compared.
		player.send("onSelectionChanged", player.playUntil("Move:").getServerTicket(), 6);
		assertEquals(content, Files.readString(saved.toPath()));

		// quit, then load it in a new game
		player.send("quit", game);
		player.choose("Quit Game?", 1);
		player.await("game ended", operation -> operation.getOperation().equals("gameEnded"));
		// Waits until the server has no clients before connecting a new one.
		player.play("server free", () -> Server.getActive().getClients().isEmpty());
		GameDriver next = new GameDriver(GameDriver.startServer());
		next.send("startGame", next.serverTicket());
		next.send("loadGame", next.view(GameTypeSelectionView.class));
		// The name with its extension is selected here, where saving was given the bare name.
		next.send("fileSelected", next.view(FileRequestorView.class), saved.getName());
		next.panel("Move:");
		assertEquals(round, GameDriver.game().getRound());
		assertTrue(GameDriver.pilot("PilotTeam1").getMech().getTerrain() != null);
	}
}

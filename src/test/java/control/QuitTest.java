/*
 * Sets up a Simulator game in which the host holds the first two team slots and a guest joins the
 * third, then has the guest quit once the game is running. The host keeps playing, and the test
 * checks that the game is still running more than two rounds later.
 */
package control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import client.view.FileRequestorView;
import client.view.GameTypeSelectionView;
import client.view.JoinView;
import client.view.TeamSelectionView;
import client.view.WarriorSelectionView;

import java.util.Arrays;

import model.Game;

import org.junit.jupiter.api.Test;

import services.ServerInterface;
import services.ServerTicket;

class QuitTest {

	@Test
	void aPlayerWhoQuitsLeavesTheGameRunningForTheOther() throws Exception {
		ServerInterface server = GameDriver.startServer();
		GameDriver host = new GameDriver(server);
		host.send("startGame", host.serverTicket());
		host.send("setGameType", host.view(GameTypeSelectionView.class), Game.GameType.Simulator);
		host.send("teamSelectionDone", host.view(TeamSelectionView.class), Arrays.asList("A", "B", "B", ""),
				Arrays.asList("M", "K", "R", ""));
		GameDriver guest = new GameDriver(server);
		guest.send("startGame", guest.serverTicket());
		guest.send("teamSelectionDone", guest.view(JoinView.class), Arrays.asList(" ", " ", "M", " "));
		ServerTicket warriors = host.view(WarriorSelectionView.class);
		ServerTicket files = host.view(FileRequestorView.class);
		// Kolm goes to the first team. Cancelling and changing team opens a new requestor, whose
		// ticket is fetched again for Reyl.
		host.send("fileSelected", files, "Kolm");
		host.send("cancel", files);
		host.send("teamChanged", warriors);
		host.send("loadFiles", warriors);
		host.send("fileSelected", host.view(FileRequestorView.class), "Reyl");
		host.send("done", warriors);
		JoinTest.selectWarrior(guest, "Reyl");
		host.place("Vera Kolm", 3);
		host.place("Tomas Reyl", 26);
		guest.place("Tomas Reyl", 27);
		GameDriver.playAll("running", () -> GameDriver.gameControl().getState() == GameControl.STATE.RUNNING, host, guest);

		guest.send("quit", guest.gameTicket());
		// The quit asks for confirmation in a panel. The first action confirms it.
		guest.choose("Quit Game?", 1);
		guest.await("left", operation -> operation.getOperation().equals("disconnect"));
		long round = GameDriver.game().getRound();
		// The round is read before the guest is gone. play then answers the host's panels until
		// the round is more than two higher.
		host.play("next rounds", () -> GameDriver.game().getRound() > round + 2);
		assertEquals(GameControl.STATE.RUNNING, GameDriver.gameControl().getState());
	}
}

/*
 * Runs a host and two joining clients on one in-process server through a Simulator setup. The
 * early client connects while the host is still choosing the game type, so it sees the wait window
 * before the join window. The late client finds a joinable game and gets the join window at once.
 * After warrior selection and placement, the test checks that each joiner's server client is bound
 * to the team it claimed. It then checks that a fourth client is refused and disconnected while
 * the game runs.
 */
package control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import client.view.FileRequestorView;
import client.view.GameTypeSelectionView;
import client.view.JoinView;
import client.view.JoinWaitView;
import client.view.TeamSelectionView;
import client.view.WarriorSelectionView;

import java.util.Arrays;

import model.Game;
import model.Team;

import org.junit.jupiter.api.Test;

import services.ServerInterface;
import services.ServerTicket;
import services.Server;

/** Three players on one server, each a client of its own through RMI. */
class JoinTest {

	/**
	 * Waits for the warrior selection view and the file requestor, picks one file and confirms. It
	 * can only succeed after team selection has opened those views.
	 */
	static void selectWarrior(GameDriver player, String file) throws Exception {
		ServerTicket warriors = player.view(WarriorSelectionView.class);
		player.send("fileSelected", player.view(FileRequestorView.class), file);
		player.send("done", warriors);
	}

	@Test
	void playersJoinWhileTheHostSetsUpAndWhenJoinableButNotWhenRunning() throws Exception {
		ServerInterface server = GameDriver.startServer();
		GameDriver host = new GameDriver(server);
		host.send("startGame", host.serverTicket());
		ServerTicket gameTypes = host.view(GameTypeSelectionView.class);

		// joining while the host sets the game up: the wait window, then the join window
		GameDriver early = new GameDriver(server);
		early.send("startGame", early.serverTicket());
		early.view(JoinWaitView.class);
		host.send("setGameType", gameTypes, Game.GameType.Simulator);
		// Four team slots: three on sides A, B and B with input devices, and the fourth left
		// empty.
		host.send("teamSelectionDone", host.view(TeamSelectionView.class), Arrays.asList("A", "B", "B", ""),
				Arrays.asList("M", "R", "R", ""));
		// The early joiner claims the second slot by giving it a device. The other entries are
		// blank.
		early.send("teamSelectionDone", early.view(JoinView.class), Arrays.asList(" ", "M", " ", " "));

		// joining a joinable game: the join window at once
		GameDriver late = new GameDriver(server);
		late.send("startGame", late.serverTicket());
		ServerTicket join = late.view(JoinView.class);
		// The second slot already belongs to the early joiner, so the server refuses it. The late
		// joiner then takes the third slot.
		late.send("teamSelectionDone", join, Arrays.asList(" ", "K", " ", " "));
		late.answer("Team was selected by another player!");
		late.send("teamSelectionDone", join, Arrays.asList(" ", " ", "K", " "));

		selectWarrior(host, "Kolm");
		selectWarrior(early, "Reyl");
		selectWarrior(late, "Reyl");
		host.place("Vera Kolm", 3);
		early.place("Tomas Reyl", 26);
		late.place("Tomas Reyl", 27);
		GameDriver.playAll("running", () -> GameDriver.gameControl().getState() == GameControl.STATE.RUNNING, host, early, late);

		Team[] teams = GameDriver.game().getAllTeams().toArray(new Team[0]);
		// teams[1] and teams[2] are the slots claimed above. Each must hold the very client object
		// the server keeps for that joiner.
		assertSame(Server.getActive().getClients().get(early.serverTicket().getClientIdentifier()), teams[1].getServerClient());
		assertSame(Server.getActive().getClients().get(late.serverTicket().getClientIdentifier()), teams[2].getServerClient());
		assertEquals(GameControl.STATE.RUNNING, GameDriver.gameControl().getState());

		// joining a running game is refused
		GameDriver tooLate = new GameDriver(server);
		tooLate.send("startGame", tooLate.serverTicket());
		tooLate.answer("Cannot join game");
		// After the refusal, the server sends a disconnect.
		tooLate.await("disconnect", operation -> operation.getOperation().equals("disconnect"));
	}
}

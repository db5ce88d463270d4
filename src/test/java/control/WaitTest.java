package control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import model.Terrain;

import org.junit.jupiter.api.Test;

import services.ServerTicket;

class WaitTest {

	@Test
	void eachWaitEndsWhenItsConditionHolds() throws Exception {
		GameDriver player = GameDriver.developmentGame(14, 20);
		Terrain start = GameDriver.pilot("PilotTeam1").getMech().getTerrain();

		// round 1: waits on heat, call and recycle, and the call
		player.choose("PilotTeam1 Move:", 6);
		player.choose("Wait:", 5);
		player.choose("Wait until Heat is:", 1);
		player.choose("PilotTeam2 Move:", 6);
		player.choose("Wait:", 2);
		player.choose("PilotTeam1 - Attack Mode:", 2);
		player.choose("Wait:", 4);
		player.choose("Wait for:", 1);
		player.choose("PilotTeam2 - Attack Mode:", 3);

		// round 2: all three have ended; PilotTeam2 waits on the enemy's move
		ServerTicket move = player.panel("PilotTeam1 Move:").getServerTicket();
		assertEquals(2, GameDriver.game().getRound());
		player.send("onSelectionChanged", move, 1);
		player.choose("PilotTeam1 - Walk", 1);
		player.choose("PilotTeam2 Move:", 6);
		player.choose("Wait:", 3);
		player.choose("PilotTeam1 - Attack Mode:", 2);
		player.choose("Wait:", 1);
		player.choose("Time (", 2);
		player.choose("PilotTeam2 - Attack Mode:", 2);
		player.choose("Wait:", 6);
		player.choose("PilotTeam2 Wait ON:", 2);

		// PilotTeam1 walks: the wait on it ends, and with it the wait on that weapon action
		player.playUntil("PilotTeam2 Move:");
		// The start terrain was read before any move, so a different terrain shows PilotTeam1
		// walked.
		assertNotSame(start, GameDriver.pilot("PilotTeam1").getMech().getTerrain());
	}
}

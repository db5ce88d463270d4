/*
 * Starts a Development game with the mechs in columns 3 and 26 and checks round 1 and both mech
 * types. It then loads another map while a move is under way and checks that both mechs are placed
 * anew without any logged server error.
 */
package control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

class DevelopmentSetupTest {

	@Test
	void developmentGameStartsWithTheTwoAssaultMechsAndLoadsAnotherMap() throws Exception {
		GameDriver player = GameDriver.developmentGame(3, 26);

		player.choose("PilotTeam1 Move:", 1);
		assertEquals(1, GameDriver.game().getRound());
		assertEquals("Awesome", GameDriver.pilot("PilotTeam1").getMech().getMechType().getName());
		assertEquals("Bradely", GameDriver.pilot("PilotTeam2").getMech().getMechType().getName());

		// a new map while the second pilot's move panel is open places both mechs anew
		player.choose("PilotTeam1 - Walk", 1);
		player.panel("PilotTeam2 Move:");

		// Sent on the game window's ticket, as a menu operation is.
		player.send("developmentLoadMap", player.gameTicket(), new File("maps/random/Crossing"));
		player.place("PilotTeam1", 5);
		player.place("PilotTeam2", 24);
		player.panel("PilotTeam2 Move:");
		assertEquals(List.of(), GameDriver.serverErrors);
	}
}

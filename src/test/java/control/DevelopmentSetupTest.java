package control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class DevelopmentSetupTest {

	@Test
	void developmentGameStartsWithTheTwoAssaultMechs() throws Exception {
		GameDriver player = GameDriver.developmentGame(3, 26);

		player.panel("PilotTeam1 Move:");
		assertEquals(1, GameDriver.game().getRound());
		assertEquals("Awesome", GameDriver.pilot("PilotTeam1").getMech().getMechType().getName());
		assertEquals("Bradely", GameDriver.pilot("PilotTeam2").getMech().getMechType().getName());
	}
}

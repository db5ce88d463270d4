package control;

import static org.junit.jupiter.api.Assertions.assertEquals;

import client.view.GameTypeSelectionView;

import model.Configuration;
import model.Game;

import org.junit.jupiter.api.Test;

class DevelopmentSetupTest {

	@Test
	void developmentGameStartsWithTheTwoAssaultMechs() throws Exception {
		Configuration.getConfig().setDevelopmentMode(true);
		GameDriver player = new GameDriver(GameDriver.startServer());
		player.send("startGame", player.serverTicket());
		player.send("setGameType", player.view(GameTypeSelectionView.class), Game.GameType.Development);
		player.place("PilotTeam1", 3);
		player.place("PilotTeam2", 26);
		player.answer("Friendly Lines for\nSide A");
		player.answer("Friendly Lines for\nSide B");

		player.panel("PilotTeam1 Move:");
		assertEquals(1, GameDriver.game().getRound());
		assertEquals("Awesome", GameDriver.pilot("PilotTeam1").getMech().getMechType().getName());
		assertEquals("Bradely", GameDriver.pilot("PilotTeam2").getMech().getMechType().getName());
	}
}

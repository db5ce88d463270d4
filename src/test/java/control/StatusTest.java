/*
 * Drives a development game through its menus to check the combat status view. For PilotTeam1's
 * downed mech, the view opens with the mech shown as down, and its selection switches card panels.
 * For the same mech identified by PilotTeam2, the view opens and closes without replacing
 * PilotTeam1's move action.
 */
package control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import client.model.PilotStatusImmutable;
import client.view.CombatStatusView;

import model.Pilot;

import services.ServerTicket;

import org.junit.jupiter.api.Test;

class StatusTest {

	@Test
	void ownAndIdentifiedMechsStatusIsShownAndTheViewedPilotKeepsItsAction() throws Exception {
		GameDriver player = GameDriver.developmentGame(14, 16);
		Pilot one = GameDriver.pilot("PilotTeam1");

		// the own status of a downed mech, with its cards; closing it ends the pilot's turn
		one.getMech().setDown(true);
		// Option 8 of the move menu and then option 1 of the options menu open the pilot's own
		// status.
		player.choose("PilotTeam1 Move:", 8);
		player.choose("PilotTeam1 - Options:", 1);
		// Waits for the openView operation naming the combat status view; its third argument
		// carries the immutable pilot status being shown.
		PilotStatusImmutable own = (PilotStatusImmutable) player.await("status", operation -> operation.getOperation().equals("openView")
				&& operation.getArguments().get(0).equals(CombatStatusView.class.getCanonicalName())).getArguments().get(2);
		assertEquals("Mech is DOWN", own.getMech().getMechStatusString());
		ServerTicket status = player.panel("Awesome Status:").getServerTicket();
		// Selecting entry 3 switches the card panel to the structure card; entry 1 then closes the
		// view.
		player.send("onSelectionChanged", status, 3);
		assertEquals("Structure", player.await("card", operation -> operation.getOperation().equals("switchPanel"))
				.getArguments().get(1));
		player.send("onSelectionChanged", status, 1);

		// the status of an identified enemy
		player.choose("PilotTeam2 Move:", 8);
		player.choose("PilotTeam2 - Options:", 2);
		player.panel("Select Mech to Identify");
		// Captured before the identification so that the assertSame at the end proves that viewing
		// the status did not replace it.
		AbstractAction action = one.getMoveAction();
		assertTrue(action instanceof WaitOnTimeAction);
		// Clicking the pixel centre of PilotTeam1's terrain picks that mech to identify.
		player.click(GameDriver.game().getMap().getCenterPixelPosition(one.getMech().getTerrain()));
		player.choose("Mech Identified as Awesome", 1);
		player.view(CombatStatusView.class);
		player.choose("Awesome Status:", 1);
		// Closing the status returns to the identify selection.
		player.panel("Select Mech to Identify");
		assertSame(action, one.getMoveAction());
	}
}

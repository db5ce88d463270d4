/*
 * Starts Development games in which PilotTeam1 waits and PilotTeam2 opens its special actions. It
 * checks dropping ammo, ejection, surrender and self destruct, each ending at the game over panel
 * with the server emptied and no logged server error. One test seeds the dice and places the mechs
 * side by side. It checks that the self destruct blast hits PilotTeam1's front torso and passes
 * damage on from a broken arm.
 */
package control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import model.ExternalStructure;
import model.InternalStructureDescription;
import model.Mech;
import model.Pilot;
import model.Weapon;

import org.junit.jupiter.api.Test;

import services.Server;

/**
 * Special actions of PilotTeam2, the only mech of side B: each one that takes
 * it out of the fight ends the game.
 */
class SpecialActionsTest {

	static GameDriver special(int action) throws Exception {
		// Column 16 by default, with PilotTeam1 always in column 14.
		return special(action, 16);
	}

	/** PilotTeam2, placed in the given column, chooses its special action. */
	static GameDriver special(int action, int column) throws Exception {
		GameDriver player = GameDriver.developmentGame(14, column);
		// PilotTeam1 waits through its move, Wait and Time panels with the same actions the driver
		// uses. PilotTeam2 then reaches Special through actions 8 and 5.
		player.choose("PilotTeam1 Move:", 6);
		player.choose("Wait:", 1);
		player.choose("Time (", 2);
		player.choose("PilotTeam2 Move:", 8);
		player.choose("PilotTeam2 - Options:", 5);
		player.choose("PilotTeam2 - Special:", action);
		return player;
	}

	static void gameEnds(GameDriver player) throws Exception {
		// Action 2 on the game over panel. The server must then end the game, drop every client
		// and have logged no error.
		player.send("onSelectionChanged", player.playUntil("Game Over - Display Status?").getServerTicket(), 2);
		player.await("game ended", operation -> operation.getOperation().equals("gameEnded"));
		player.play("server free", () -> Server.getActive().getClients().isEmpty());
		assertEquals(List.of(), GameDriver.serverErrors);
	}

	@Test
	void dropAmmoEmptiesTheChosenAmmoAndEjectEndsTheGame() throws Exception {
		GameDriver player = special(1);
		// Answers 1 for the cannon and short range rack and 2 for the long range rack. Only the
		// cannon is then checked empty, while the long range rack keeps shots.
		player.choose("Auto Cannon/20Ammo?", 1);
		player.choose("L.R.M. 20 RackAmmo?", 2);
		player.choose("S.R.M.  6 RackAmmo?", 1);
		Pilot pilot = GameDriver.pilot("PilotTeam2");
		Weapon autoCannon = pilot.getMech().getWeapons().get(0);
		Weapon longRange = pilot.getMech().getWeapons().get(1);
		assertEquals(0, autoCannon.getAmmo().getShots());
		assertTrue(longRange.getAmmo().getShots() > 0);

		Pilot ejecting = GameDriver.pilot("PilotTeam1");
		player.choose("PilotTeam1 - Attack Mode:", 5);
		player.choose("PilotTeam1 - Options:", 5);
		player.choose("PilotTeam1 - Special:", 2);
		// Answer 2 to the abort question lets the ejection run.
		player.choose("PilotTeam1 - Abort Ejection Sequence?", 2);
		gameEnds(player);
		assertTrue(ejecting.isEjected());
	}

	@Test
	void surrenderPowersTheMechDownAndEndsTheGame() throws Exception {
		GameDriver player = special(3);
		Pilot pilot = GameDriver.pilot("PilotTeam2");
		// play answers PilotTeam1's panels each round until the surrender takes effect.
		player.play("surrender", () -> pilot.isSurrendered());
		assertEquals(Mech.STATE.surendered, pilot.getMech().getState());
		gameEnds(player);
	}

	@Test
	void selfDestructDestroysTheMechAndEndsTheGame() throws Exception {
		GameDriver player = special(4);
		Pilot pilot = GameDriver.pilot("PilotTeam2");
		player.play("self destruct", () -> !pilot.isActive());
		// the engine explodes; the pilot may get out in time
		assertTrue(pilot.getMech().getState() == Mech.STATE.destroyed || pilot.isEjected());
		gameEnds(player);
	}

	@Test
	void aSelfDestructHitsTheMechBesideItWhereItFacesTheBlastAndPassesOnWhatABrokenArmCannotTake() throws Exception {
		// A fixed seed makes the blast's dice repeat, so the transfer message checked below comes
		// out the same each run.
		GameDriver.seedDice(2);
		// Column 15 puts PilotTeam2 beside PilotTeam1 in column 14.
		GameDriver player = special(4, 15);
		Mech beside = GameDriver.pilot("PilotTeam1").getMech();
		int front = beside.lookupExternalStructure(ExternalStructure.ID.CenterFrontTorso).getArmor();
		int back = beside.lookupExternalStructure(ExternalStructure.ID.CenterBackTorso).getArmor();
		// a left arm without armor and with 2 of its structure left takes 3 points of the blast
		beside.lookupExternalStructure(ExternalStructure.ID.LeftArm).setArmor(0);
		beside.lookupInternalStructure(InternalStructureDescription.ID.LeftArm).setArmor(2);

		String transfer = player.playUntil("Transferring").getLabelStrings().toString();
		// With 2 points of structure and 3 points of blast, the arm is ripped off and 3 - 2 = 1
		// point passes on.
		assertTrue(transfer.contains("Left Arm Ripped OFF!!! - Transferring 1 pts"), transfer);
		gameEnds(player);
		// PilotTeam1 stands facing PilotTeam2
		assertTrue(beside.lookupExternalStructure(ExternalStructure.ID.CenterFrontTorso).getArmor() < front);
		assertEquals(back, beside.lookupExternalStructure(ExternalStructure.ID.CenterBackTorso).getArmor());
	}
}

/*
 * Checks that weapon fire has effects in a development game. Both pilots first wait, and then each
 * fires its first attack component at the first enemy shown. The game then plays on until both
 * shots have resolved. The test then checks bradely's armor, the shots left in the weapon held in
 * autoCannon, and heat. The helper builds the component order that the weapon selection view
 * takes.
 */
package control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import client.view.WeaponSelectionView;

import java.util.ArrayList;
import java.util.List;

import model.Mech;
import model.Weapon;

import org.junit.jupiter.api.Test;

import services.ServerTicket;

class WeaponsTest {

	/** Fires the first attack component of the pilot at the enemy shown first. */
	static void fireFirstWeapon(GameDriver player, String pilot, Mech mech) throws Exception {
		player.choose(pilot + " - Attack Mode:", 1);
		ServerTicket selection = player.view(WeaponSelectionView.class);
		// One entry per attack component: 0 for the first and null for every other, so three
		// components give [0, null, null].
		List<Integer> order = new ArrayList<Integer>();
		for (int i = 0; i < mech.getAttackComponents().size(); i++) {
			order.add(i == 0 ? 0 : null);
		}
		player.send("setSelectedComponents", selection, order);
		// The index is counted from the component count, so with three components it is 5.
		player.send("onSelectionChanged", selection, order.size() + 2);
		player.choose(pilot + " Aim AT", 2);
	}

	@Test
	void firedWeaponsDamageTheTargetAndUseHeatAndShots() throws Exception {
		// The dice are seeded before the game is built, so the rolls are the same on each run.
		GameDriver.seedDice(1);
		GameDriver player = GameDriver.developmentGame(14, 16);
		Mech awesome = GameDriver.pilot("PilotTeam1").getMech();
		Mech bradely = GameDriver.pilot("PilotTeam2").getMech();
		// Armor and shots are read before any fire, as baselines for the asserts.
		int armor = bradely.externalArmorPoints();
		Weapon autoCannon = bradely.getWeapons().get(0);
		int shots = autoCannon.getAmmo().getShots();

		player.choose("PilotTeam1 Move:", 6);
		player.choose("Wait:", 1);
		player.choose("Time (", 2);
		player.choose("PilotTeam2 Move:", 6);
		player.choose("Wait:", 1);
		player.choose("Time (", 2);
		fireFirstWeapon(player, "PilotTeam1", awesome);
		fireFirstWeapon(player, "PilotTeam2", bradely);
		// Plays until both conditions hold: awesome has gained heat and the weapon has lost a
		// shot.
		player.play("both fired", () -> awesome.getHeat() > 0 && autoCannon.getAmmo().getShots() < shots);

		assertTrue(bradely.externalArmorPoints() < armor);
		// A single fire uses exactly one shot.
		assertEquals(shots - 1, autoCannon.getAmmo().getShots());
		assertTrue(bradely.getHeat() > 0);
	}
}

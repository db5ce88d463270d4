/*
 * In a Development game, walks PilotTeam1's mech and turns PilotTeam2's. It then plays rounds
 * until both actions have taken effect, and checks the new hex and a facing one step on.
 */
package control;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import model.Mech;
import model.Terrain;

import org.junit.jupiter.api.Test;

class MovementTest {

	@Test
	void walkingMovesTheMechAndTurningChangesItsFacing() throws Exception {
		GameDriver player = GameDriver.developmentGame(14, 20);
		Mech walker = GameDriver.pilot("PilotTeam1").getMech();
		Mech turner = GameDriver.pilot("PilotTeam2").getMech();
		Terrain start = walker.getTerrain();
		int facing = turner.getOrientation();

		player.choose("PilotTeam1 Move:", 1);
		player.choose("PilotTeam1 - Walk", 1);
		player.choose("PilotTeam2 Move:", 4);
		// a walking mech is harder to hit
		assertTrue(walker.getToBeHitModifier() > 0);
		player.choose("PilotTeam2 - Turn Mech", 2);
		player.play("walk", () -> walker.getTerrain() != start && turner.getOrientation() != facing);

		assertNotSame(start, walker.getTerrain());
		// The expected facing is one step on with wraparound: 3 becomes 4 and 6 becomes 6 % 6 + 1
		// = 1.
		assertEquals(facing % 6 + 1, turner.getOrientation());
	}
}

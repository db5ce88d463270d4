/*
 * Loads mech and map files and checks Mech rules outside a running game. It tests which weapons a
 * downed mech may fire, how armor weight shifts the over/under-weight modification, and how sound
 * panning mirrors across the map's width. Each test first sets a new Server active, before any
 * loader runs.
 */
package model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import access.MapLoader;
import access.MechLoader;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import services.Server;

class MechTest {

	@Test
	void aDownedMechFiresOnlyItsArmWeapons() throws Exception {
		Server.setActive(new Server());
		Mech mech = MechLoader.loadMech(new File("mechs/assault/Awesome.80"));
		mech.setTerrain(new Terrain(1, 1, TerrainDescription.lookup(TerrainDescription.TerrainId.Plain)));
		mech.setDown(true);
		for (Weapon weapon : mech.getWeapons()) {
			String location = weapon.getWeaponString();
			// Only weapon strings starting with LA| or RA| count as arm weapons; canFireWeapons,
			// called for each weapon alone with argument 1, must agree with that for every weapon.
			boolean arm = location.startsWith("LA|") || location.startsWith("RA|");
			assertTrue(arm == mech.canFireWeapons(Arrays.asList((AttackComponent) weapon), 1), location);
		}
		// Keeps the loop above from passing with nothing checked if the file loads no weapons.
		assertFalse(mech.getWeapons().isEmpty());
	}

	@Test
	void overweightMakesThePilotingRollHarderAndUnderweightEasier() throws Exception {
		Server.setActive(new Server());
		Mech mech = MechLoader.loadMech(new File("mechs/assault/Awesome.80"));
		for (ExternalStructure structure : mech.getExternalStructures()) {
			// Adding 100 armor to every structure is expected to give a modification of exactly 1.
			structure.setArmor(structure.getArmor() + 100);
		}
		assertEquals(1, mech.getOverUnderWeightModification());
		Set<Integer> modifications = new HashSet<Integer>();
		for (ExternalStructure structure : mech.getExternalStructures()) {
			structure.setArmor(0);
		}
		// The value is sampled 30 times into a set; the test only needs -1 to appear among the
		// results at least once.
		for (int i = 0; i < 30; i++) {
			modifications.add(mech.getOverUnderWeightModification());
		}
		assertTrue(modifications.contains(-1));
	}

	@Test
	void soundsPanAsFarLeftOnTheWestEdgeAsRightOnTheEast() throws Exception {
		Server.setActive(new Server());
		Map map = MapLoader.loadMap(new File("maps/random/Crossing"));
		Mech west = MechLoader.loadMech(new File("mechs/light/Skitter.25"));
		Mech east = MechLoader.loadMech(new File("mechs/light/Skitter.25"));
		// The first terrain of the first column and of the last column lie at opposite edges, so
		// the pans must be negatives of each other within 0.05, as -0.9 and 0.9 are.
		west.setTerrain(map.getTerrainColumns().get(0).get(0));
		east.setTerrain(map.getTerrainColumns().get(map.getColumns() - 1).get(0));
		assertEquals(-west.getPanningPosition(), east.getPanningPosition(), 0.05f);
	}
}

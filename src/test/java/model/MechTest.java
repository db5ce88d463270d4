package model;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import access.MechLoader;

import java.io.File;
import java.util.Arrays;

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
			boolean arm = location.startsWith("LA|") || location.startsWith("RA|");
			assertTrue(arm == mech.canFireWeapons(Arrays.asList((AttackComponent) weapon), 1), location);
		}
		assertFalse(mech.getWeapons().isEmpty());
	}
}

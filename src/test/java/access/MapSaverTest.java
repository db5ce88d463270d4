/*
 * Checks that a map saved as XML loads back with the same size and the same terrain descriptions,
 * and that loading a file that is not a map fails.
 */
package access;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import model.Map;
import model.Terrain;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import services.Server;

class MapSaverTest {

	@BeforeAll
	static void activateServer() {
		// Registers an active Server once for the class, before either test loads files.
		Server.setActive(new Server());
	}

	@Test
	void savedMapLoadsBackWithTheSameTerrain(@TempDir Path folder) throws Exception {
		Map map = MapLoader.loadMap(new File("maps/random/Crossing"));
		// The saved subfolder does not exist in the fresh temporary folder, so saving has to
		// create it.
		File file = folder.resolve("saved/Crossing.xml").toFile();

		MapSaver.saveMapXML(map, file);
		Map loaded = MapLoader.loadMap(file);

		assertTrue(Files.readString(file.toPath()).startsWith("<?xml"));
		assertEquals(map.getColumns(), loaded.getColumns());
		assertEquals(map.getRows(), loaded.getRows());
		for (int column = 0; column < map.getColumns(); column++) {
			for (int row = 0; row < map.getRows(); row++) {
				Terrain terrain = map.getTerrainColumns().get(column).get(row);
				// Terrain is compared cell by cell through its description, column by column and
				// row by row.
				assertEquals(terrain.getDescription(), loaded.getTerrainColumns().get(column).get(row).getDescription());
			}
		}
	}

	@Test
	void fileOfAnotherTypeIsRefusedAsMap() {
		RuntimeException refused = assertThrows(RuntimeException.class,
				() -> MapLoader.loadMap(new File("mechs/assault/Awesome.80")));
		// The loader's LoaderRuntimeException arrives as the cause of the RuntimeException that is
		// thrown, so the checks look at the cause, not at the outer exception.
		assertEquals(LoaderRuntimeException.class, refused.getCause().getClass());
		assertEquals("Not a valid mapfile !", refused.getCause().getMessage());
	}
}

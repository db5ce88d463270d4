/*
 * Writes a map to an XML map file. It carries the same two XStream set-ups as MapLoader: a
 * game-save one that writes terrain fields and TerrainDescription by value, and a map-file one
 * that uses TerrainConverter. saveMapXML uses the map-file set-up and wraps the map in a header
 * tagged MAP, version 1, which MapLoader.loadXML checks.
 */
package access;

import access.converter.TerrainDescriptionConverter;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import model.Map;
import model.Terrain;
import model.TerrainDescription;

import services.Server;

/**
 * Saves maps in XML format.
 */
public class MapSaver extends AbstractSaver {
	
	/**
	 * Used by GameSaver. It must match MapLoader.configureXStreamGameSave, because a game file is
	 * read back with that set-up.
	 */
	public static void configureXStreamGameSave(XStream xstream) {
		xstream.alias("map", Map.class);
		xstream.omitField(Map.class, "loader");
		xstream.omitField(Map.class, "damaged");
		xstream.omitField(Map.class, "terrainPositions");
		xstream.omitField(Map.class, "hexPolygon");
		xstream.omitField(Map.class, "columns");
		xstream.omitField(Map.class, "rows");
		xstream.omitField(Map.class, "hexHeight");
		xstream.omitField(Map.class, "hexWidth");
		xstream.omitField(Map.class, "hexInterleave");
		xstream.omitField(Map.class, "crossDegree");
		xstream.alias("terrain", Terrain.class);
		xstream.omitField(Terrain.class, "mechs");
		xstream.omitField(Terrain.class, "attachedTerrains");
		xstream.omitField(Terrain.class, "damaged");
		xstream.omitField(Terrain.class, "hasSmoke");
		xstream.omitField(Terrain.class, "map");
		xstream.omitField(Terrain.class, "row");
		xstream.omitField(Terrain.class, "column");
		xstream.addImmutableType(TerrainDescription.class);
		xstream.registerConverter(new TerrainDescriptionConverter());
	}
	
	/**
	 * Must match MapLoader.configureXStream. Grid size and hex geometry are left out of the file.
	 */
	public static void configureXStream(XStream xstream) {
		xstream.alias("map", Map.class);
		xstream.omitField(Map.class, "loader");
		xstream.omitField(Map.class, "damaged");
		xstream.omitField(Map.class, "terrainPositions");
		xstream.omitField(Map.class, "hexPolygon");
		xstream.omitField(Map.class, "columns");
		xstream.omitField(Map.class, "rows");
		xstream.omitField(Map.class, "hexHeight");
		xstream.omitField(Map.class, "hexWidth");
		xstream.omitField(Map.class, "hexInterleave");
		xstream.omitField(Map.class, "crossDegree");
		xstream.alias("terrain", Terrain.class);
		xstream.registerConverter(new access.converter.TerrainConverter());
	}
	
	public static void saveMapXML(Map map, File file) throws IOException {
		Server.getActive().getLogger().log(
				Level.INFO, "Saving map " + file.getName());
		XStream xstream = new XStream();
		configureXStream(xstream);
		FileHeader header = new FileHeader();
		header.setType("MAP");
		// Kept equal to the version MapLoader passes to its HeaderVersionConverter.
		header.setVersion(1);
		header.setBody(map);
		AbstractSaver.save(file, xstream, header);
	}
}

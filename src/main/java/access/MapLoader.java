/*
 * Loads a map either from XML or from a fixed-size binary grid of terrain indices. loadMap checks
 * the first characters, runs loadXML or load, and stores the loader on the map. The binary path
 * builds a 30 by 21 grid with fixed hex geometry and reads one big-endian word per hex. The XML
 * path reads a header-wrapped map and calls reconstructAfterXMLLoad. configureXStreamGameSave is
 * the set-up for a map stored inside a saved game, and configureXStream is the set-up for map
 * files.
 */
package access;

import access.converter.HeaderTypeConverter;
import access.converter.HeaderVersionConverter;
import access.converter.TerrainDescriptionConverter;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import model.Map;
import model.Terrain;
import model.TerrainDescription;

import services.Server;
import services.Utility;

/**
 * Loads map files in either MechForce original or XML save file format.
 */
public class MapLoader extends AbstractLoader {
	
	public static Map loadMap(File file) 
	throws FileNotFoundException, IOException, LoaderException {
		Server.getActive().getLogger().log(
				Level.INFO, "Loading map " + file.getName());
		MapLoader mapLoader = new MapLoader();
		mapLoader.setFile(file);
		Map map;
		if (isXMLFile(file)) {
			map = mapLoader.loadXML();
		}
		else {
			map = mapLoader.load();
		}
		map.setLoader(mapLoader);
		return map;
	}
		
	/**
	 * Accepts either an exact size of 1260 bytes, which is 630 hexes (30 × 21) at two bytes each,
	 * or a file that starts with "<?xml". A read error is logged and counts as not a map.
	 */
	public static boolean isMapFile(File file) {
		if (file.length()==1260L) {
			return true;
		}
		try {
			return isXMLFile(file);
		} 
		catch (IOException e) {
			Server.getActive().getLogger().log(
					Level.WARNING, "Error accessing file " + file.getName(), e);
			return false;
		}
	}
	
	protected Map load() 
	throws FileNotFoundException, IOException, LoaderException {		
		FileInputStream fileInputStream = new FileInputStream(getFile());
		try {
			return load(fileInputStream);
		}
		finally {
			fileInputStream.close();
		}
	}
	
	/**
	 * Game-save variant: terrain is written with its own fields minus the ones omitted below, and
	 * each TerrainDescription is written by value through its converter rather than as a reference
	 * to an earlier element.
	 */
	public static void configureXStreamGameSave(XStream xstream) {
		xstream.alias("map", Map.class);
		xstream.omitField(Map.class, "loader");
		xstream.omitField(Map.class, "damaged");
		xstream.omitField(Map.class, "terrainPositions");
		xstream.omitField(Map.class, "hexPolygon");
		// Grid size and hex geometry are not stored; the binary path sets them in load and the XML
		// path calls reconstructAfterXMLLoad.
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
	 * Map-file variant: unlike the game-save set-up, each terrain is handled as a whole by
	 * TerrainConverter.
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
	
	protected Map loadXML() 
	throws FileNotFoundException, IOException {		
		FileInputStream fileInputStream = new FileInputStream(getFile());
		try {
			XStream xstream = new XStream();
			// Only the default allowed types plus model, control and access classes may be created
			// from the file.
			XStream.setupDefaultSecurity(xstream);
			xstream.allowTypesByWildcard(
					new String[] {"model.**", "control.**", "access.**"});
			configureXStream(xstream);
			xstream.alias("MechFight", FileHeader.class);
			xstream.registerLocalConverter(
					FileHeader.class, "type", 
					new HeaderTypeConverter("MAP", "Not a valid mapfile !"));
			xstream.registerLocalConverter(
					FileHeader.class, "version", 
					new HeaderVersionConverter(1, "Mapfile too new !"));
			FileHeader saverHeader = (FileHeader) xstream.fromXML(fileInputStream);
			Map map = (Map) saverHeader.getBody();
			// Runs after reading because the layout fields omitted in configureXStream are absent
			// from the XML.
			map.reconstructAfterXMLLoad();
			return map;
		}
		finally {
			fileInputStream.close();
		}
	}
	
	protected Map load(FileInputStream fileInputStream) 
	throws IOException, LoaderException {
		// The binary format carries no header, so the grid size and hex geometry are fixed here.
		Map map = new Map();
		map.setColumns(30);
		map.setRows(21);
		map.setHexHeight(22);
		map.setHexWidth(22);
		map.setHexInterleave(4);
		// crossDegree = atan((hexHeight - hexInterleave) / (hexWidth / 2)) in degrees. Only the
		// numerator is cast to float, so hexWidth / 2 is integer division. With 22, 4 and 22 this
		// gives atan(18 / 11) ≈ 58.57°.
		map.setCrossDegree(
				Math.toDegrees(
						Math.atan(
								(float)(map.getHexHeight() - map.getHexInterleave()) / 
								(map.getHexWidth() / 2)
						)
				)
		);
		map.initHexPolygon();
		List terrainColumns = new ArrayList();
		// The file is column-major: the 21 words of column 1 come first, then those of column 2,
		// and so on. Both indices are 1-based as passed to Terrain.
		for (int column=1; column<=map.getColumns(); ++column) {
			List terrainRows = new ArrayList();
			for (int row=1; row<=map.getRows(); ++row) {
				int terrainDescriptionFileIndex = Utility.readBigEndianWord(fileInputStream);
				// The word is an index into the declaration order of TerrainId. An index past the
				// end, or an id that lookup has no description for, gives null and aborts the
				// whole load.
				TerrainDescription terrainDescription = 
					terrainDescriptionFileIndex >= TerrainDescription.TerrainId.values().length ? null :
					TerrainDescription.lookup(
							TerrainDescription.TerrainId.values()[terrainDescriptionFileIndex]);
				if (terrainDescription==null) {
					throw new LoaderException(
							"MapLoader: Unknown TerrainDescription: " + terrainDescriptionFileIndex);
				}
				terrainRows.add(new Terrain(row, column, terrainDescription));
			}
			terrainColumns.add(terrainRows);
		}
		// connectTerrains and initTerrainPoints run only after every column has been set on the
		// map.
		map.setTerrainColumns(terrainColumns);
		map.connectTerrains();
		map.initTerrainPoints();
		return map;
	}
}

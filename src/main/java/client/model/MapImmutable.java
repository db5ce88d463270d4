/*
 * Takes a serializable snapshot of the hex map for drawing. The constructor converts each terrain
 * column into a list of terrain snapshots, keeping the column-and-row nesting, and copies the grid
 * size and hex dimensions. It also builds a flat list of all terrains and copies the template hex
 * polygon. getHexPolygonForTerrain then places a copy of that template on any terrain's centre
 * point.
 */
package client.model;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.Map;
import model.Terrain;

public class MapImmutable implements Serializable {

	private static final long serialVersionUID = 837004920628062642L;

	private final int hexHeight;

	private final int hexWidth;

	private final int hexInterleave;

	private final int columns;

	private final int rows;

	private final Polygon hexPolygon;

	/**
	 * Created at declaration so it already exists when the constructor body starts adding columns
	 * to it.
	 */
	private final List<List<TerrainImmutable>> terrainColumns = new ArrayList<List<TerrainImmutable>>();

	private final List<TerrainImmutable> allTerrains;

	public MapImmutable(final Map map, final java.util.Map<Terrain, Color> colorMap) {
		for (final List<Terrain> terrainColumn : map.getTerrainColumns()) {
			final List<TerrainImmutable> tempList = new ArrayList<TerrainImmutable>();
			getTerrainColumns().add(tempList);

			for (final Terrain terrain : terrainColumn) {
				// Each terrain gets the colour that colorMap holds for it; a terrain missing from
				// the map receives null.
				final TerrainImmutable terrainImmutable = terrain
						.createImmutableDisplayObject(colorMap.get(terrain));
				tempList.add(terrainImmutable);
			}
		}

		this.columns = map.getColumns();
		this.rows = map.getRows();

		this.hexHeight = map.getHexHeight();
		this.hexWidth = map.getHexWidth();
		// Must run after the loop above has filled terrainColumns, because it flattens those lists
		// column by column.
		this.allTerrains = buildAllTerrains();

		this.hexInterleave = map.getHexInterleave();
		// A new Polygon is built so that later changes to the map's own polygon do not alter this
		// snapshot.
		this.hexPolygon = new Polygon(map.getHexPolygon().xpoints,
				map.getHexPolygon().ypoints, map.getHexPolygon().npoints);

	}

	public List<TerrainImmutable> buildAllTerrains() {
		List<TerrainImmutable> allT = new ArrayList<TerrainImmutable>();
		for (List<TerrainImmutable> ter : this.getTerrainColumns()) {
			allT.addAll(ter);
		}
		return allT;
	}

	public Polygon getHexPolygonForTerrain(final TerrainImmutable terrain) {
		final Point center = terrain.getPoint();
		final Polygon hexPolygon = getHexPolygon();
		// The template is copied before translate, which moves the polygon in place; translating
		// the shared template would shift every later hex. Example: a vertex at (10, 0) with a
		// centre of (100, 50) ends at (110, 50).
		final Polygon copy = new Polygon(hexPolygon.xpoints, hexPolygon.ypoints,
				hexPolygon.npoints);
		copy.translate(center.x, center.y);
		return copy;
	}

	public int getHexHeight() {
		return hexHeight;
	}

	public int getHexWidth() {
		return hexWidth;
	}

	public List<TerrainImmutable> getAllTerrains() {
		return allTerrains;
	}

	public List<List<TerrainImmutable>> getTerrainColumns() {
		return terrainColumns;
	}

	public int getColumns() {
		return columns;
	}

	public int getHexInterleave() {
		return hexInterleave;
	}

	public int getRows() {
		return rows;
	}

	public Polygon getHexPolygon() {
		return hexPolygon;
	}

}

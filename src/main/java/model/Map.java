package model;

import access.MapLoader;

import client.model.MapImmutable;

import java.awt.Color;
import java.awt.Point;
import java.awt.Polygon;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * Game Map
 * 
 */
public class Map {

	public enum TurnSide {
		LEFT, STRAIGHT, RIGHT
	};

	/**
	 * terrains in the columns (x axis)
	 */
	private List<List<Terrain>> terrainColumns;
	/**
	 * the pixel locations of the terrains, stored separately
	 */
	private java.util.Map<Terrain, Point> terrainPositions;
	/** number of columns */
	private int columns;
	/** number of rows */
	private int rows;
	private int hexHeight;
	private int hexWidth;
	private int hexInterleave;
	private Polygon hexPolygon;
	private double crossDegree;
	private MapLoader loader;
	private boolean damaged = true;

	/**
	 * Java serialization calls this after reading the object. It marks a freshly read map as
	 * damaged.
	 */
	private Object readResolve() {
		damaged = true;
		return this;
	}

	public MapImmutable createImmutableDisplayObject(
			java.util.Map<Terrain, Color> terrainColors) {
		return new MapImmutable(this, terrainColors);
	}

	public boolean isDamaged() {
		return damaged;
	}

	/**
	 * Only clearing cascades to every terrain. Setting true leaves the terrain flags alone, unlike
	 * setAllDamaged.
	 */
	public void setDamaged(boolean damaged) {
		this.damaged = damaged;
		if (!damaged) {
			for (Terrain t : getAllTerrains()) {
				t.setDamaged(false);
			}
		}
	}

	public void setAllDamaged() {
		this.damaged = true;
		for (Terrain t : getAllTerrains()) {
			t.setDamaged(true);
		}
	}

	public List<Terrain> getAllTerrains() {
		List<Terrain> terrains = new ArrayList<Terrain>();
		for (List<Terrain> column : getTerrainColumns()) {
			terrains.addAll(column);
		}
		return terrains;
	}

	public void setTerrainPoint(Terrain t, Point p) {
		getTerrainPositions().put(t, p);
	}

	public Point getTerrainPoint(Terrain t) {
		return getTerrainPositions().get(t);
	}

	/**
	 * Order matters here. The hex sizes must be set before the cross degree and polygon. The
	 * columns must exist before connectTerrains and initTerrainPoints, which both look terrains up
	 * by index.
	 */
	public void setDefaults() {
		// default values: initialize with those
		setColumns(30);
		setRows(21);

		setHexHeight(22);
		setHexWidth(22);
		setHexInterleave(4);

		// h is a float, so h / l divides in floating point: 18 / 11 is about 1.636, which gives a
		// cross degree of about 58.6. Integer division would give 1 and 45 degrees.
		float h = getHexHeight() - getHexInterleave();
		int l = getHexWidth() / 2;
		double a = Math.atan(h / l);
		setCrossDegree(Math.toDegrees(a));

		initHexPolygon();

		// init TerrainColumns
		TerrainDescription d = TerrainDescription.lookup(TerrainDescription.TerrainId.Plain);
		assert (d != null) : "Unable to resolve TerrainId.Plain";
		List<List<Terrain>> terrainColumns = new ArrayList<List<Terrain>>();
		for (int x = 1; x <= getColumns(); x++) {
			List<Terrain> column = new ArrayList<Terrain>();
			for (int y = 1; y <= getRows(); y++) {
				column.add(new Terrain(y, x, d));
			}
			terrainColumns.add(column);
		}
		setTerrainColumns(terrainColumns);

		connectTerrains();

		initTerrainPoints();
	}

	public static Map createDefaultMap() {
		Map it = new Map();
		it.setDefaults();
		return it;
	}

	/**
	 * after having set the TerrainColumn lists by XML load (for example) we
	 * have to set the x and y component for every single terrain
	 */
	public void initTerrainNumbers() {
		// Uses the actual list sizes, not columns and rows. Numbers are 1-based.
		for (int x = 1; x <= getTerrainColumns().size(); x++) {
			for (int y = 1; y <= getTerrainColumns().get(x - 1).size(); y++) {
				Terrain t = getTerrainColumns().get(x - 1).get(y - 1);
				t.setColumn(x);
				t.setRow(y);
			}
		}
	}

	/**
	 * Rows are stacked hexHeight - hexInterleave apart, so neighboring rows overlap at their tips.
	 * Every even row is shifted left by half a hex. With defaults, column 2 row 2 is at (22 - 11,
	 * 18) = (11, 18), and the even rows of column 1 start at x = -11.
	 */
	public void initTerrainPoints() {
		int x_offset = 0;
		for (int x = 1; x <= getColumns(); x++) {
			int y_offset = 0;
			boolean inverter = false;
			int y_adjust = 0;
			for (int y = 1; y <= getRows(); y++) {
				Terrain t = getTerrain(x, y);
				if (inverter) {
					y_adjust = -getHexWidth() / 2;
					inverter = false;
				} else {
					y_adjust = 0;
					inverter = true;
				}
				setTerrainPoint(t,
						new Point(x_offset + y_adjust, y_offset));
				y_offset += getHexHeight() - getHexInterleave();
			}
			x_offset += getHexWidth();
		}
	}

	/**
	 * This method iterates over the whole game grid and creates the
	 * attached terrain spots on each terrain, allowing paths through the game
	 * grid.
	 */
	public void connectTerrains() {
		// Direction numbers run clockwise from east in screen coordinates: 1 east, 2 lower right,
		// 3 lower left, 4 west, 5 upper left, 6 upper right. Even rows sit half a hex further
		// left. So the diagonal neighbors of an odd row are in columns x and x+1, and those of an
		// even row are in columns x-1 and x. This loop also gives every terrain its back-reference
		// to this map.
		for (int x = 1; x <= getColumns(); x++) {
			// Starts false because row 1 is an odd, unshifted row. The flag flips on every row.
			boolean inverter = false;
			for (int y = 1; y <= getRows(); y++) {
				Terrain t = getTerrain(x, y);
				t.setMap(this);
				// terrains towards east and west direction, where present
				if (x + 1 <= getColumns())
					t.attachTerrain(getTerrain(x + 1, y), 1);
				if (x - 1 > 0)
					t.attachTerrain(getTerrain(x - 1, y), 4);

				if (inverter) {
					// at this stage, we are having the 'lower' terrain for each
					// doublerow
					// so: north is always possible by itself:
					if (y - 1 > 0)
						t.attachTerrain(getTerrain(x, y - 1), 6);
					if (y + 1 <= getRows())
						t.attachTerrain(getTerrain(x, y + 1), 2);

					// this, however, is only valid when we have a terrain north
					// (which isnt true in case we are terrain(1,1) for example
					if (x - 1 > 0) {
						if (y - 1 > 0)
							t.attachTerrain(getTerrain(x - 1, y - 1), 5);
						if (y + 1 <= getRows())
							t.attachTerrain(getTerrain(x - 1, y + 1), 3);
					}
					inverter = false;
				} else {
					if (x + 1 <= getColumns()) {
						if (y - 1 > 0)
							t.attachTerrain(getTerrain(x + 1, y - 1), 6);
						if (y + 1 <= getRows())
							t.attachTerrain(getTerrain(x + 1, y + 1), 2);
					}
					if (y - 1 > 0)
						t.attachTerrain(getTerrain(x, y - 1), 5);
					if (y + 1 <= getRows())
						t.attachTerrain(getTerrain(x, y + 1), 3);
					inverter = true;
				}
			}
		}
	}

	/**
	 * get Terrain at pixel coordinate Point p. x and y may range up to the
	 * defined pixel size of the map
	 * 
	 * @param p
	 * @return
	 */
	public Terrain getTerrainAt(Point p) {
		// Scans linearly in column order. The first hex whose polygon contains p wins, and the
		// result is null when p is outside every hex.
		Polygon po;
		for (Terrain t : getAllTerrains()) {
			po = getHexPolygonForTerrain(t);
			if (po.contains(p)) {
				return t;
			}
		}
		return null;
	}

	public Point getCenterPixelPosition(Terrain t) {
		// getLocation returns a copy, so translate does not move the stored position. Both axes
		// are offset by half the hex width, which is (11, 11) with defaults.
		Point p = getTerrainPoint(t).getLocation();
		p.translate(getHexWidth() / 2, getHexWidth() / 2);
		return p;
	}

	/**
	 * Builds the visual representation (polygon) of a hex with its upper left
	 * corner at (x=0,y=0). All other hexes get their polygon information via
	 * translation seen from this one
	 */
	public void initHexPolygon() {
		// The points go round the outline in order, as Polygon.contains needs. With defaults the
		// corners are (22,4), (22,18), (11,22), (0,18), (0,4), (11,0). hexIntersectsLine reads
		// exactly six points.
		Polygon p = new Polygon();
		p.addPoint(getHexWidth(), getHexInterleave());
		p.addPoint(getHexWidth(), getHexHeight() - getHexInterleave());
		p.addPoint(getHexWidth() / 2, getHexHeight());
		p.addPoint(0, getHexHeight() - getHexInterleave());
		p.addPoint(0, getHexInterleave());
		p.addPoint(getHexWidth() / 2, 0);
		setHexPolygon(p);
	}

	public Polygon getHexPolygonForTerrain(Terrain t) {
		Point p = getTerrainPoint(t);
		Polygon p2 = getHexPolygon();
		// The Polygon constructor copies the arrays, so translating p3 leaves the shared template
		// untouched. t must already have a position from initTerrainPoints.
		Polygon p3 = new Polygon(p2.xpoints, p2.ypoints, p2.npoints);
		p3.translate(p.x, p.y);
		return p3;
	}

	/**
	 * fetches the terrain for 1 based x and y indices. I.e. t = getTerrain(1,2)
	 * is an element of terrainColumn 1 and of terrainRow 2
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public Terrain getTerrain(int x, int y) {
		// Indices are 1-based. List.get throws IndexOutOfBoundsException outside 1..columns and
		// 1..rows.
		return getTerrainColumns().get(x - 1).get(y - 1);
	}

	/**
	 * calculates which hexes intersect with a line between the pixel position
	 * of Terrains p1 and p2
	 * 
	 * @param p1
	 * @param p2
	 * @return
	 */
	public List<Terrain> terrainsInLineOfSight(Terrain p1, Terrain p2) {
		// Walks from p1 toward p2 and follows up to two hexes per step (tc and tc2), because the
		// line can pass between two neighbors. It ends when tc reaches p2 or no new hex is found.
		// It always ends, since each step only adds terrains not yet considered. The result starts
		// with p1 and holds every hex found on the way. For p1 == p2 it is just [p1].
		Terrain tc = p1;
		Terrain tc2 = null;
		List<Terrain> considered = new ArrayList<Terrain>();
		considered.add(p1);
		while (tc != null && tc != p2) {
			Point p1pos = getCenterPixelPosition(p1);
			Point p2pos = getCenterPixelPosition(p2);
			List<Terrain> next, nextOfSecond;
			next = nextHexes(tc, considered, p1pos.x, p1pos.y, p2pos.x, p2pos.y);
			nextOfSecond = nextHexes(tc2, considered, p1pos.x, p1pos.y, p2pos.x, p2pos.y);
			next.addAll(nextOfSecond);
			if (next.size() > 0) {
				tc = next.get(0);
			} else {
				tc = null;
			}
			if (next.size() > 1) {
				tc2 = next.get(1);
			} else {
				tc2 = null;
			}
		}
		return considered;
	}

	/**
	 * returns a list of terrains which are attached to tc and intersect with
	 * the line from (x1/y1) to (x2/y2)
	 * 
	 * @param tc
	 *            a Terrain with attached terrains
	 * @param considered
	 *            a List of ALL found terrains
	 * @param x1
	 * @param y1
	 *            centers of two hexes
	 * @param x2
	 * @param y2
	 *            centers of two hexes
	 * @return
	 */
	List<Terrain> nextHexes(Terrain tc, List<Terrain> considered, double x1,
			double y1, double x2, double y2) {
		// Keeps the attached terrains that are no farther from the target than the start is, are
		// not yet in considered, and whose hex the line crosses. Hits are added to considered as a
		// side effect, which stops the walk from revisiting them. A null tc yields an empty list.
		// Coordinates and the squared distance are truncated to int.
		List<Terrain> results = new ArrayList<Terrain>(2);
		Point p2 = new Point((int) x2, (int) y2);
		int dist = (int) p2.distanceSq(x1, y1);
		if (tc != null) {
			for (Terrain t : tc.getAttachedTerrains()) {
				if (t != null) {
					if (getCenterPixelPosition(t).distanceSq(p2) <= dist) {
						if (!considered.contains(t)) {
							if (hexIntersectsLine(t, x1, y1, x2, y2)) {
								results.add(t);
								considered.add(t);
							}
						}
					}
				}
			}
		}
		return results;
	}

	/**
	 * Is point c left of, right of or on the line from (ax/ay) to (bx/by)?
	 * returns LEFT, RIGHT or STRAIGHT for being on the line itself
	 * 
	 * @param ax
	 * @param ay
	 * @param bx
	 * @param by
	 * @param cx
	 * @param cy
	 * @return
	 */
	TurnSide turns(double ax, double ay, double bx, double by, double cx,
			double cy) {
		// Uses the sign of the 2D cross product of (b - a) and (c - a). Only its consistency
		// matters, because hexIntersectsLine only compares sides.
		double ret = (bx - ax) * (cy - ay) - (cx - ax) * (by - ay);
		if (ret > 0)
			return TurnSide.LEFT;
		if (ret < 0)
			return TurnSide.RIGHT;
		return TurnSide.STRAIGHT;
	}

	/**
	 * Does the Terrain t intersect with the line through (x1/y1) and (x2/y2)?
	 * 
	 * @param t
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	boolean hexIntersectsLine(Terrain t, double x1, double y1, double x2,
			double y2) {
		// Tests the infinite line, not the segment: returns true when a vertex lies on it or when
		// the six vertices fall on both sides. The distance check in nextHexes bounds the walk.
		TurnSide t0, t1;
		t0 = null;
		Polygon p = getHexPolygonForTerrain(t);
		for (int i = 0; i < 6; i++) {
			t1 = turns(x1, y1, x2, y2, p.xpoints[i], p.ypoints[i]);
			if (t1 == TurnSide.STRAIGHT)
				return true;
			if (t0 == null) {
				t0 = t1;
			} else {
				if (t1 != t0) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Width of map in pixels
	 * 
	 * @return
	 */
	public int getMapWidth() {
		return getColumns() * getHexWidth();
	}

	/**
	 * To update the smoke position on the map, the correct wind of the game is
	 * needed
	 * 
	 * @param g
	 *            the game with the current wind
	 */
	public void updateSmoke(Game g) {
		// Clears all smoke first, so smoke from an earlier wind does not remain. Each forest fire
		// smokes its neighbor in the wind direction and the two directions beside it, wrapping
		// within 1..6: wind 6 gives 6, 1 and 5.
		for (Terrain t : getAllTerrains()) {
			t.setHasSmoke(false);
		}
		int w = g.getWindDirection();
		int w2 = w + 1;
		if (w2 > 6)
			w2 = 1;
		int w3 = w - 1;
		if (w3 < 1)
			w3 = 6;
		for (Terrain t : getAllTerrains()) {
			if (t.getDescription().getId() == TerrainDescription.TerrainId.ForestFire) {
				Terrain t2 = t.getAttachedTerrain(w);
				if (t2 != null) {
					t2.setHasSmoke(true);
				}
				t2 = t.getAttachedTerrain(w2);
				if (t2 != null) {
					t2.setHasSmoke(true);
				}
				t2 = t.getAttachedTerrain(w3);
				if (t2 != null) {
					t2.setHasSmoke(true);
				}
			}
		}
	}

	public List<List<Terrain>> getTerrainColumns() {
		return terrainColumns;
	}

	public void setTerrainColumns(List<List<Terrain>> terrainColumns) {
		this.terrainColumns = terrainColumns;
	}

	public MapLoader getLoader() {
		return loader;
	}

	public void setLoader(MapLoader loader) {
		this.loader = loader;
	}

	public int getColumns() {
		return columns;
	}

	public int getRows() {
		return rows;
	}

	public void setColumns(int columns) {
		this.columns = columns;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public int getHexHeight() {
		return hexHeight;
	}

	public int getHexWidth() {
		return hexWidth;
	}

	public void setHexHeight(int hexHeight) {
		this.hexHeight = hexHeight;
	}

	public void setHexWidth(int hexWidth) {
		this.hexWidth = hexWidth;
	}

	public int getHexInterleave() {
		return hexInterleave;
	}

	public void setHexInterleave(int hexInterleave) {
		this.hexInterleave = hexInterleave;
	}

	/**
	 * Keys are compared by identity, so each Terrain object keeps its own position even if two
	 * terrains compare equal.
	 */
	public java.util.Map<Terrain, Point> getTerrainPositions() {
		if (terrainPositions == null)
			terrainPositions = new IdentityHashMap<Terrain, Point>();
		return terrainPositions;
	}

	public void setTerrainPositions(IdentityHashMap<Terrain, Point> terrainPositions) {
		this.terrainPositions = terrainPositions;
	}

	public Polygon getHexPolygon() {
		return hexPolygon;
	}

	public void setHexPolygon(Polygon hexPolygon) {
		this.hexPolygon = hexPolygon;
	}

	/**
	 * makes all field at the border of the map to a stylized barrierpeak
	 * terrain
	 */
	public void makeBarrierPeakBorder() {
		TerrainDescription d = TerrainDescription.lookup(TerrainDescription.TerrainId.BarrierPeak);
		for (int x = 1; x <= getColumns(); x++) {
			getTerrain(x, 1).setDescription(d);
			getTerrain(x, getRows()).setDescription(d);
		}
		for (int y = 1; y <= getRows(); y++) {
			getTerrain(1, y).setDescription(d);
			getTerrain(getColumns(), y).setDescription(d);
		}
	}

	/**
	 * The angle in degrees of the corner of the virtual cross between two
	 * attached terrains. This value is constant for one map layout because all
	 * hexes have the same layout and perspective
	 */
	public void setCrossDegree(double crossDegree) {
		this.crossDegree = crossDegree;
	}

	public double getCrossDegree() {
		return crossDegree;
	}

	/**
	 * reconstructs the whole data structure within the map after the terrain
	 * columns have been loaded from XML.
	 */
	public void reconstructAfterXMLLoad() {
		// Always uses the fixed 30 by 21 size, so the loaded columns must hold at least that many
		// terrains, or getTerrain throws.
		setColumns(30);
		setRows(21);

		setHexHeight(22);
		setHexWidth(22);
		setHexInterleave(4);

		float h = getHexHeight() - getHexInterleave();
		int l = getHexWidth() / 2;
		double a = Math.atan(h / l);
		setCrossDegree(Math.toDegrees(a));

		initTerrainNumbers();
		initHexPolygon();
		connectTerrains();
		initTerrainPoints();
	}

}

/*
 * Represents one map hex with a terrain description, a grid row and column, the mechs standing on
 * it and six neighbour slots. Changing the description marks the hex and its map as damaged and
 * clears the burn-down round. startFire and stopFire swap the description and ask the map to
 * recompute smoke. Line of sight, the fire modifier and distance read ground levels and the path
 * the map returns from terrainsInLineOfSight.
 */
package model;

import client.model.TerrainImmutable;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class Terrain {

	private TerrainDescription description;
	private List<Terrain> attachedTerrains;
	private List<Mech> mechs;
	/**
	 * Starts true, so a new or reloaded hex counts as changed.
	 */
	private boolean damaged = true;
	private Map map;
	private int row;
	private int column;
	private long burnDownRound = 0;
	// If there is smoke on this Terrain
	private boolean hasSmoke = false;

	public Terrain(int row, int column, TerrainDescription description) {
		setDescription(description);
		setRow(row);
		setColumn(column);
	}

	public Terrain(TerrainDescription description) {
		setDescription(description);
	}

	/**
	 * Runs when the object is rebuilt on reading; it resets the state so the loaded hex is
	 * smoke-free, has no burn-down round and is marked changed.
	 */
	private Object readResolve() {
		// Reset the damaged state
		this.damaged = true;
		this.hasSmoke = false;
		this.burnDownRound = 0;
		return this;
	}

	public TerrainImmutable createImmutableDisplayObject(Color translucentColor) {
		return new TerrainImmutable(this, translucentColor);
	}

	public Map getMap() {
		return map;
	}

	public void setMap(Map map) {
		this.map = map;
	}

	/**
	 * Returns the other hex's ground level minus this one's: going from level 1 to level 3 gives
	 * 2, and going down gives a negative value.
	 */
	public int getGroundLevelDifference(Terrain otherTerrain) {
		return otherTerrain.getDescription().getGroundLevel()
		        - this.getDescription().getGroundLevel();
	}

	/**
	 * Directions run from 1 to 6 and map to list slots 0 to 5; any other value throws
	 * IndexOutOfBoundsException.
	 */
	public void attachTerrain(Terrain terrain, int direction) {
		this.getAttachedTerrains().set(direction - 1, terrain);
	}

	public Terrain getAttachedTerrain(int direction) {
		return this.getAttachedTerrains().get(direction - 1);
	}

	public void startFire(Game game) {
		// Check if this terrain can burn at all
		if (!this.getDescription().canBurn()) {
			return;
		}
		// Is it already burning?
		if (this.isBurning()) {
			return;
		}
		// Decide how many rounds it will burn
		int duration = this.getDescription().getBurnDuration() + Game.getRandom().nextInt(250);
		// The description must be set first, because setDescription zeroes the burn-down round; in
		// the reverse order the round would be lost.
		this.setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.ForestFire));
		this.setBurnDownRound(game.getRound() + duration);
		this.getMap().updateSmoke(game);
	}

	public void stopFire(Game game) {
		this.setDescription(TerrainDescription.lookup(TerrainDescription.TerrainId.Burned));
		this.setBurnDownRound(0);
		this.getMap().updateSmoke(game);
	}

	public void addMech(Mech mech) {
		if (getMechs().contains(mech)) {
			return;
		}
		getMechs().add(mech);
		mech.setTerrain(this);
	}

	public void removeMech(Mech mech) {
		if (!getMechs().contains(mech)) {
			return;
		}
		getMechs().remove(mech);
		mech.setTerrain(null);
	}

	public List<Mech> getMechs() {
		if (this.mechs == null) {
			this.mechs = new ArrayList<Mech>();
		}
		return mechs;
	}

	public TerrainDescription getDescription() {
		return description;
	}

	public void setMechs(List<Mech> mechs) {
		this.mechs = mechs;
	}

	public void setDescription(TerrainDescription description) {
		this.description = description;
		setDamaged();
		this.setBurnDownRound(0);
	}

	public boolean isDamaged() {
		return damaged;
	}

	/**
	 * Unlike setDamaged(), this calls getMap() without a null check, so passing true needs a map
	 * to be set.
	 */
	public void setDamaged(boolean damaged) {
		this.damaged = damaged;
		if (damaged) {
			getMap().setDamaged(true);
		}
	}

	public void setDamaged() {
		this.damaged = true;
		// The null check matters because the constructors call setDescription before any map is
		// set.
		if (this.getMap() != null) {
			this.getMap().setDamaged(true);
		}
	}

	public List<Terrain> getAttachedTerrains() {
		if (this.attachedTerrains == null) {
			// The list is filled with six nulls so attachTerrain can set any slot; set on an empty
			// list would throw.
			this.attachedTerrains = new ArrayList<Terrain>(6);
			this.attachedTerrains.add(null);
			this.attachedTerrains.add(null);
			this.attachedTerrains.add(null);
			this.attachedTerrains.add(null);
			this.attachedTerrains.add(null);
			this.attachedTerrains.add(null);
		}
		return attachedTerrains;
	}

	public void setAttachedTerrains(List<Terrain> attachedTerrains) {
		this.attachedTerrains = attachedTerrains;
	}

	/**
	 * Walks the path the map returns and lets height, smoke or woods block the view. Negative
	 * ground levels count as 0. Any hex higher than both ends blocks.
	 */
	public boolean hasLineOfSightTo(Terrain otherTerrain) {

		// Check if there is a clear path between this Terrain and otherTerrain
		List<Terrain> terrainsInSight = getMap().terrainsInLineOfSight(this, otherTerrain);

		int lightForests = 0; // Light Woods
		int heavyForests = 0; // Heavy Woods
		int jungles = 0;

		// Check every segment on this path
		int thisHexGroundLevel = this.getDescription().getGroundLevel();
		if (thisHexGroundLevel < 0) {
			thisHexGroundLevel = 0;
		}
		int otherHexGroundLevel = otherTerrain.getDescription().getGroundLevel();
		if (otherHexGroundLevel < 0) {
			otherHexGroundLevel = 0;
		}

		for (Terrain t : terrainsInSight) {

			// Ground Level Check
			int hexGroundLevel = t.getDescription().getGroundLevel();
			if (hexGroundLevel < 0) {
				hexGroundLevel = 0;
			}

			// Check for Ground Level
			if (hexGroundLevel > thisHexGroundLevel && hexGroundLevel > otherHexGroundLevel) {
				// Blocked, no line of sight
				return false;
			}

			// Check for intervening Ground with a level number as high as
			// attacker or
			// defender (only if there are more than 2 hexes)
			if (terrainsInSight.size() > 2 && t != this && t != otherTerrain) {
				// When both ends are at equal levels, neither branch applies, so an intermediate
				// hex at that height does not block here.
				if (otherHexGroundLevel > thisHexGroundLevel && hexGroundLevel >= otherHexGroundLevel) {
					return false;
				} else if (otherHexGroundLevel < thisHexGroundLevel
				        && hexGroundLevel >= thisHexGroundLevel) {
					return false;
				}
			}

			// Woods are counted over every terrain in the path, without the endpoint exclusion
			// that the height and smoke checks use.
			if (t.getDescription().getId() == TerrainDescription.TerrainId.LightForest) {
				lightForests++;
			}
			if (t.getDescription().getId() == TerrainDescription.TerrainId.HeavyForest) {
				heavyForests++;
			}
			if (t.getDescription().getId() == TerrainDescription.TerrainId.Jungle) {
				jungles++;
			}

			// Check for smoke
			if (thisHexGroundLevel <= 1 && otherHexGroundLevel <= 1 && t != this
			        && t != otherTerrain) {
				if (t.hasSmoke()) {
					return false;
				}
			}

		}

		// Woods matter only when both ends are at level 2 or lower. Three light forests, two heavy
		// forests, one of each, or any jungle block the view; two light forests still allow sight.
		if (thisHexGroundLevel <= 2 && otherHexGroundLevel <= 2) {

			if (lightForests > 2) {
				// Blocked, no Line of sight
				return false;
			}
			if (heavyForests > 1) {
				// Blocked, no Line of sight
				return false;
			}
			if (heavyForests > 0 && lightForests > 0) {
				// Blocked, no Line of sight
				return false;
			}
			if (jungles > 0) {
				// Blocked, no Line of sight
				return false;
			}
		}

		return true;
	}

	/**
	 * Adds 1 for each light forest and 2 for each heavy forest strictly between the ends. Raw
	 * levels are used here, so two ends above level 2 return 0. Example: the path this, light,
	 * heavy, other gives 3; a path of one or two entries gives 0.
	 */
	public int getFireWeaponModifier(Terrain otherTerrain) {

		int result = 0;

		int thisHexGroundLevel = this.getDescription().getGroundLevel();
		int otherHexGroundLevel = otherTerrain.getDescription().getGroundLevel();
		if (thisHexGroundLevel > 2 && otherHexGroundLevel > 2) {
			return result;
		}

		// Check for Woods
		List<Terrain> terrainsInSight = getMap().terrainsInLineOfSight(this, otherTerrain);
		terrainsInSight.remove(0);
		if (terrainsInSight.isEmpty()) {
			return result;
		}
		terrainsInSight.remove(terrainsInSight.size() - 1);
		for (Terrain t : terrainsInSight) {
			if (t.getDescription().getId() == TerrainDescription.TerrainId.LightForest) {
				result++;
			}
			if (t.getDescription().getId() == TerrainDescription.TerrainId.HeavyForest) {
				result += 2;
			}
		}

		return result;
	}

	/**
	 * Floor of n/2 for either sign. Java division truncates toward zero, so negatives use (n - 1)
	 * / 2: floor2(-3) = -2 and floor2(5) = 2.
	 */
	private static int floor2(int number) {
		if (number >= 0) {
			return number >> 1;
		} else {
			return (number - 1) / 2;
		}
	}

	/**
	 * Ceiling of n/2 for either sign: ceil2(5) = 3 and ceil2(-3) = -3 / 2 = -1.
	 */
	private static int ceil2(int number) {
		if (number >= 0) {
			return (number + 1) >> 1;
		} else {
			return number / 2;
		}
	}

	/**
	 * Maps row and column onto two skewed axes x and z. When the differences share a sign, the
	 * step count is the larger of the two; otherwise it is their sum. Example: row 0 column 0 to
	 * row 2 column 1 gives dx 0 and dz 2, so distance 2. To row 1 column 0 it gives dz 1, so
	 * distance 1; the same hex gives 0.
	 */
	public int getDistance(Terrain otherTerrain) {

		// Calculate the triangle coordinates for both terrains
		int x = this.getColumn() - floor2(this.getRow());
		int z = this.getColumn() + ceil2(this.getRow());
		int x2 = otherTerrain.getColumn() - floor2(otherTerrain.getRow());
		int z2 = otherTerrain.getColumn() + ceil2(otherTerrain.getRow());
		int dx = x2 - x;
		int dz = z2 - z;

		// Hex distance from the coordinate differences
		int dist;
		if (Integer.signum(dx) == Integer.signum(dz)) {
			dist = Math.max(Math.abs(dx), Math.abs(dz));
		} else {
			dist = Math.abs(dz) + Math.abs(dx);
		}
		return dist;
	}

	public boolean isBurning() {
		return this.getDescription().getId() == TerrainDescription.TerrainId.ForestFire;
	}

	public int getColumn() {
		return column;
	}

	public void setColumn(int column) {
		this.column = column;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public boolean hasSmoke() {
		return hasSmoke;
	}

	public void setHasSmoke(boolean hasSmoke) {
		this.hasSmoke = hasSmoke;
	}

	public long getBurnDownRound() {
		return burnDownRound;
	}

	public void setBurnDownRound(long burnDownRound) {
		this.burnDownRound = burnDownRound;
	}
}

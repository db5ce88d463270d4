/*
 * Defines a catalog of terrain types, each described by display text, image file name, heat and
 * hit modifiers, ground level, movement and placement flags, burn duration and a fall-damage
 * multiplier. generateDefaultTerrainDescriptions builds one instance per TerrainId in an EnumMap.
 * getAllDescriptions builds that map on its first call and keeps it in a static field, and lookup
 * reads from it. The cached instances are shared and mutable, so a setter called on anything
 * returned by lookup changes that terrain for every later caller. canBurn and canPlaceMech are
 * computed from the stored fields each time they are called rather than stored.
 */
package model;

import java.util.EnumMap;
import java.util.Map;

public class TerrainDescription {

	/**
	 * Filled on the first call to getAllDescriptions and reused from then on; it stays null until
	 * then, so code should reach it through that method rather than reading the field.
	 */
	private static Map<TerrainId, TerrainDescription> allDescriptions;

	private TerrainId id;
	private String translation;
	private String imageFilename;

	/**
	 * Stores the modifiers for this terrain
	 */
	private int heatModifier;
	private int speedMultiplier;
	private int groundLevel;
	private int toBeHitModifier;
	private int toHitModifier;
	/**
	 * The flags below start with these defaults. The default table turns on isDeadlyForPilot only
	 * for ForestFire, isDeadlyForMech only for BottomlessWater, and isWater only for the four
	 * water terrains.
	 */
	private boolean isDeadlyForPilot = false;
	private boolean isDeadlyForMech = false;
	private boolean isWater = false;
	/**
	 * All three start true. Only Jungle (move in and move out) and BarrierPeak (move in and jump
	 * in) clear any of them, which makes canPlaceMech false for those two.
	 */
	private boolean mechCanMoveIn = true;
	private boolean mechCanMoveOut = true;
	private boolean mechCanJumpIn = true;
	private int burnDuration = 0; // Time it takes to burn out, 0 for a fire proof
									// terrain
	private boolean requiresPilotingSkillRoll;
	/**
	 * Set only together with requiresPilotingSkillRoll in the default table: 2 for Snow and Swamp,
	 * 1 for ShallowWater. Every other terrain leaves both at their defaults of 0 and false.
	 */
	private int pilotingSkillRollModifier;
	/**
	 * Stays at 1.0 unless set; Snow and the Medium, Deep and Bottomless water terrains lower it to
	 * 0.5, while ShallowWater keeps 1.0.
	 */
	private double fallDamageMultiplier = 1.0d;

	/**
	 * Only the id is set here; ints stay 0, Strings stay null and the flags keep their declared
	 * defaults until the setters fill them, as generateDefaultTerrainDescriptions does.
	 */
	public TerrainDescription(TerrainId id) {
		this.id = id;
	}

	/**
	 * Builds a fresh map on every call, with one entry for each TerrainId constant, keyed by the
	 * description's own getId so key and value agree. Every entry explicitly sets translation,
	 * image file name, heat, speed, ground level and both hit modifiers; the remaining fields are
	 * set only where they differ from their defaults. Callers who use this method directly get new
	 * instances that are not shared with the cached catalog.
	 */
	public static Map<TerrainId, TerrainDescription> generateDefaultTerrainDescriptions() {

		// EnumMap iterates in enum declaration order, so the values of this map come out in
		// TerrainId order rather than in insertion order.
		Map<TerrainId, TerrainDescription> map = new EnumMap<TerrainId, TerrainDescription>(
				TerrainId.class);

		TerrainDescription plain = new TerrainDescription(TerrainId.Plain);
		plain.setTranslation("Plain");
		plain.setImageFilename("Plain.png");
		plain.setHeatModifier(0);
		plain.setSpeedMultiplier(1);
		plain.setGroundLevel(0);
		plain.setToBeHitModifier(0);
		plain.setToHitModifier(0);
		map.put(plain.getId(), plain);

		TerrainDescription sand = new TerrainDescription(TerrainId.Sand);
		sand.setTranslation("Sand");
		sand.setImageFilename("Sand.png");
		sand.setHeatModifier(2);
		sand.setSpeedMultiplier(3);
		sand.setGroundLevel(0);
		sand.setToBeHitModifier(0);
		sand.setToHitModifier(0);
		map.put(sand.getId(), sand);

		TerrainDescription snow = new TerrainDescription(TerrainId.Snow);
		snow.setTranslation("Snow");
		snow.setImageFilename("Snow.png");
		snow.setHeatModifier(-2);
		snow.setSpeedMultiplier(2);
		snow.setGroundLevel(0);
		snow.setToBeHitModifier(0);
		snow.setToHitModifier(1);
		snow.setRequiresPilotingSkillRoll(true);
		snow.setPilotingSkillRollModifier(2);
		snow.setFallDamageMultiplier(0.5d);
		map.put(snow.getId(), snow);

		TerrainDescription lightForest = new TerrainDescription(TerrainId.LightForest);
		lightForest.setTranslation("Light Forest");
		lightForest.setImageFilename("LightForest.png");
		lightForest.setHeatModifier(0);
		lightForest.setSpeedMultiplier(2);
		lightForest.setGroundLevel(0);
		lightForest.setToBeHitModifier(1);
		lightForest.setToHitModifier(0);
		lightForest.setBurnDuration(250);
		map.put(lightForest.getId(), lightForest);

		TerrainDescription heavyForest = new TerrainDescription(TerrainId.HeavyForest);
		heavyForest.setTranslation("Heavy Forest");
		heavyForest.setImageFilename("HeavyForest.png");
		heavyForest.setHeatModifier(0);
		heavyForest.setSpeedMultiplier(3);
		heavyForest.setGroundLevel(0);
		heavyForest.setToBeHitModifier(2);
		heavyForest.setToHitModifier(0);
		heavyForest.setBurnDuration(500);
		map.put(heavyForest.getId(), heavyForest);

		TerrainDescription jungle = new TerrainDescription(TerrainId.Jungle);
		jungle.setTranslation("Jungle");
		jungle.setImageFilename("Jungle.png");
		jungle.setHeatModifier(0);
		jungle.setSpeedMultiplier(4);
		jungle.setGroundLevel(0);
		jungle.setToBeHitModifier(4);
		jungle.setToHitModifier(0);
		jungle.setBurnDuration(750);
		jungle.setMechCanMoveIn(false);
		jungle.setMechCanMoveOut(false);
		map.put(jungle.getId(), jungle);

		TerrainDescription swamp = new TerrainDescription(TerrainId.Swamp);
		swamp.setTranslation("Swamp");
		swamp.setImageFilename("Swamp.png");
		swamp.setHeatModifier(0);
		swamp.setSpeedMultiplier(1);
		swamp.setGroundLevel(0);
		swamp.setToBeHitModifier(0);
		swamp.setToHitModifier(1);
		swamp.setRequiresPilotingSkillRoll(true);
		swamp.setPilotingSkillRollModifier(2);
		map.put(swamp.getId(), swamp);

		TerrainDescription shallowWater = new TerrainDescription(TerrainId.ShallowWater);
		shallowWater.setTranslation("Shallow Water");
		shallowWater.setImageFilename("ShallowWater.png");
		shallowWater.setHeatModifier(-3);
		shallowWater.setSpeedMultiplier(1);
		shallowWater.setGroundLevel(0);
		shallowWater.setToBeHitModifier(-1);
		shallowWater.setToHitModifier(1);
		shallowWater.setRequiresPilotingSkillRoll(true);
		shallowWater.setPilotingSkillRollModifier(1);
		shallowWater.setWater(true);
		map.put(shallowWater.getId(), shallowWater);

		TerrainDescription mediumWater = new TerrainDescription(TerrainId.MediumWater);
		mediumWater.setTranslation("Medium Water");
		mediumWater.setImageFilename("MediumWater.png");
		mediumWater.setHeatModifier(-6);
		mediumWater.setSpeedMultiplier(1);
		mediumWater.setGroundLevel(-1);
		mediumWater.setToBeHitModifier(-2);
		mediumWater.setToHitModifier(2);
		mediumWater.setWater(true);
		mediumWater.setFallDamageMultiplier(0.5d);
		map.put(mediumWater.getId(), mediumWater);

		TerrainDescription deepWater = new TerrainDescription(TerrainId.DeepWater);
		deepWater.setTranslation("Deep Water");
		deepWater.setImageFilename("DeepWater.png");
		deepWater.setHeatModifier(-9);
		deepWater.setSpeedMultiplier(1);
		deepWater.setGroundLevel(-2);
		deepWater.setToBeHitModifier(2);
		deepWater.setToHitModifier(0);
		deepWater.setWater(true);
		deepWater.setFallDamageMultiplier(0.5d);
		map.put(deepWater.getId(), deepWater);

		// Unlike the other water entries, this one has heat modifier 0 and speed multiplier 4, and
		// it is the only terrain marked deadly for a mech.
		TerrainDescription bottomlessWater = new TerrainDescription(TerrainId.BottomlessWater);
		bottomlessWater.setTranslation("Bottomless Water");
		bottomlessWater.setImageFilename("BottomlessWater.png");
		bottomlessWater.setHeatModifier(0);
		bottomlessWater.setSpeedMultiplier(4);
		bottomlessWater.setGroundLevel(-3);
		bottomlessWater.setToBeHitModifier(0);
		bottomlessWater.setToHitModifier(0);
		bottomlessWater.setDeadlyForMech(true);
		bottomlessWater.setWater(true);
		bottomlessWater.setFallDamageMultiplier(0.5d);
		map.put(bottomlessWater.getId(), bottomlessWater);

		TerrainDescription lowHill = new TerrainDescription(TerrainId.LowHill);
		lowHill.setTranslation("Low Hill");
		lowHill.setImageFilename("LowHill.png");
		lowHill.setHeatModifier(0);
		lowHill.setSpeedMultiplier(2);
		lowHill.setGroundLevel(1);
		lowHill.setToBeHitModifier(0);
		lowHill.setToHitModifier(-1);
		map.put(lowHill.getId(), lowHill);

		TerrainDescription mediumHill = new TerrainDescription(TerrainId.MediumHill);
		mediumHill.setTranslation("Medium Hill");
		mediumHill.setImageFilename("MediumHill.png");
		mediumHill.setHeatModifier(0);
		mediumHill.setSpeedMultiplier(2);
		mediumHill.setGroundLevel(2);
		mediumHill.setToBeHitModifier(0);
		mediumHill.setToHitModifier(-2);
		map.put(mediumHill.getId(), mediumHill);

		TerrainDescription mountain = new TerrainDescription(TerrainId.Mountain);
		mountain.setTranslation("Mountain");
		mountain.setImageFilename("Mountain.png");
		mountain.setHeatModifier(0);
		mountain.setSpeedMultiplier(2);
		mountain.setGroundLevel(3);
		mountain.setToBeHitModifier(0);
		mountain.setToHitModifier(-3);
		map.put(mountain.getId(), mountain);

		// Gets speed multiplier 0 and loses move-in and jump-in, but mechCanMoveOut stays true.
		TerrainDescription barrierPeak = new TerrainDescription(TerrainId.BarrierPeak);
		barrierPeak.setTranslation("Barrier Peak");
		barrierPeak.setImageFilename("BarrierPeak.png");
		barrierPeak.setHeatModifier(0);
		barrierPeak.setSpeedMultiplier(0);
		barrierPeak.setGroundLevel(4);
		barrierPeak.setToBeHitModifier(0);
		barrierPeak.setToHitModifier(0);
		barrierPeak.setMechCanMoveIn(false);
		barrierPeak.setMechCanJumpIn(false);
		map.put(barrierPeak.getId(), barrierPeak);

		TerrainDescription cleared = new TerrainDescription(TerrainId.Cleared);
		cleared.setTranslation("Cleared");
		cleared.setImageFilename("Cleared.png");
		cleared.setHeatModifier(0);
		cleared.setSpeedMultiplier(4);
		cleared.setGroundLevel(0);
		cleared.setToBeHitModifier(0);
		cleared.setToHitModifier(0);
		map.put(cleared.getId(), cleared);

		// The only entry marked deadly for a pilot. Its burnDuration stays 0, so canBurn is false
		// for it, and canPlaceMech still returns true because that method does not check the
		// deadly flags.
		TerrainDescription forestFire = new TerrainDescription(TerrainId.ForestFire);
		forestFire.setTranslation("Forest Fire");
		forestFire.setImageFilename("ForestFire.png");
		forestFire.setHeatModifier(6);
		forestFire.setSpeedMultiplier(2);
		forestFire.setGroundLevel(0);
		forestFire.setToBeHitModifier(3);
		forestFire.setToHitModifier(3);
		forestFire.setDeadlyForPilot(true);
		map.put(forestFire.getId(), forestFire);

		TerrainDescription burned = new TerrainDescription(TerrainId.Burned);
		burned.setTranslation("Burned");
		burned.setImageFilename("Burned.png");
		burned.setHeatModifier(0);
		burned.setSpeedMultiplier(2);
		burned.setGroundLevel(0);
		burned.setToBeHitModifier(0);
		burned.setToHitModifier(0);
		map.put(burned.getId(), burned);

		return map;
	}

	/**
	 * Goes through getAllDescriptions, so the first lookup triggers building the catalog. Because
	 * the default map holds every TerrainId, a non-null id finds an entry unless someone has
	 * removed it from the shared map.
	 */
	public static TerrainDescription lookup(TerrainId id) {
		return getAllDescriptions().get(id);
	}

	/**
	 * Built lazily: the null check means the catalog is generated once and the same map object is
	 * returned afterwards, so edits made through this reference affect every later caller.
	 */
	public static Map<TerrainId, TerrainDescription> getAllDescriptions() {
		if (allDescriptions == null) {
			allDescriptions = generateDefaultTerrainDescriptions();
		}
		return allDescriptions;
	}

	public String getImageFilename() {
		return imageFilename;
	}

	public TerrainId getId() {
		return id;
	}

	public void setImageFilename(String imageFilename) {
		this.imageFilename = imageFilename;
	}

	/**
	 * Changing the id does not move the map entry that holds this instance, so getId and the
	 * catalog key can differ afterwards.
	 */
	public void setId(TerrainId id) {
		this.id = id;
	}

	public String getTranslation() {
		return translation;
	}

	public void setTranslation(String translation) {
		this.translation = translation;
	}

	public int getGroundLevel() {
		return groundLevel;
	}

	public int getHeatModifier() {
		return heatModifier;
	}

	public int getSpeedMultiplier() {
		return speedMultiplier;
	}

	public void setGroundLevel(int groundLevel) {
		this.groundLevel = groundLevel;
	}

	public void setHeatModifier(int heatModifier) {
		this.heatModifier = heatModifier;
	}

	public void setSpeedMultiplier(int speedMultiplier) {
		this.speedMultiplier = speedMultiplier;
	}

	public int getToBeHitModifier() {
		return toBeHitModifier;
	}

	public void setToBeHitModifier(int toBeHitModifier) {
		this.toBeHitModifier = toBeHitModifier;
	}

	public int getToHitModifier() {
		return toHitModifier;
	}

	public void setToHitModifier(int toHitModifier) {
		this.toHitModifier = toHitModifier;
	}

	public boolean isDeadlyForMech() {
		return isDeadlyForMech;
	}

	public void setDeadlyForMech(boolean isDeadlyForMech) {
		this.isDeadlyForMech = isDeadlyForMech;
	}

	public boolean isDeadlyForPilot() {
		return isDeadlyForPilot;
	}

	public void setDeadlyForPilot(boolean isDeadlyForPilot) {
		this.isDeadlyForPilot = isDeadlyForPilot;
	}

	/**
	 * True only when burnDuration is positive. In the default table that holds for LightForest
	 * (250), HeavyForest (500) and Jungle (750); zero or a negative duration counts as not
	 * burnable.
	 */
	public boolean canBurn() {
		return getBurnDuration() > 0;
	}

	public int getPilotingSkillRollModifier() {
		return pilotingSkillRollModifier;
	}

	public void setPilotingSkillRollModifier(int pilotingSkillRollModifier) {
		this.pilotingSkillRollModifier = pilotingSkillRollModifier;
	}

	public boolean isRequiresPilotingSkillRoll() {
		return requiresPilotingSkillRoll;
	}

	public void setRequiresPilotingSkillRoll(boolean requiresPilotingSkillRoll) {
		this.requiresPilotingSkillRoll = requiresPilotingSkillRoll;
	}

	public int getBurnDuration() {
		return burnDuration;
	}

	public void setBurnDuration(int burnDuration) {
		this.burnDuration = burnDuration;
	}

	public boolean isWater() {
		return isWater;
	}

	public void setWater(boolean isWater) {
		this.isWater = isWater;
	}

	public void setMechCanMoveIn(boolean mechCanMoveIn) {
		this.mechCanMoveIn = mechCanMoveIn;
	}

	public boolean isMechCanMoveIn() {
		return mechCanMoveIn;
	}

	public void setMechCanMoveOut(boolean mechCanMoveOut) {
		this.mechCanMoveOut = mechCanMoveOut;
	}

	public boolean isMechCanMoveOut() {
		return mechCanMoveOut;
	}

	public void setMechCanJumpIn(boolean mechCanJumpIn) {
		this.mechCanJumpIn = mechCanJumpIn;
	}

	public boolean isMechCanJumpIn() {
		return mechCanJumpIn;
	}

	/**
	 * A mech may be placed only if it can both enter and leave the terrain and the terrain is not
	 * water. For example, Jungle and BarrierPeak fail the move-in check, and all four water
	 * terrains fail on isWater, while Swamp and ForestFire pass. Jump-in and the deadly flags are
	 * not checked.
	 */
	public boolean canPlaceMech() {
		if (!isMechCanMoveIn()) {
			return false;
		} else if (!isMechCanMoveOut()) {
			return false;
		} else if (isWater()) {
			return false;
		}
		return true;
	}

	public void setFallDamageMultiplier(double fallDamageMultiplier) {
		this.fallDamageMultiplier = fallDamageMultiplier;
	}

	public double getFallDamageMultiplier() {
		return fallDamageMultiplier;
	}

	/**
	 * Declaration order sets ordinals and the EnumMap iteration order. A new constant also needs
	 * an entry in generateDefaultTerrainDescriptions, because otherwise lookup returns null for
	 * it.
	 */
	public enum TerrainId {
		Plain, Sand, Snow, LightForest, HeavyForest, Jungle, Swamp, ShallowWater, MediumWater, DeepWater, BottomlessWater, LowHill, MediumHill, Mountain, BarrierPeak, Cleared, ForestFire, Burned
	};

}

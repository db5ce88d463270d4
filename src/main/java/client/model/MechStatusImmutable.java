/*
 * Builds a detailed, serialisable status snapshot of one mech for a given round for the client's
 * status display. The constructor reads everything from the live mech at once: combat modifiers,
 * per-location external and internal structure snapshots, critical hits and a status text. The
 * getters then only return these frozen values, and the string helpers turn the numeric
 * orientation and swivel mode into labels.
 */
package client.model;

import client.services.ColorSupport;

import java.awt.Color;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import model.AttackComponent;
import model.ExternalStructure;
import model.InternalStructure;
import model.InternalStructureDescription;
import model.Mech;
import model.Pilot;

public class MechStatusImmutable implements Serializable
{
	private static final long serialVersionUID = -7947320863227927228L;

	private final long round;
	private final int orientation;

	private final List<AttackComponentImmutable> attackComponents;
	private final Map<ExternalStructure.ID, ExternalStructureImmutable> externalStructures;
	private final Map<InternalStructureDescription.ID, InternalStructureImmutable> internalStructures;
	private final int heat;
	private final int heatSinks;

	private final int swivelMode;
	private final String mechStatusString;

	private final boolean isJumping;
	private final boolean isDown;
	private final boolean isDestroyed;
	private final boolean isShutdown;
	
	private final int heatMovementModifier;
	private final int damageMovementModifier;
	private final int toHitModifier;
	
	private final int engineHits;
	private final int gyroHits;
	private final int lifeSupportHits;
	private final int sensorHits;
	
	private final int baseMovementRate;
	
	private final String name;
	private final int weightClass;
	private final boolean isDamaged;
	private final boolean isArmorReduced;
	
	private final boolean canJump;

	public MechStatusImmutable(Mech p_mech, long p_round)
	{
		round = p_round;
		orientation = p_mech.getOrientation();

		// Each component snapshot is tagged with the round this status was made for.
		attackComponents = new ArrayList<AttackComponentImmutable>();

		for (AttackComponent l_attackComponent : p_mech.getAttackComponents())
		{
			attackComponents.add(l_attackComponent.createImmutableDisplayObject(round));
		}

		heat = p_mech.getHeat();
		swivelMode = p_mech.getSwivelMode();
		heatSinks = p_mech.getHeatSinks();
		// The status text is worked out now, while the live mech and pilot are still available.
		mechStatusString = getMechStatusString(p_mech);
		// Any jump jet on the mech type counts as being able to jump.
		canJump = p_mech.getMechType().getJumpJets() > 0;
		isJumping = p_mech.isJumping();
		isDown = p_mech.isDown();
		// Both flags come from the single state value, so destroyed and shutdown are never true
		// together.
		isDestroyed = p_mech.getState() == Mech.STATE.destroyed;
		isShutdown = p_mech.getState() == Mech.STATE.shutdown;
		
		heatMovementModifier = p_mech.getHeatMovementModifier();
		damageMovementModifier = p_mech.getDamageMovementModifier();
		// The shown to-hit value adds the mech's base, heat and sensor modifiers; for example, 1 +
		// 2 + 0 gives 3, and a downed mech adds 2 more to make 5.
		int l_toHit = p_mech.getToHitModifier() + p_mech.getHeatFireModifier() + p_mech.getSensorHitModifier();
		if(p_mech.isDown())
			l_toHit += 2;
		toHitModifier = l_toHit;
		
		// Map
		Map<ExternalStructure.ID, ExternalStructureImmutable> l_externalStructuresMap = new EnumMap<ExternalStructure.ID, ExternalStructureImmutable>(
				ExternalStructure.ID.class);

		// In an EnumMap, entries iterate in enum order, and a second structure with the same ID
		// replaces the first.
		for (ExternalStructure l_externalStructure : p_mech.getExternalStructures())
		{
			l_externalStructuresMap.put(l_externalStructure.getId(),
												  l_externalStructure.createImmutableDisplayObject(round));
		}

		externalStructures = l_externalStructuresMap;
		
		// Internal structures are keyed the same way, by their description IDs.
		Map<InternalStructureDescription.ID, InternalStructureImmutable> l_internalStructuresMap = new EnumMap<InternalStructureDescription.ID, InternalStructureImmutable>(InternalStructureDescription.ID.class);

		for(InternalStructure l_internalStructure : p_mech.getInternalStructures())
		{
			l_internalStructuresMap.put(l_internalStructure.getId(), l_internalStructure.createImmutableDisplayObject(round));
		}
		
		internalStructures = l_internalStructuresMap;
		
		isArmorReduced = p_mech.isArmorReduced();
		// Reduced armour always counts as damaged; only when armour is intact does the mech's own
		// damage flag decide.
		if(isArmorReduced )
			isDamaged = true;
		else
			isDamaged = p_mech.isDamaged();
		
		engineHits = p_mech.getEngine().getHits();
		gyroHits = p_mech.getGyro().getHits();
		lifeSupportHits = p_mech.getLifeSupportHits();
		sensorHits = p_mech.getSensorHits();
		
		baseMovementRate = p_mech.baseMovementRate();
		
		name = p_mech.getMechType().getName();
		// The weight class is taken from the mech type's class, not from the current loadout.
		weightClass = p_mech.getMechType().getMechClass().getWeight();
	}

	/**
	 * Comparisons are strict, unlike MechImmutable.heatColor: heat of exactly 1900 is yellow here,
	 * and exactly 800 is green.
	 */
	public Color heatColor()
	{
		if (getHeat() > 1900)
			return ColorSupport.myRed;

		if (getHeat() > 1400)
			return ColorSupport.myYellow;

		if (getHeat() > 800)
			return ColorSupport.myBlue;

		return ColorSupport.myGreen;
	}

	/**
	 * Checks run in priority order: dead pilot, surrendered, destroyed, ejected, escaped pilot,
	 * then down or up. A destroyed mech with a dead pilot therefore reads "Dead". A null pilot
	 * skips both pilot checks.
	 */
	public String getMechStatusString(Mech p_mech)
	{
		Pilot l_pilot = p_mech.getPilot();
		
		if(l_pilot != null)
		{
			if(l_pilot.isDead())
				return "Dead";
		}
		
		if(p_mech.getState() == Mech.STATE.surendered)
			return "Surrendered";
		
		if (p_mech.getState() == Mech.STATE.destroyed)
			return "Destroyed";
		
		if (p_mech.getState() == Mech.STATE.ejected)
			return "Ejected";		

		if(l_pilot != null)
		{
			if (l_pilot.getState() == model.Character.STATE.escaped)
				return "Escaped";
		}
		
		if (p_mech.isDown())
			return "Mech is DOWN";
		return "Mech is UP";
	}
	
	public String getMechStatusString()
	{
		return mechStatusString;
	}

	/**
	 * Orientations 1..6 go clockwise starting from east; any other value yields "UNKNOWN".
	 */
	public String getOrientationString()
	{
		if (getOrientation() == 1)
			return "E";

		if (getOrientation() == 2)
			return "SE";

		if (getOrientation() == 3)
			return "SW";

		if (getOrientation() == 4)
			return "W";

		if (getOrientation() == 5)
			return "NW";

		if (getOrientation() == 6)
			return "NE";

		return "UNKNOWN";
	}

	/**
	 * Only 1 and -1 have their own labels; 0 or any other value reads "Center".
	 */
	public String getSwivelModeString()
	{
		if (getSwivelMode() == 1)
			return "Right";

		if (getSwivelMode() == -1)
			return "Left";

		return "Center";
	}

	public int getHeat()
	{
		return heat;
	}

	public boolean isDown()
	{
		return isDown;
	}

	public boolean isDestroyed()
	{
		return isDestroyed;
	}

	public boolean isJumping()
	{
		return isJumping;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public int getSwivelMode()
	{
		return swivelMode;
	}

	public int getHeatSinks()
	{
		return heatSinks;
	}

	public List<AttackComponentImmutable> getAttackComponents()
	{
		return attackComponents;
	}

	public long getRound()
	{
		return round;
	}

	public int getDamageMovementModifier()
	{
		return damageMovementModifier;
	}

	public int getHeatMovementModifier()
	{
		return heatMovementModifier;
	}	
	
	public int getToHitModifier()
	{
		return toHitModifier;
	}

	public Map<ExternalStructure.ID, ExternalStructureImmutable> getExternalStructures()
	{
		return externalStructures;
	}

	public Map<InternalStructureDescription.ID, InternalStructureImmutable> getInternalStructures()
	{
		return internalStructures;
	}
	
	public int getEngineHits()
	{
		return engineHits;
	}
	
	public int getGyroHits()
	{
		return gyroHits;
	}
	
	public int getLifeSupportHits()
	{
		return lifeSupportHits;
	}

	public int getSensorHits()
	{
		return sensorHits;
	}
	
	public int getBaseMovementRate()
	{
		return baseMovementRate;
	}
	
	public int getWeightClass()
	{
		return weightClass;
	}
	
	public String getName()
	{
		return name;
	}

	public boolean isShutdown()
	{
		return isShutdown;
	}
	
	public boolean isDamaged()
	{
		return isDamaged;
	}

	public boolean canJump()
	{
		return canJump;
	}
	
	public boolean isArmorReduced()
	{
		return isArmorReduced;
	}
}

/*
 * Holds one mech's full game state: external armor sections linked to internal sections, its
 * components (engine, gyro, cockpit, sensors, life support, arms, legs and weapons), heat, its
 * terrain and facing, and its STATE. Movement, turning, swivel, jump and down changes update that
 * state and then wake the queued WaitOnEnemyAction observers once, clearing the queue. Combat
 * helpers derive modifiers from heat, leg damage, gyro and sensor hits and the pilot's move
 * action, while canFireWeapons and isInFiringArc decide whether a chosen set of attack components
 * may fire at a pixel position. Structure lookups go through EnumMap caches that are built from
 * the current lists on first use. A freshly built mech goes through createBasicStructure; a loaded
 * one must go through reconstructAfterXMLLoad before use.
 */
package model;

import access.AbstractLoader;

import client.model.MechImmutable;
import client.model.MechStatusImmutable;

import control.WaitOnEnemyAction;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Most derived values, such as weight, movement, modifiers and hit counts, are recomputed on each
 * call from current damage, heat and equipment rather than stored.
 */
public class Mech {
	/**
	 * eject, surrender and shutdown also shut the engine down; restart sets ok and restarts it.
	 */
	public enum STATE {ok, shutdown, surendered, destroyed, ejected};
	
	private MechType mechType;
	/**
	 * Facing as a side number from 1 to 6: turnLeft and turnRight wrap within that range,
	 * moveForward steps to the terrain attached on this side, and moveBackward steps to the
	 * opposite side.
	 */
	private int orientation;
	private Terrain terrain;
	private AbstractLoader loader;
	private List<ExternalStructure> externalStructures;
	private List<InternalStructure> internalStructures;
	private int jumpJets;
	private int heatSinks;  		//number of heatsinks
	/**
	 * addHeat keeps this at zero or above, but setHeat stores any value. The heat modifiers only
	 * change at steps of 500.
	 */
	private int heat;
	private int swivelMode; 		//-1=left 0=none 1=right
	private List<Weapon> weapons = new ArrayList<Weapon>();
	private List<Arm> arms = new ArrayList<Arm>();
	private List<Leg> legs = new ArrayList<Leg>();
	private Engine engine;
	private Gyro gyro;
	private List<Sensors> sensors = new ArrayList<Sensors>();
	private List<LifeSupport> lifeSupport = new ArrayList<LifeSupport>();
	private Cockpit cockpit;
	private STATE state;
	private boolean isJumping = false;
	private boolean isDown = false;
	//actions waiting for a change of this mech, signalled once and then cleared
	private List<WaitOnEnemyAction> observers;
	private Pilot pilot;
	private long lastShutdownCheckRound;
	private long lastAmmoExplosionCheckRound;
	/**
	 * Filled on the first lookup and never cleared here, so later lookups return the entries of
	 * the list that was present at that time.
	 */
	private Map<ExternalStructure.ID, ExternalStructure> externalStructuresMapCache;
	/**
	 * Same lazy cache as the external one, keyed by internal structure id.
	 */
	private Map<InternalStructureDescription.ID, InternalStructure> internalStructuresMapCache;

	public MechImmutable createImmutableDisplayObject(long round) {
		return new MechImmutable(this, round);
	}

	public MechStatusImmutable createImmutableStatusDisplayObject(long round) {
		return new MechStatusImmutable(this, round);
	}

	public STATE getState() {
		return state;
	}

	public void setState(STATE state) {
		this.state = state;
	}
	
	public Pilot getPilot() {
		return pilot;
	}

	public void setPilot(Pilot pilot) {
		this.pilot = pilot;
	}

	/**
	 * Creates the list on first access, so callers and signalObservers never see null.
	 */
	public List<WaitOnEnemyAction> getObservers() {
		if (observers == null) {
			observers = new ArrayList<WaitOnEnemyAction>();
		}
		return observers;
	}

	public void setObservers(ArrayList<WaitOnEnemyAction> observers) {
		this.observers = observers;
	}

	/**
	 * Increments only while the mode is below 1, keeping it within -1..1. A call at full right
	 * swivel changes nothing and signals no one.
	 */
	public void swivelRight() {
		if (getSwivelMode()<1) {
			setSwivelMode(getSwivelMode()+1);
			signalObservers();
		}
	}
	
	/**
	 * Mirror of swivelRight: it stops at -1, and observers are signalled only when the mode
	 * actually changes.
	 */
	public void swivelLeft() {
		if (getSwivelMode()>-1) {
			setSwivelMode(getSwivelMode()-1);
			signalObservers();
		}
	}
	
	/**
	 * Reports only whether any jump jets are fitted, not whether they are damaged.
	 */
	public String jumpStateString() {
		if (getJumpJets() == 0) {
			return "NO";
		} else {
			return "OK";
		}
	}
	
	/**
	 * Integer division truncates, so heat from 0 to 899 gives 0, 900 gives 1 and 1400 gives 2.
	 */
	public int getHeatFireModifier() {
		return (getHeat() - 400) / 500;
	}
	
	/**
	 * Evaluated left to right in integer arithmetic. With a base rate of 20 and heat 1000:
	 * 20*20/100 = 4, times 1000/500 = 2, gives 8. With a base rate of 8, 64/100 is 0, so heat
	 * never adds anything.
	 */
	public int getHeatMovementModifier() {
		if (getHeat() < 500) {
			return 0;
		}
		return (baseMovementRate() * baseMovementRate() / 100 * (getHeat() / 500 ));
	}
	
	/**
	 * Each leg adds five times its damage modifier, capped at 100. Legs at 6 and 8 give 30 + 40 =
	 * 70.
	 */
	public int getDamageMovementModifier() {
		int damageModifier = 0;
		for (Leg leg : getLegs()) {
			damageModifier = damageModifier + leg.getDamageModifier() * 5;
		}
		if (damageModifier > 100) {
			damageModifier = 100;
		}
		return damageModifier;
	}
	
	/**
	 * Returns the current move action's modifier, or 0 when there is no pilot or no move action
	 * yet.
	 */
	public int getToHitModifier() {
		Pilot pilot = getPilot();
		if (pilot != null && pilot.getMoveAction() != null) {
			return pilot.getMoveAction().getToHitMovementModifier();
		} else {
			return 0;
		}
	}

	/**
	 * Same fallback as getToHitModifier, but it reads the defensive modifier that applies when
	 * this mech is the target.
	 */
	public int getToBeHitModifier() {
		Pilot pilot = getPilot();
		if (pilot != null && pilot.getMoveAction() != null) {
			return pilot.getMoveAction().getToBeHitMovementModifier();
		} else {
			return 0;
		}
	}
	
	/**
	 * One destroyed sensor gives 2, two or more give 8, and none gives 0.
	 */
	public int getSensorHitModifier() {
		int sensorHits = getSensorHits();
		if (sensorHits == 1) {
			return 2;
		} else {
			if (sensorHits > 1) {
				return 8;
			} else {
				return 0;
			}
		}
	}
	
	/**
	 * Matches by the identity of the internal structure, so a weapon mounted in an arm gets that
	 * arm's modifier. Components outside any arm or leg get 0.
	 */
	public int getToHitModifierFor(AttackComponent component) {
		//TODO get better solution than iterating over all extremities
		for (Extremity extremity : getExtremities()) {
			if (extremity.getInternalStructure() == component.getInternalStructure()) {
				return extremity.getToHitModifier();
			}
		}
		return 0;
	}
	
	/**
	 * One gyro hit adds 3 and two or more add 13, since the two conditions exclude each other.
	 * Both legs' to-hit modifiers are added as well, so the leg list built by
	 * connectExternalAndInternalStructures must already exist.
	 */
	public int getDamagePilotingSkillModifier() {
		int modifier = 0;
		//TODO other modifiers
		if (getGyro().getHits() == 1) {
			modifier = modifier + 3; 
		}
		if (getGyro().getHits() > 1) {
			modifier = modifier + 13; 
		}
		modifier = modifier + getLeg(InternalStructureDescription.ID.LeftLeg).getToHitModifier() + getLeg(InternalStructureDescription.ID.RightLeg).getToHitModifier();
		return modifier;
	}

    /**
     * Compares actual weight with the class weight using a tolerance of 0.2, and consumes values
     * from the shared Game random. Overweight example: 52.5 against 50 gives (int)3.5 = 3, and
     * nextInt(6) (0..5) is below 3 with chance 3/6, which returns 1. An excess of five or more
     * gives a modifier of at least 6, so it always returns 1. The underweight modifier is capped
     * at 4, so -1 comes back at most 4/6 of the time.
     */
    public int getOverUnderWeightModification() {
        float weight = getWeight();
        if (weight - 0.2 > getMechType().getMechClass().getWeight()) {
            int modifier = (int) (weight - getMechType().getMechClass().getWeight() + 1.0f);
            if (Game.getRandom().nextInt(6) < modifier) {
                return 1;
            }
        }

        if (weight + 0.2 < getMechType().getMechClass().getWeight()) {
            int modifier = (int) (getMechType().getMechClass().getWeight() - weight + 1.0f);
            //TODO is this necessary??
            if (modifier > 4) {
                modifier = 4;
            }
            if (Game.getRandom().nextInt(6) < modifier) {
                return -1;
            }
        }
        return 0;
    }
	
	/**
	 * Each heat sink removes one unit from the engine's output, so the result can be negative.
	 */
	public int getHeatPerRound() {
		return getEngine().getHeatPerRound() - heatSinks;
	}
	
	/**
	 * Clamps at zero: heat 3 plus -5 gives 0 rather than -2.
	 */
	public void addHeat(int amount) {
		//don't lower than 0
		if (getHeat() + amount < 0) {
			setHeat(0);
			return;
		}
		setHeat(getHeat() + amount);
	}
	
	/**
	 * The mech and its MechType each get their own separately created default structures, and each
	 * set is linked on its own. Sharing instances would let damage to the mech alter the template
	 * that isArmorReduced compares against.
	 */
	public void createBasicStructure() {
		setMechType(new MechType());
		setExternalStructures(ExternalStructure.createDefaultStructures());
		getMechType().setExternalStructures(ExternalStructure.createDefaultStructures());
		setInternalStructures(InternalStructure.createDefaultStructures());
		getMechType().setInternalStructureTypes(InternalStructureType.createDefaultStructures());
		connectExternalAndInternalStructures();
		getMechType().connectExternalAndInternalStructures();
	}
	
	/**
	 * Each external section points to one internal section, and each internal section collects its
	 * own external sections plus damage-transfer sections: the side torsos transfer to the centre
	 * torso, and the arms and legs to their side torso. The arms and legs are then rebuilt as new
	 * objects, replacing any existing ones.
	 */
	public void connectExternalAndInternalStructures() {
		//links in both directions are needed
		lookupExternalStructure(ExternalStructure.ID.Head).setInternalStructure(lookupInternalStructure(InternalStructureDescription.ID.Head));
		lookupExternalStructure(ExternalStructure.ID.LeftFrontTorso).setInternalStructure(lookupInternalStructure(InternalStructureDescription.ID.LeftTorso));
		lookupExternalStructure(ExternalStructure.ID.LeftBackTorso).setInternalStructure(lookupInternalStructure(InternalStructureDescription.ID.LeftTorso));
		lookupExternalStructure(ExternalStructure.ID.CenterFrontTorso).setInternalStructure(lookupInternalStructure(InternalStructureDescription.ID.CenterTorso));
		lookupExternalStructure(ExternalStructure.ID.CenterBackTorso).setInternalStructure(lookupInternalStructure(InternalStructureDescription.ID.CenterTorso));
		lookupExternalStructure(ExternalStructure.ID.RightFrontTorso).setInternalStructure(lookupInternalStructure(InternalStructureDescription.ID.RightTorso));
		lookupExternalStructure(ExternalStructure.ID.RightBackTorso).setInternalStructure(lookupInternalStructure(InternalStructureDescription.ID.RightTorso));
		lookupExternalStructure(ExternalStructure.ID.LeftArm).setInternalStructure(lookupInternalStructure(InternalStructureDescription.ID.LeftArm));
		lookupExternalStructure(ExternalStructure.ID.RightArm).setInternalStructure(lookupInternalStructure(InternalStructureDescription.ID.RightArm));
		lookupExternalStructure(ExternalStructure.ID.LeftLeg).setInternalStructure(lookupInternalStructure(InternalStructureDescription.ID.LeftLeg));
		lookupExternalStructure(ExternalStructure.ID.RightLeg).setInternalStructure(lookupInternalStructure(InternalStructureDescription.ID.RightLeg));

		lookupInternalStructure(InternalStructureDescription.ID.Head).getExternalStructures().add(lookupExternalStructure(ExternalStructure.ID.Head));
		InternalStructure leftTorso = lookupInternalStructure(InternalStructureDescription.ID.LeftTorso);
		leftTorso.getDamageTransferStructures().add(lookupExternalStructure(ExternalStructure.ID.CenterFrontTorso));
		leftTorso.getDamageTransferStructures().add(lookupExternalStructure(ExternalStructure.ID.CenterBackTorso));
		leftTorso.getExternalStructures().add(lookupExternalStructure(ExternalStructure.ID.LeftFrontTorso));
		leftTorso.getExternalStructures().add(lookupExternalStructure(ExternalStructure.ID.LeftBackTorso));
		InternalStructure centerTorso = lookupInternalStructure(InternalStructureDescription.ID.CenterTorso);
		centerTorso.getExternalStructures().add(lookupExternalStructure(ExternalStructure.ID.CenterFrontTorso));
		centerTorso.getExternalStructures().add(lookupExternalStructure(ExternalStructure.ID.CenterBackTorso));
		InternalStructure rightTorso = lookupInternalStructure(InternalStructureDescription.ID.RightTorso);
		rightTorso.getDamageTransferStructures().add(lookupExternalStructure(ExternalStructure.ID.CenterFrontTorso));
		rightTorso.getDamageTransferStructures().add(lookupExternalStructure(ExternalStructure.ID.CenterBackTorso));
		rightTorso.getExternalStructures().add(lookupExternalStructure(ExternalStructure.ID.RightFrontTorso));
		rightTorso.getExternalStructures().add(lookupExternalStructure(ExternalStructure.ID.RightBackTorso));
		InternalStructure leftArm = lookupInternalStructure(InternalStructureDescription.ID.LeftArm);
		leftArm.getDamageTransferStructures().add(lookupExternalStructure(ExternalStructure.ID.LeftFrontTorso));
		leftArm.getDamageTransferStructures().add(lookupExternalStructure(ExternalStructure.ID.LeftBackTorso));
		leftArm.getExternalStructures().add(lookupExternalStructure(ExternalStructure.ID.LeftArm));
		InternalStructure rightArm = lookupInternalStructure(InternalStructureDescription.ID.RightArm);
		rightArm.getDamageTransferStructures().add(lookupExternalStructure(ExternalStructure.ID.RightFrontTorso));
		rightArm.getDamageTransferStructures().add(lookupExternalStructure(ExternalStructure.ID.RightBackTorso));
		rightArm.getExternalStructures().add(lookupExternalStructure(ExternalStructure.ID.RightArm));
		InternalStructure leftLeg = lookupInternalStructure(InternalStructureDescription.ID.LeftLeg);
		leftLeg.getDamageTransferStructures().add(lookupExternalStructure(ExternalStructure.ID.LeftFrontTorso));
		leftLeg.getDamageTransferStructures().add(lookupExternalStructure(ExternalStructure.ID.LeftBackTorso));
		leftLeg.getExternalStructures().add(lookupExternalStructure(ExternalStructure.ID.LeftLeg));
		InternalStructure rightLeg = lookupInternalStructure(InternalStructureDescription.ID.RightLeg);
		rightLeg.getDamageTransferStructures().add(lookupExternalStructure(ExternalStructure.ID.RightFrontTorso));
		rightLeg.getDamageTransferStructures().add(lookupExternalStructure(ExternalStructure.ID.RightBackTorso));
		rightLeg.getExternalStructures().add(lookupExternalStructure(ExternalStructure.ID.RightLeg));	

		//initialize arms and legs lists
		List<Arm> arms = new ArrayList<Arm>(2);
		// The left part goes in at index 0 and the right at index 1. canFireWeapons reads the legs
		// by these positions.
		arms.add(new Arm(lookupInternalStructure(InternalStructureDescription.ID.LeftArm)));
		arms.add(new Arm(lookupInternalStructure(InternalStructureDescription.ID.RightArm)));
        setArms(arms);
		List<Leg> legs = new ArrayList<Leg>(2);
		legs.add(new Leg(lookupInternalStructure(InternalStructureDescription.ID.LeftLeg)));
		legs.add(new Leg(lookupInternalStructure(InternalStructureDescription.ID.RightLeg)));
        setLegs(legs);
	}
	
	/**
	 * Linear search on the id of each arm's internal structure. It returns null for ids that are
	 * not arms.
	 */
	public Arm getArm(InternalStructureDescription.ID armLocation) {
		for (Arm arm : getArms()) {
			if (arm.getInternalStructure().getId() == armLocation) {
				return arm; 
			}
		}
		//should not happen
		return null;
	}
	
	/**
	 * Same search over the legs. getDamagePilotingSkillModifier and movementRequiresSkillRoll call
	 * the result without a null check.
	 */
	public Leg getLeg(InternalStructureDescription.ID legLocation) {
		for (Leg leg : getLegs()) {
			if (leg.getInternalStructure().getId() == legLocation) {
				return leg; 
			}
		}
		//should not happen
		return null;
	}
	
	/**
	 * The cast applies only to weight*100, and the division is integer. Weight 50 with engine
	 * rating 250 gives 5000/250 = 20. A rating of 0 throws ArithmeticException.
	 */
	public int baseMovementRate() {
		return (int) (getWeight() * 100) / getEngine().getEngineRating();
	}
	
	/**
	 * Heat only adds to the base rate, since getHeatMovementModifier is never negative.
	 */
	public int currentMovementRounds() {
		return baseMovementRate() + getHeatMovementModifier();
	}
		
	public void addWeapon(Weapon weapon) {
		getWeapons().add(weapon);
	}
	
	public MechType getMechType() {
		return mechType;
	}

	public int getOrientation() {
		return orientation;
	}

    /**
     * Adds the swivel (-1..1) to the facing and wraps into 1..6. Facing 1 with left swivel gives
     * 0, which becomes 6, and facing 6 with right swivel gives 7, which becomes 1.
     */
    public int getSwiveledOrientation() {
        int swivelOrientation = getOrientation() + getSwivelMode();
        if (swivelOrientation < 1) {
            swivelOrientation = swivelOrientation + 6;
        }
        if (swivelOrientation > 6) {
            swivelOrientation = swivelOrientation - 6;
        }
        return swivelOrientation;
    }

	public Terrain getTerrain() {
		return terrain;
	}
	
	public void setMechType(MechType mechType) {
		this.mechType = mechType;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	/**
	 * Setting the same terrain does nothing and signals no one. Otherwise the mech leaves the old
	 * terrain's list before joining the new one, and null simply removes it from the map.
	 */
	public void setTerrain(Terrain terrain) {
		if (this.terrain == terrain) {
			return;
		}
		if (this.terrain != null) {
			this.terrain.removeMech(this);
		}
		this.terrain = terrain;
		if (this.terrain != null) {
			this.terrain.addMech(this);
		}
		signalObservers();
	}
	
	/**
	 * Uses the body facing, not the swiveled one. setTerrain already signals and clears the queue,
	 * so the second call only reaches observers added in between.
	 */
	public void moveForward() {
		setTerrain(getTerrain().getAttachedTerrain(getOrientation()));
		//TODO check if move is valid, at least for player mech
		signalObservers();
	}
	
	/**
	 * Steps toward the side opposite the facing, leaving the facing itself unchanged.
	 */
	public void moveBackward() {
		setTerrain(getTerrain().getAttachedTerrain(getInverseOrientation()));
		signalObservers();
	}
	
	/**
	 * Adds 3 for sides 1 to 3 and subtracts 3 for sides 4 to 6: 2 gives 5, and 4 gives 1.
	 */
	public int getInverseOrientation() {
		if (getOrientation() - 3 < 1) {
			return getOrientation() + 3;
		} else {
			return getOrientation() - 3;
		}
	}
	
	/**
	 * Wraps from 6 to 1. A right swivel is centred after turning right, while a left swivel is
	 * kept.
	 */
	public void turnRight() {
		if (getOrientation()==6) {
			setOrientation(1);
		} else {
			setOrientation(getOrientation()+1);
		}
		if (getSwivelMode()==1) {
			setSwivelMode(0);
		}
		
		signalObservers();
	}

	/**
	 * Wraps from 1 to 6. A left swivel is centred after turning left, while a right swivel is
	 * kept.
	 */
	public void turnLeft() {
		if (getOrientation()==1) {
			setOrientation(6);
		} else {
			setOrientation(getOrientation()-1);
		}
		if (getSwivelMode()==-1) {
			setSwivelMode(0);
		}
		signalObservers();
	}
	

	public AbstractLoader getLoader() {
		return loader;
	}

	public void setLoader(AbstractLoader loader) {
		this.loader = loader;
	}

	public List<ExternalStructure> getExternalStructures() {
		return externalStructures;
	}

	public void setExternalStructures(List<ExternalStructure> externalStructures) {
		this.externalStructures = externalStructures;
	}
	
	/**
	 * If two structures share an id, the last one in the list wins. An id that is not present
	 * returns null.
	 */
	public ExternalStructure lookupExternalStructure(ExternalStructure.ID id) {
		if (externalStructuresMapCache == null) {
			Map<ExternalStructure.ID, ExternalStructure> externalStructuresMap = new EnumMap<ExternalStructure.ID, ExternalStructure>(ExternalStructure.ID.class);
			for (ExternalStructure externalStructure : getExternalStructures()) {
				externalStructuresMap.put(externalStructure.getId(), externalStructure);
			}
			externalStructuresMapCache = externalStructuresMap;
		}
		return externalStructuresMapCache.get(id);
	}

	public List<InternalStructure> getInternalStructures() {
		return internalStructures;
	}

	public void setInternalStructures(List<InternalStructure> internalStructures) {
		this.internalStructures = internalStructures;
	}
	
	/**
	 * Same lazy EnumMap as the external lookup, built from getInternalStructures.
	 */
	public InternalStructure lookupInternalStructure(InternalStructureDescription.ID id) {
		if (internalStructuresMapCache == null) {
			Map<InternalStructureDescription.ID, InternalStructure> internalStructuresMap = new EnumMap<InternalStructureDescription.ID, InternalStructure>(InternalStructureDescription.ID.class);
			for (InternalStructure internalStructure : getInternalStructures()) {
				internalStructuresMap.put(internalStructure.getId(), internalStructure);
			}
			internalStructuresMapCache = internalStructuresMap;
		}
		return internalStructuresMapCache.get(id);
	}

	public int getHeatSinks() {
		return heatSinks;
	}

	public int getJumpJets() {
		return jumpJets;
	}

	public void setHeatSinks(int heatSinks) {
		this.heatSinks = heatSinks;
	}

	public void setJumpJets(int jumpJets) {
		this.jumpJets = jumpJets;
	}

	public int getHeat() {
		return heat;
	}

	public void setHeat(int heat) {
		this.heat = heat;
	}

	public int getSwivelMode() {
		return swivelMode;
	}

	public void setSwivelMode(int swivelMode) {
		this.swivelMode = swivelMode;
	}

	public List<Weapon> getWeapons() {
		return weapons;
	}
	
	public void setWeapons(List<Weapon> weapons) {
		this.weapons = weapons;
	}

	public List<Arm> getArms() {
		return arms;
	}

	public List<Leg> getLegs() {
		return legs;
	}

	/**
	 * Also sets each arm's back-reference to this mech. A null list throws here.
	 */
	public void setArms(List<Arm> arms) {
		this.arms = arms;
        for (Arm arm : arms) {
            arm.setMech(this);
        }
	}

	/**
	 * Sets each leg's back-reference to this mech in the same way as setArms.
	 */
	public void setLegs(List<Leg> legs) {
		this.legs = legs;
        for (Leg leg : legs) {
            leg.setMech(this);
        }
    }

	/**
	 * Returns a new list with the weapons first, then the arms, then the legs, so changing it does
	 * not change the mech.
	 */
	public ArrayList<AttackComponent> getAttackComponents() {
		ArrayList<AttackComponent> components = new ArrayList<AttackComponent>(getWeapons());
		components.addAll(getExtremities());
		return components;
	}
	
	/**
	 * Every queued observer is signalled once and the queue is replaced by an empty list, so an
	 * observer must call addObserver again to hear about later changes.
	 */
	public void signalObservers() {
		for(WaitOnEnemyAction observer : getObservers()) {
			observer.signal();
		}
		setObservers(new ArrayList<WaitOnEnemyAction>());
	}
	
	public void addObserver(WaitOnEnemyAction observer) {
		getObservers().add(observer);
	}
	
	/**
	 * Needs a pilot; without one this throws NullPointerException.
	 */
	public Color getColor() {
		return getPilot().getMechColor();
	}
	
	/**
	 * Counts destroyed sensor entries, which getSensorHitModifier and canFireWeapons turn into
	 * penalties.
	 */
	public int getSensorHits() {
		int hits = 0;		
		for (Sensors sensors : getSensors()) {
			if (sensors.isDestroyed()) {
				hits++;
			}
		}
		return hits;
	}
	
	/**
	 * Counts destroyed life support entries the same way as getSensorHits.
	 */
	public int getLifeSupportHits() {
		int hits = 0; 
		for (LifeSupport lifeSupport : getLifeSupport()) {
			if (lifeSupport.isDestroyed()){ 
				hits++;
			}
		}
		return hits;
	}
	
	/**
	 * Returns ">" for right swivel, "<" for left, and "C" otherwise.
	 */
	public String getSwivelModeShortString() {
		if (getSwivelMode()==1) {
			return ">";
		}
		if (getSwivelMode()==-1) {
			return "<";
		}
		return "C";
	}
	
	public void eject() {
		setState(STATE.ejected);
		getEngine().setShutdown(true);
	}

    public void surrender() {
		setState(STATE.surendered);
		getEngine().setShutdown(true);
    }
	
	public void shutdown() {
		setState(STATE.shutdown);
		getEngine().setShutdown(true);
	}

	public void restart() {
		setState(STATE.ok);
		getEngine().setShutdown(false);
	}

	/**
	 * Returns a new list with the arms first, then the legs.
	 */
	public List<Extremity> getExtremities() {
		List<Extremity> extremities = new ArrayList<Extremity>(getArms());
		extremities.addAll(getLegs());
		return extremities;
	}
	
	/**
	 * Returns false as soon as any rule fails, and an empty list passes every check. Each
	 * component must be able to fire and must have no recycle rounds left in this round.
	 */
	public boolean canFireWeapons(List<AttackComponent> components, long round) {
		for (AttackComponent component : components) {
			if (!component.canFire()) {
				return false;
			}
			if (component.getRecycleRoundsLeft(round) > 0) {
				return false;
			}
			InternalStructureDescription.ID location = component.getInternalStructure().getId();
			// Water limits apply only to weapons, not to punches or kicks. In medium water no
			// leg-mounted weapon may fire, and in deep water only weapons in the head may fire.
			if (getTerrain().getDescription().isWater() && component.isWeapon()) {
				if (terrain.getDescription().getId() == TerrainDescription.TerrainId.MediumWater) {
					if (location == InternalStructureDescription.ID.RightLeg) {
						return false;
					}
					if (location == InternalStructureDescription.ID.LeftLeg) {
						return false;
					}
				}
				if (terrain.getDescription().getId() == TerrainDescription.TerrainId.DeepWater) {
					if (location != InternalStructureDescription.ID.Head) {
						return false;
					}
				}
			}
			// While the mech is down, only components located in an arm may be used, whether they
			// are weapons or extremities.
			if (isDown) {
				if (location != InternalStructureDescription.ID.LeftArm && location != InternalStructureDescription.ID.RightArm) {
					return false;
				}
			}
		}
		// With two or more destroyed sensors, any weapon in the volley blocks it.
		if (getSensorHits() > 1) {
			for (Weapon weapon : getWeapons()) {
				if (components.contains(weapon)) {
					return false; 
				}
			}
		}
		// A kick with the left leg (index 0) fails if the right leg is also kicking, if the
		// standing right leg is still recycling or has a damage modifier above 6, or if any weapon
		// fires in the same volley.
		if (components.contains(getLegs().get(0))) {
			if (components.contains(getLegs().get(1))) {
				return false;	
			}
			Leg rightLeg = getLegs().get(1);
			if (rightLeg.getRecycleRoundsLeft(round) > 0) {
				return false;
			}
			if (rightLeg.getDamageModifier() > 6) {
				return false;
			}
			for (Weapon weapon : getWeapons()) {
				if (components.contains(weapon)) {
					return false; 
				}
			}	
		}
		// Mirror check for a kick with the right leg: the left leg must be ready and no more
		// damaged than 6, and no weapons may join. Kicking with both legs was already rejected
		// above.
		if (components.contains(getLegs().get(1))) {
			Leg leftLeg = getLegs().get(0);
			if (leftLeg.getRecycleRoundsLeft(round) > 0) {
				return false;
			}
			if (leftLeg.getDamageModifier() > 6) {
				return false;
			}
			for (Weapon weapon : getWeapons()) {
				if (components.contains(weapon)) {
					return false; 
				}
			}	
		}
		
		// A punch or kick cannot be combined with any other component mounted in the same limb.
		// For example, left arm plus a weapon in the left arm fails.
		for (Extremity extremity : getExtremities()) {
			if (components.contains(extremity)) {
				//check if another component is attached to this extremity
				List<InternalStructure> locations = new ArrayList<InternalStructure>(); 
				for (AttackComponent attackComponent : components) {
					if (attackComponent != extremity) {
						locations.add(attackComponent.getInternalStructure());
					}
				}
				if (locations.contains(extremity.getInternalStructure())) {
					return false;
				}
			}

		}
		return true;
	}
	
	/**
	 * Standing up requires the mech to be down, at most one gyro hit, and at most one destroyed
	 * leg.
	 */
	public boolean canStandUp() {
		if (!isDown()) {
			return false;
		}
		if (getGyro().getHits() > 1) {
			return false;
		}
		int legHits = 0;
		for (Leg leg : getLegs()) {
			if (leg.isDestroyed()) {
				legHits++;
			}
		}
		if (legHits > 1) {
			return false;
		}
		//TODO other checks
		return true;
	}
	
	/**
	 * Sums engine weight, jump jets (0.5 each below class 60, 1 each from 60 to 89, 2 each at 90
	 * and above), chassis (3 + class/10), gyro (floor((rating-5)/100 + 1)), armor at 1/16 per
	 * point, and one per heat sink, minus 10, plus intact weapons and ammo. Example: class 50 with
	 * 2 jets, rating 250, 160 armor and 10 sinks adds 1 + 8 + 3 + 10 + 10 - 10 = 22 to the engine
	 * weight before weapons.
	 */
	public float getWeight() {
		int mechClassWeight = getMechType().getMechClass().getWeight();
		float weight = getEngine().getWeight();
		weight += 0.5f * getJumpJets() * (mechClassWeight < 60 ? 1 : 0);
		weight += (1 * getJumpJets()) * ((mechClassWeight >= 60 && mechClassWeight < 90) ? 1 : 0);
		weight += (2 * getJumpJets()) * (mechClassWeight >= 90 ? 1 : 0);
		weight += 3 + (mechClassWeight / 10.0f); //"chassis"
		weight += (float)Math.floor((getEngine().getEngineRating() - 5) / 100.0f + 1); //gyro
		weight += (float) (externalArmorPoints() * 0.0625);
		weight += getHeatSinks(); 
		weight -= 10;
		float weaponWeight = 0;
		float ammoWeight = 0;
		for (Weapon weapon : getWeapons()) {
			// A weapon counts only while its own location is intact, and its ammo is checked
			// against the ammo's own location. Weight therefore drops with damage, which feeds
			// into baseMovementRate and getOverUnderWeightModification.
			if (!weapon.getInternalStructure().isDestroyed()) {
				weaponWeight += weapon.getDescription().getWeight();
			}
			if (weapon.getAmmo() != null) {
				if (!weapon.getAmmo().getInternalStructure().isDestroyed()) {
					ammoWeight += weapon.getAmmo().getWeight(); 
				}
			}
		}
		weight += weaponWeight + ammoWeight;
		return weight;
	}
	
	/**
	 * Sums the current armor of all external sections, which getWeight uses.
	 */
	public int externalArmorPoints() {
		int armorPoints = 0;
		for (ExternalStructure externalStructure : getExternalStructures()) {
			armorPoints += externalStructure.getArmor();
		}
		return armorPoints;
	}
	
	/**
	 * Sums the armor values of all internal sections.
	 */
	public int internalArmorPoints() {
		int armorPoints = 0;
		for (InternalStructure internalStructure : getInternalStructures()) {
			armorPoints += internalStructure.getArmor();
		}
		return armorPoints;
	}
	
	/**
	 * Line of sight is granted whenever either mech is jumping. Otherwise the decision is left to
	 * the terrain.
	 */
	public boolean hasLineOfSightTo(Mech enemy) {
		if (isJumping()) {
			return true;
		}
		if (enemy.isJumping()) {
			return true;
		}
		return getTerrain().hasLineOfSightTo(enemy.getTerrain());
	}
	
	/**
	 * The offset of this terrain's x position from the map centre, divided by the map width and
	 * halved. With width 800 and x 600, this gives (600-400)/800/2 = 0.125, and positions within
	 * the width give -0.25..0.25.
	 */
	public float getPanningPosition() {
		return ((getTerrain().getMap().getTerrainPositions().get(getTerrain()).x - getTerrain().getMap().getMapWidth() / 2)
				/ (float) getTerrain().getMap().getMapWidth()) / 2;
	}
	
	public boolean isDown() {
		return isDown;
	}

	/**
	 * Signals observers even when the value is unchanged.
	 */
	public void setDown(boolean isDown) {
		this.isDown = isDown;
		signalObservers();
	}

	public boolean isJumping() {
		return isJumping;
	}

	/**
	 * Like setDown, this signals observers on every call.
	 */
	public void setJumping(boolean isJumping) {
		this.isJumping = isJumping;
		signalObservers();
	}

	/**
	 * Matches the ammo by identity and returns null when no weapon uses it.
	 */
	public Weapon getWeapon(Ammo ammo) {
		for (Weapon weapon : getWeapons()) {
			if (weapon.getAmmo() == ammo) {
				return weapon;
			}
		}
		return null;
	}
	
	public Engine getEngine() {
		return engine;
	}

	public void setEngine(Engine engine) {
		this.engine = engine;
	}

	public Gyro getGyro() {
		return gyro;
	}

	public void setGyro(Gyro gyro) {
		this.gyro = gyro;
	}

	public List<LifeSupport> getLifeSupport() {
		return lifeSupport;
	}

	public void setLifeSupport(List<LifeSupport> lifeSupport) {
		this.lifeSupport = lifeSupport;
	}

	public List<Sensors> getSensors() {
		return sensors;
	}

	public void setSensors(List<Sensors> sensors) {
		this.sensors = sensors;
	}
	
	public Point getCenterPixelPosition() {
		return getTerrain().getMap().getCenterPixelPosition(getTerrain());
	}

	/**
	 * Legs use the body facing, while other components use the swiveled facing. The arc starts one
	 * side past the facing, is moved three sides for rear-firing components, and ends two sides
	 * before its start. The right arm widens the start by one side and the left arm widens the end
	 * by one. Both sides are wrapped into 1..6 and converted to map degrees.
	 */
	public boolean isInFiringArc(AttackComponent component, Point enemyPosition) {
		double startDegree;
		double endDegree;
		Point center = getCenterPixelPosition();
		if (center.equals(enemyPosition)) {
			return true;
		}

		int startSide;
		if (component.getInternalStructure().getDescription().getId() == InternalStructureDescription.ID.RightLeg || component
				.getInternalStructure().getDescription().getId() == InternalStructureDescription.ID.LeftLeg) {
			startSide = getOrientation() + 1;
		} else {
			startSide = getSwiveledOrientation() + 1; 
		}

		if (!component.isFireForward()) {
			startSide = startSide + 3;
		}

		int endSide = startSide - 2;

		if (component.getInternalStructure().getDescription().getId() == InternalStructureDescription.ID.RightArm) {
			startSide++;
		}
		if (component.getInternalStructure().getDescription().getId() == InternalStructureDescription.ID.LeftArm) {
			endSide--;
		}
		if (startSide > 6) {
			startSide = startSide - 6;
		}
		if (startSide <= 0) {
			startSide = startSide + 6;
		}
		if (endSide > 6) {
			endSide = endSide - 6;
		}
		if (endSide <= 0) {
			endSide = endSide + 6;
		}
		startDegree = getMapDegree(startSide);
		endDegree = getMapDegree(endSide);
		
		
		// Screen y grows downward, so it is subtracted the other way round to get angles measured
		// counterclockwise from +x, normalised to 0..360.
		double vertDistance = center.y - enemyPosition.y;
		double horizDistance = enemyPosition.x - center.x;
		double degree = Math.toDegrees(Math.atan2(vertDistance, horizDistance));

		if (degree < 0) {
			degree = 360d + degree;
		}

		// arc wraps around 0 degrees
		if (endDegree < startDegree) {
			// Facing 1 with a forward non-arm component gives start side 2 and end side 6 (after
			// wrapping 0), i.e. 360-cross to cross degrees. Because the end is below the start, a
			// target is inside when its angle is at least the start or at most the end. All
			// comparisons use truncated whole degrees.
			if ((int) degree >= (int) startDegree || (int) degree <= (int) endDegree) {
				return true;
			}
		} else {
		if ((int) degree >= (int) startDegree && (int) degree <= (int) endDegree) {
			return true;
		}
	}
	return false;
	}

	/**
	 * Sides 1 and 4 map to 0 and 180 degrees, and the others are offset from those by the map's
	 * cross degree. Any value outside 1..6 gives -1.
	 */
	private double getMapDegree(int side) {
		if (side == 1) {
			return 0;
		}
		if (side == 2) {
			return 360 - getTerrain().getMap().getCrossDegree();
		}
		if (side == 3) {
			return 180 + getTerrain().getMap().getCrossDegree();
		}
		if (side == 4) {
			return 180;
		}
		if (side == 5) {
			return 180 - getTerrain().getMap().getCrossDegree();
		}
		if (side == 6) {
			return getTerrain().getMap().getCrossDegree();
		}
		return -1;
	}
	
	/**
	 * Splits the attacker's angle into 60-degree sectors: 7 - round(deg/60), wrapped to 1..6, then
	 * rotated by the facing. With facing 1, an attacker at 0 degrees gives 7 -> 1, and one at 90
	 * degrees gives round(1.5) = 2 -> 5. The assert only runs when assertions are enabled.
	 */
	public int getHitDirection(Point enemyPosition) {
		Point center = getCenterPixelPosition();
		int direction;
		double degree = Math.toDegrees(Math.atan2(center.y - enemyPosition.y, enemyPosition.x - center.x));
		if (degree < 0) {
			degree = degree + 360;		
		}
		direction = (int) (7 - Math.round(degree / 60));
		if (direction > 6) {
			direction = direction - 6;
		}
		direction = direction + (7 - getOrientation());
		if (direction > 6) {
			direction = direction - 6;
		}
		assert(direction > 0 && direction <= 6): "Invalid Attackdirection";
		return direction;
	}
	
	/**
	 * A skill roll is needed if either leg's damage modifier is above 8.
	 */
	public boolean movementRequiresSkillRoll() {
		if (getLeg(InternalStructureDescription.ID.LeftLeg).getDamageModifier() > 8) {
			return true;
		}
		if (getLeg(InternalStructureDescription.ID.RightLeg).getDamageModifier() > 8) {
			return true;
		}
		return false;
		
	}
	
	/**
	 * A destroyed cockpit or a destroyed centre torso ends the fight, whatever other damage the
	 * mech has taken.
	 */
	public boolean canFight() {
		if (getCockpit().isDestroyed()) {
			return false;
		}
		if (lookupInternalStructure(InternalStructureDescription.ID.CenterTorso).isDestroyed()) {
			return false;
		}
		return true;
	}
	
	public void setCockpit(Cockpit cockpit) {
		this.cockpit = cockpit;
	}
	
	public Cockpit getCockpit() {
		return cockpit;
	}
	
	/**
	 * Damaged means any armor differs from the template, or any internal section or internal slot
	 * is destroyed.
	 */
	public boolean isDamaged() {
		if (isArmorReduced()) {
			return true;
		}
		for (InternalStructure internalStructure : getInternalStructures()) {
			if (internalStructure.isDestroyed()) {
				return true;
			}
			for (InternalSlot slot: internalStructure.getSlots()) {
				if (slot.isDestroyed()) {
					return true;
				}
			}
		}
		return false;
	}


    /**
     * Compares each section with the MechType template of the same id, so armor above the template
     * also counts as reduced.
     */
    public boolean isArmorReduced() {
		for (ExternalStructure externalStructure : getExternalStructures()) {
			if (externalStructure.getArmor() != getMechType().lookupExternalStructure(externalStructure.getId()).getArmor()) {
				return true;
			}
		}
		return false;
	}
	
	public void setLastShutdownCheckRound(long lastShutdownCheckRound) {
		this.lastShutdownCheckRound = lastShutdownCheckRound;
	}

	public long getLastShutdownCheckRound() {
		return lastShutdownCheckRound;
	}
	
	public void setLastAmmoExplosionCheckRound(long lastAmmoExplosionCheckRound) {
		this.lastAmmoExplosionCheckRound = lastAmmoExplosionCheckRound;
	}

	public long getLastAmmoExplosionCheckRound() {
		return lastAmmoExplosionCheckRound;
	}

	/**
	 * nextInt(6) gives 0..5, so the result covers every side from 1 to 6.
	 */
	public void setRandomOrientation() {
		setOrientation(Game.getRandom().nextInt(6) + 1);
		signalObservers();
	}

	//build components and attachements from XML information
	public void reconstructAfterXMLLoad() {
		//TODO cleaner way to reinitialize?
		getMechType().setInternalStructureTypes(InternalStructureType.createDefaultStructures());
		// This also creates new, empty Arm and Leg objects, which are filled from the loaded
		// components further down.
		connectExternalAndInternalStructures();

		//collect all components from InternalSlots
		List<InternalComponent> components = new ArrayList<InternalComponent>();
		for (InternalStructure internalStructure : getInternalStructures()) {
			internalStructure.reconstructAfterXMLLoad();
			// Slot i of the loaded structure maps to entry i of the type's slot list. Empty slots
			// leave their entry as it is.
			List<InternalComponentType> typeSlots = getMechType().lookupInternalStructureType(internalStructure.getId()).getComponentTypeSlots();
			int i = 0;
			for (InternalSlot slot: internalStructure.getSlots()) {
				if (slot.getComponent() != null) {
					//a component spanning multiple slots is collected only once
					typeSlots.set(i, slot.getComponent().getInternalComponentType());
					if (!components.contains(slot.getComponent())) {
						components.add(slot.getComponent());	
					}
				}
				i++;
			}
		}

		ExternalStructure.updateStructures(getExternalStructures());

		getMechType().reconstructAfterXMLLoad(this);
		// Both lists are emptied before being refilled from the loaded components, so calling this
		// again does not duplicate entries.
		setSensors(new ArrayList<Sensors>());
		setLifeSupport(new ArrayList<LifeSupport>());

		//register mech on its terrain
		if (getTerrain() != null) {
			getTerrain().addMech(this);
		}
		
		// Components are routed by id. The actuator lists use index 0 for the upper actuator and 1
		// for the lower, and List.set needs both entries to exist already.
		for (InternalComponent component : components) {
			int componentId = component.getId();    
			//arm and leg components linkage
			if (componentId == InternalComponentDescription.RightShoulder) {
				getArm(InternalStructureDescription.ID.RightArm).setShoulder((Shoulder) component);
			}
			if (componentId == InternalComponentDescription.RightArmUpperActuator) {
				getArm(InternalStructureDescription.ID.RightArm).getActuators().set(0, (Actuator) component);
			}
			if (componentId == InternalComponentDescription.RightArmLowerActuator) {
				getArm(InternalStructureDescription.ID.RightArm).getActuators().set(1, (Actuator) component);
			}
			if (componentId == InternalComponentDescription.RightHandActuator) {
				getArm(InternalStructureDescription.ID.RightArm).setHand((Hand) component);
			}
			if (componentId == InternalComponentDescription.LeftShoulder) {
				getArm(InternalStructureDescription.ID.LeftArm).setShoulder((Shoulder) component);
			}
			if (componentId == InternalComponentDescription.LeftArmUpperActuator) {
				getArm(InternalStructureDescription.ID.LeftArm).getActuators().set(0, (Actuator) component);
			}
			if (componentId == InternalComponentDescription.LeftArmLowerActuator) {
				getArm(InternalStructureDescription.ID.LeftArm).getActuators().set(1, (Actuator) component);
			}
			if (componentId == InternalComponentDescription.LeftHandActuator) {
				getArm(InternalStructureDescription.ID.LeftArm).setHand((Hand) component);
			}
			if (componentId == InternalComponentDescription.RightHipActuator) {
				getLeg(InternalStructureDescription.ID.RightLeg).setHip((Hip) component);
			}
			if (componentId == InternalComponentDescription.RightLegUpperActuator) {
				getLeg(InternalStructureDescription.ID.RightLeg).getActuators().set(0, (Actuator) component);
			}
			if (componentId == InternalComponentDescription.RightLegLowerActuator) {
				getLeg(InternalStructureDescription.ID.RightLeg).getActuators().set(1, (Actuator) component);
			}
			if (componentId == InternalComponentDescription.RightFootActuator) {
				getLeg(InternalStructureDescription.ID.RightLeg).setFoot((Foot) component);
			}
			if (componentId == InternalComponentDescription.LeftHipActuator) {
				getLeg(InternalStructureDescription.ID.LeftLeg).setHip((Hip) component);
			}
			if (componentId == InternalComponentDescription.LeftLegUpperActuator) {
				getLeg(InternalStructureDescription.ID.LeftLeg).getActuators().set(0, (Actuator) component);
			}
			if (componentId == InternalComponentDescription.LeftLegLowerActuator) {
				getLeg(InternalStructureDescription.ID.LeftLeg).getActuators().set(1, (Actuator) component);
			}
			if (componentId == InternalComponentDescription.LeftFootActuator) {
				getLeg(InternalStructureDescription.ID.LeftLeg).setFoot((Foot) component);
			}

			//other components
			if (componentId == InternalComponentDescription.LifeSupport) {
				getLifeSupport().add((LifeSupport) component);
			}
			if (componentId == InternalComponentDescription.Sensors) {
				getSensors().add((Sensors) component);
			}
			if (componentId == InternalComponentDescription.Cockpit) {
				setCockpit((Cockpit) component);
			}

			if (componentId == InternalComponentDescription.Engine) {
				setEngine((Engine) component);
			}
			if (componentId == InternalComponentDescription.Gyro) {
				setGyro((Gyro) component);
			}
		}
		//reconstruct gyro hits
		int gyroHits = 0;
		// Hits equal the number of destroyed gyro slots. This needs a gyro among the loaded
		// components; otherwise it throws NullPointerException.
		for (InternalSlot slot : getGyro().getSlots()) {
			if (slot.isDestroyed()) {
				gyroHits++;
			}
		}
		getGyro().setHits(gyroHits);

		//reconstruct engine hits
		int engineHits = 0;
		// Engine hits are rebuilt in the same way from destroyed engine slots.
		for (InternalSlot slot : getEngine().getSlots()) {
			if (slot.isDestroyed()) {
				engineHits++;
			}
		}
		getEngine().setHits(engineHits);

		//lookup engine type
		getMechType().setEngineType(getEngine().getEngineType());

		//relink mechType internal components
		List<InternalComponentType> componentTypes = new ArrayList<InternalComponentType>(components.size());
		for (InternalComponent component : components) {
			//This is needed for components that span multiple slots: do not add multiple slots again
			boolean addslot = true;
			// Multi-slot components whose description has an alpha id already in the list are
			// skipped. Single-slot components are always added, so two separate parts of the same
			// kind both appear.
			if (component.getRequiredSlots() > 1) {
				for (InternalComponentType componentType : componentTypes) {
					if (componentType.getInternalComponentDescription().getAlphaId().equals(component.getInternalComponentType().getInternalComponentDescription().getAlphaId())) {
						addslot = false;
					}
				}
			}
			if (addslot) {
				componentTypes.add(component.getInternalComponentType());
			}
		}
		getMechType().setInternalComponentTypes(componentTypes);
		
		//reset the last shot of all weapons
		for (Weapon weapon : getWeapons()) {
			// Every weapon's last shot is set to -1, so shot timing saved in the XML is not kept
			// after loading.
			weapon.setLastShot(-1l);
		}
	}
}

/*
 * Resolves one attack component fired by a pilot's mech at another pilot's mech. start first
 * checks whether the target is ejected, surrendered or dead. If so, a question panel asks the
 * shooter whether to go on: ContinueResponse resumes the roll and BreakResponse stops. The target
 * number combines shooter modifiers with target-side ones, refuses values above 12 and is passed
 * clamped to a skill-roll panel. The panel's success, failure and cancel answers come back into
 * handleCallback. Success draws the effect and hits the target; failure may scatter a weapon shot.
 * Leg-mounted components also start a piloting roll.
 */
package control;

import control.panel.FireWeaponSkillRollPanelControl;
import control.panel.PilotingSkillRollPanelControl;
import control.panel.QuestionPanelControl;

import java.awt.Point;
import java.util.List;
import java.util.logging.Level;

import model.AttackComponent;
import model.FireWeaponEffect;
import model.InternalStructureDescription;
import model.Pilot;
import model.Terrain;

import services.Server;

public class FireWeaponControl extends FireAbstractControl {

	private Pilot targetPilot;
	/**
	 * Damage gathered through addDamage starts at zero; only weapon components add to it.
	 */
	private int damage;
	
	public FireWeaponControl(CommonControl parentControl,Pilot pilot) {
		super(parentControl,pilot);
	}
	
	@Override
	public void start() {
		super.start();
		
		checkTarget();
	}
	
	/**
	 * The checks run in the order ejected, surrendered, dead. The first that applies opens the
	 * question and returns, so the roll waits for the answer.
	 */
	public void checkTarget() {
		
		if (getTargetPilot().isEjected()) {
			
			String pilotName = getPilot().getName();
			String targetName = getTargetPilot().getName();
			String message = pilotName+", "+targetName+" Ejected, Continue?";
			QuestionPanelControl questionPanelControl = new QuestionPanelControl(this,getPilot(),message);
			
			questionPanelControl.registerCallback("yesResponse","ContinueResponse",this);
			questionPanelControl.registerCallback("noResponse","BreakResponse",this);
			
			questionPanelControl.start();
			
			return;
		}
		
		if (getTargetPilot().isSurrendered()) {
			
			String pilotName = getPilot().getName();
			String targetName = getTargetPilot().getName();
			String message = pilotName+", "+targetName+" Surrendered, Continue?";
			QuestionPanelControl questionPanelControl = new QuestionPanelControl(this,getPilot(),message);
			
			questionPanelControl.registerCallback("yesResponse","ContinueResponse",this);
			questionPanelControl.registerCallback("noResponse","BreakResponse",this);
			
			questionPanelControl.start();
			
			return;
		}		
		
		if (getTargetPilot().isDead()) {
			
			String pilotName = getPilot().getName();
			String targetName = getTargetPilot().getName();
			String message = pilotName+", "+targetName+" is Dead, Continue?";
			QuestionPanelControl questionPanelControl = new QuestionPanelControl(this,getPilot(),message);
			
			questionPanelControl.registerCallback("yesResponse","ContinueResponse",this);
			questionPanelControl.registerCallback("noResponse","BreakResponse",this);
			
			questionPanelControl.start();
			
			return;
		}		
		
		doSkillRollForAttackComponent();
	}	

	public void doSkillRollForAttackComponent() {

		// canFireFromMech is consulted only when the shooter is not jumping; a jumping shooter
		// skips this test.
		if ((getPilot().getMech().isJumping() == false) && getAttackComponent().canFireFromMech(getPilot().getMech(),getTargetPilot().getMech()) == false)  {
			displayMessage(getPilot().getName()+" can't aim at "+getTargetPilot().getMech().getMechType().getName()+" !!!",getPilot());
			stop();
			return;			
		}
		
		// Hex distance between the two mechs' hexes. It drives the range check and the weapon
		// distance modifier.
		int distance = getPilot().getMech().getTerrain().getDistance(getTargetPilot().getMech().getTerrain());
		
		if (distance > getAttackComponent().getMaximumRange()) {
			displayMessage(getPilot().getName()+", "+getTargetPilot().getMech().getMechType().getName()+" too far away !!!",getPilot());
			stop();
			return;			
		}
		
		// The aim point for the arc test is the target mech's pixel centre.
		if (getPilot().getMech().isInFiringArc(getAttackComponent(), getTargetPilot().getMech().getCenterPixelPosition()) == false) {
			displayMessage(getPilot().getName()+" can't aim at "+getTargetPilot().getMech().getMechType().getName()+" !!!",getPilot());
			stop();
			return;
		}
		
		// DoSkillRoll
		int requiredSkillRoll = getPilot().getSkillRoll("Gunnery/Mech");
		// The roll starts from the pilot's Gunnery/Mech skill. Every modifier below is logged at
		// FINER and added to it.
		Server.getActive().getLogger().log(Level.FINER, "Base skillroll: "+requiredSkillRoll);
		
		int heatModifier = getPilot().getMech().getHeatFireModifier();
		Server.getActive().getLogger().log(Level.FINER, "Heat modifier: "+heatModifier);
		requiredSkillRoll += heatModifier;
		
		int sensorsModifier = getPilot().getMech().getSensorHitModifier();
		Server.getActive().getLogger().log(Level.FINER, "Sensorhit modifier: "+sensorsModifier);
		requiredSkillRoll += sensorsModifier;
		
		if (getPilot().getMech().isDown()) {
			int mechDownModifier = 2;
			Server.getActive().getLogger().log(Level.FINER, "Mechdown modifier: "+mechDownModifier);
			requiredSkillRoll += mechDownModifier;
		}
		
		int toHitModifier = getPilot().getMech().getToHitModifier();
		Server.getActive().getLogger().log(Level.FINER, "To hit modifier: "+toHitModifier);
		requiredSkillRoll += toHitModifier;
		
		int armLegDamageModifier = getPilot().getMech().getToHitModifierFor(getAttackComponent());
		Server.getActive().getLogger().log(Level.FINER, "Arm&Leg damage modifier: "+armLegDamageModifier);
		requiredSkillRoll += armLegDamageModifier;

		// With more than one sensor hit, a weapon adds 12 plus the arm/leg modifier. For example,
		// an arm/leg modifier of 1 adds 13 here, on top of the 1 already added above.
		if (getAttackComponent().isWeapon() && getPilot().getMech().getSensorHits() > 1) {
			int firingWeaponCauseSensorDestroyedModifier = (12 + armLegDamageModifier);
			Server.getActive().getLogger().log(Level.FINER, "Firing Weapon with all Sensors destroyed: "+firingWeaponCauseSensorDestroyedModifier);
			requiredSkillRoll += firingWeaponCauseSensorDestroyedModifier;
		}
		
		// Without line of sight, only indirect-fire components may go on; others stop with the
		// too-hard message.
		if (getPilot().getMech().getTerrain().hasLineOfSightTo(getTargetPilot().getMech().getTerrain()) == false) {
			
			Server.getActive().getLogger().log(Level.FINER, "No direct Line of Sight");
			
			if (getAttackComponent().isIndirectFire() == false) {
				displayMessage(getPilot().getName()+" , "+getTargetPilot().getMech().getMechType().getName()+" is too hard to Hit !!!",getPilot());
				stop();
				return;					
			} 
			
			// Indirect Fire!!
			int indirectFireModifier = 1;
			// Indirect fire adds 1.
			Server.getActive().getLogger().log(Level.FINER, "Indirect fire modifier: "+indirectFireModifier);
			requiredSkillRoll += indirectFireModifier;
			
			// The spotter modifier is the shooting mech's own to-hit, heat and sensor modifiers,
			// plus 2 if it is down. These values were already added above, so they are added a
			// second time here.
			int spotterToHitModifier = getPilot().getMech().getToHitModifier() + getPilot().getMech().getHeatFireModifier() + getPilot().getMech().getSensorHitModifier();
			if (getPilot().getMech().isDown()) {
				int mechDownModifier = 2;
				Server.getActive().getLogger().log(Level.FINER, "Mechdown modifier: "+mechDownModifier);
				spotterToHitModifier += mechDownModifier;
			}
			Server.getActive().getLogger().log(Level.FINER, "Spotter to hit modifier: "+spotterToHitModifier);
			
			requiredSkillRoll += spotterToHitModifier;
						
		} else { 

			// Give Line of Sight Modifiers
			if (getPilot().getMech().isJumping() == false && getTargetPilot().getMech().isJumping() == false) {
				// Terrain between the hexes counts only when neither mech is jumping.
				int terrainLineOfSightModifier = getPilot().getMech().getTerrain().getFireWeaponModifier(getTargetPilot().getMech().getTerrain());
				Server.getActive().getLogger().log(Level.FINER, "Terrain in line of sight modifier: "+terrainLineOfSightModifier);
				requiredSkillRoll += terrainLineOfSightModifier;
			}
		} 

		// Only a higher shooter gains a bonus, with negative ground levels counted as zero. For
		// example, source 2 and target 0 give -2, while source 0 and target 4 give 0.
		if (getPilot().getMech().isJumping() == false) {
			int positionModifier = 0;
			
			int sourceGroundLevel = getPilot().getMech().getTerrain().getDescription().getGroundLevel();
			if (sourceGroundLevel < 0) {
				sourceGroundLevel = 0;
			}
			int targetGroundLevel = getTargetPilot().getMech().getTerrain().getDescription().getGroundLevel();
			if (targetGroundLevel < 0) {
				targetGroundLevel = 0;
			}
			
			if (sourceGroundLevel > targetGroundLevel) {
				positionModifier = positionModifier - (sourceGroundLevel - targetGroundLevel);
			}
			
			Server.getActive().getLogger().log(Level.FINER, "Terrain position modifier: "+positionModifier);
			requiredSkillRoll += positionModifier;
		}
		
		int weaponDistanceModifier = getAttackComponent().getFireWeaponModifier(distance);
		Server.getActive().getLogger().log(Level.FINER, "Weapon distance modifier: "+weaponDistanceModifier);
		requiredSkillRoll += weaponDistanceModifier;
		
		// The shooter's hex to-hit modifier and the target's hex to-be-hit modifier each apply
		// only while that mech is not jumping.
		if (getPilot().getMech().isJumping() == false) {
			int terrainHitModifier = getPilot().getMech().getTerrain().getDescription().getToHitModifier();
			Server.getActive().getLogger().log(Level.FINER, "Terrain to hit modifier: "+terrainHitModifier);
			requiredSkillRoll += terrainHitModifier;
		}
		if (getTargetPilot().getMech().isJumping() == false) {
			int terrainToBeHitModifier = getTargetPilot().getMech().getTerrain().getDescription().getToBeHitModifier();
			Server.getActive().getLogger().log(Level.FINER, "Terrain to be hit modifier: "+terrainToBeHitModifier);
			requiredSkillRoll += terrainToBeHitModifier;
		}
		
		// The target's movement modifier is added whether or not either mech is jumping.
		int targetMovementModifier = getTargetPilot().getMech().getToBeHitModifier();
		Server.getActive().getLogger().log(Level.FINER, "Target Movement modifier: "+targetMovementModifier);
		requiredSkillRoll += targetMovementModifier;
		
		// A downed target is easier to hit, by 2.
		if (getTargetPilot().getMech().isDown()) {
			int fallenRoll = -2;
			Server.getActive().getLogger().log(Level.FINER, "Target down modifier: "+fallenRoll);
			requiredSkillRoll += fallenRoll;
		}		
		
		// A total above 12 cannot be rolled on 2d6, so the shot is refused without being recorded.
		// A total below 2 is raised to 2.
		if (requiredSkillRoll > 12) {
			displayMessage(getPilot().getName()+" , "+getTargetPilot().getMech().getMechType().getName()+" is too hard to Hit !!!",getPilot());
			stop();
			return;
		} 
		if (requiredSkillRoll < 2) {
			requiredSkillRoll = 2;
		}
		
		// The actual roll happens in the panel. Its outcome returns through handleCallback, and
		// cancel is treated as a break.
		FireWeaponSkillRollPanelControl fireWeaponSkillRollPanelControl = new FireWeaponSkillRollPanelControl(this,getPilot());
		
		fireWeaponSkillRollPanelControl.setAttackComponent(getAttackComponent());
		fireWeaponSkillRollPanelControl.setTargetPilot(getTargetPilot());
		fireWeaponSkillRollPanelControl.setRequiredSkillRoll(requiredSkillRoll);
		
		fireWeaponSkillRollPanelControl.registerCallback("successResponse","FireWeaponSkillRollSuccess",this);
		fireWeaponSkillRollPanelControl.registerCallback("failureResponse","FireWeaponSkillRollFailure",this);
		fireWeaponSkillRollPanelControl.registerCallback("cancelResponse","BreakResponse",this);
		
		fireWeaponSkillRollPanelControl.start();
	}
	
	/**
	 * Handles the answers from the question panel and the skill-roll panel. Names not matched here
	 * go on to the base class.
	 */
	@Override
	public void handleCallback(String name, List<?> arguments, List<?> parameters) {
		
		if (name.equals("FireWeaponSkillRollSuccess")) {
			
			AttackComponent attackComponent = getAttackComponent();
		
			// The effect for a hit runs from the shooter's mech centre to the target's mech
			// centre.
			Point targetPosition = getTargetPilot().getMech().getCenterPixelPosition();
			Point sourcePosition = getPilot().getMech().getCenterPixelPosition();
			FireWeaponEffect effect = attackComponent.createFireWeaponEffect();
			effect.setEndPosition(targetPosition);
			effect.setStartPosition(sourcePosition);
			effect.setPanning(getPilot().getMech().getPanningPosition());
			getGameControl().guiTriggerFireWeaponEffect(effect);

			getPilot().weaponShot(attackComponent,getGameControl().getGame().getRound());
		
			hitPilotWithWeapon(getTargetPilot(),attackComponent);
			
			// A hit by a component in either leg makes the target take a piloting roll with
			// required roll 0, unless the target is already down.
			if (attackComponent.getInternalStructure().getId() == InternalStructureDescription.ID.RightLeg ||
				attackComponent.getInternalStructure().getId() == InternalStructureDescription.ID.LeftLeg) {
				if (getTargetPilot().getMech().isDown() == false) {
					PilotingSkillRollPanelControl pilotingSkillRollPanelControl = new PilotingSkillRollPanelControl(this,getTargetPilot());
					pilotingSkillRollPanelControl.setRequiredSkillRoll(0);
					pilotingSkillRollPanelControl.start();
				}
			}
			
			stop();
			return;
			
		} else if (name.equals("FireWeaponSkillRollFailure")) {
		
			AttackComponent attackComponent = getAttackComponent();
			
			// Only weapon components can scatter; for others terrain stays null and the effect
			// ends on the target's hex.
			Terrain terrain = null;
			if (attackComponent.isWeapon()) {
				// Missfire
				
				terrain = rollMissfireTerrain(getTargetPilot().getMech().getTerrain());
			} 
			
			Terrain missfireHex = terrain;
			if (missfireHex == null) {
				missfireHex = getTargetPilot().getMech().getTerrain();
			}
			
			FireWeaponEffect effect = attackComponent.createFireWeaponEffect();
			effect.setEndPosition(getTargetPilot().getMech().getTerrain().getMap().getCenterPixelPosition(missfireHex));
			// The effect starts from the centre of the shooter's hex here, not from the mech
			// centre used on a hit.
			effect.setStartPosition(getPilot().getMech().getTerrain().getMap().getCenterPixelPosition(getPilot().getMech().getTerrain()));
			effect.setPanning(getPilot().getMech().getPanningPosition());
			getGameControl().guiTriggerFireWeaponEffect(effect);
			getPilot().weaponShot(attackComponent,getGameControl().getGame().getRound());
			
			if (terrain != null) {
				doMissfire(terrain);
			}
			
			// A miss with a leg component makes the shooter itself take a piloting roll, with no
			// check of whether it is already down.
			if (attackComponent.getInternalStructure().getId() == InternalStructureDescription.ID.RightLeg ||
				attackComponent.getInternalStructure().getId() == InternalStructureDescription.ID.LeftLeg) {
				PilotingSkillRollPanelControl pilotingSkillRollPanelControl = new PilotingSkillRollPanelControl(this,getPilot());
				pilotingSkillRollPanelControl.setRequiredSkillRoll(0);
				pilotingSkillRollPanelControl.start();
			}
			
			stop();
			return;
			
		} else if (name.equals("ContinueResponse")) {
			// Continue skips any remaining ejected, surrendered or dead checks and goes straight
			// to the roll.
			doSkillRollForAttackComponent();
			return;
			
		} else if (name.equals("BreakResponse")) {
			stop();
			return;
		}
		
		super.handleCallback(name, arguments, parameters);
	}

	@Override 
	public void addDamage(AttackComponent attackComponent) {
		if (attackComponent.isWeapon()) {
			setDamage(getDamage() + attackComponent.getDamage());
		}
	}
	
	public Pilot getTargetPilot() {
		return targetPilot;
	}
	
	public void setTargetPilot(Pilot pilot) {
		this.targetPilot = pilot;
	}

	public void setDamage(int damage) {
		this.damage = damage;
	}

	public int getDamage() {
		return damage;
	}	
	
}

/*
 * Resolves one attack component fired at a hex rather than at a mech. start first checks in turn
 * that the component is a weapon, that the hex is in range, that it is in the firing arc and that
 * it is in line of sight. If any check fails it stops, with a message for all but the first. It
 * then sums the pilot's gunnery skill and the modifiers into a 2d6 target number. A hit is handed
 * to a HitTerrainControl; a miss may scatter to a misfire hex. Every path calls stop before
 * returning.
 */
package control;

import java.util.logging.Level;

import model.AttackComponent;
import model.FireWeaponEffect;
import model.Game;
import model.Pilot;
import model.Terrain;
import model.Weapon;

import services.Server;

public class FireTerrainControl extends FireAbstractControl {
	
	/**
	 * The target hex must be set before start, since every check and modifier reads it.
	 */
	private Terrain terrain;
	
	public FireTerrainControl(CommonControl parentControl,Pilot pilot) {
		super(parentControl,pilot);
	}
	
	@Override
	public void start() {
		super.start();
		
		doSkillRollForAttackComponent();
	}
	
	public void doSkillRollForAttackComponent() {
		// A non-weapon component ends at once, with no message, no effect and no recorded shot.
		if (getAttackComponent().isWeapon() == false) {
			stop();
			return;
		}
		
		Weapon weapon = (Weapon)getAttackComponent();
		
		// Hex distance from the shooter's own hex to the target hex. It feeds the range check, the
		// distance modifier and the minimum-range penalty.
		int distance = getPilot().getMech().getTerrain().getDistance(getTerrain());
		
		if (distance > getAttackComponent().getMaximumRange()) {
			displayMessage("HEX out of Range !!!",getPilot());
			stop();
			return;					
		}
		
		// The aim point for the arc test is the pixel centre of the target hex.
		if (getPilot().getMech().isInFiringArc(getAttackComponent(), getTerrain().getMap().getCenterPixelPosition(getTerrain())) == false) {
			displayMessage(getPilot().getName()+" can't aim at HEX !!!",getPilot());
			stop();
			return;
		}
		
		if (getPilot().getMech().getTerrain().hasLineOfSightTo(getTerrain()) == false) {
			displayMessage("Can't See HEX !!!",getPilot());
			stop();
			return;						
		}
		
		// DoSkillRoll
		int requiredSkillRoll = getPilot().getSkillRoll("Gunnery/Mech");
		// The roll starts from the pilot's Gunnery/Mech skill. Each modifier below is logged at
		// FINER and added, so a higher total is a harder shot.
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
		Server.getActive().getLogger().log(Level.FINER, "To hit attackcomponent modifier: "+armLegDamageModifier);
		requiredSkillRoll += armLegDamageModifier;
		
		// The modifier for terrain between the hexes applies only while the shooter is not
		// jumping.
		if (getPilot().getMech().isJumping() == false) {
			int terrainLineOfSightModifier = getPilot().getMech().getTerrain().getFireWeaponModifier(getTerrain());
			Server.getActive().getLogger().log(Level.FINER, "Terrain in line of sight modifier: "+terrainLineOfSightModifier);
			requiredSkillRoll += terrainLineOfSightModifier;
		}
		
		// Ground levels below zero count as zero, and only a shooter higher than the hex gains a
		// bonus. For example, source level 3 and target level -1 become 3 and 0, giving a modifier
		// of -3. A lower shooter gets 0, not a penalty.
		if (getPilot().getMech().isJumping() == false) {
			int positionModifier = 0;
			
			int sourceGroundLevel = getPilot().getMech().getTerrain().getDescription().getGroundLevel();
			if (sourceGroundLevel < 0) {
				sourceGroundLevel = 0;
			}
			int targetGroundLevel = getTerrain().getDescription().getGroundLevel();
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
		
		// The to-hit modifier of the shooter's own hex is skipped while it jumps.
		if (getPilot().getMech().isJumping() == false) {
			int terrainHitModifier = getPilot().getMech().getTerrain().getDescription().getToHitModifier();
			Server.getActive().getLogger().log(Level.FINER, "Terrain to hit modifier: "+terrainHitModifier);
			requiredSkillRoll += terrainHitModifier;
		}
		
		// The penalty grows as the hex gets closer. With minimum range 3, a distance of 1 gives 3
		// - 1 + 1 = 3, and a distance of exactly 3 still gives 1.
		if (distance <= getAttackComponent().getMinimumRange()) {
			int minimumRangeModifier = getAttackComponent().getMinimumRange() - distance +1;
			Server.getActive().getLogger().log(Level.FINER, "Minimum range modifier: "+minimumRangeModifier);
			requiredSkillRoll += minimumRangeModifier;
		}
		
		// A hex never moves, so this fixed -4 is added on every shot that gets this far.
		int immobileDodgeModifier = -4;
		Server.getActive().getLogger().log(Level.FINER, "Immobile Target modifier: "+immobileDodgeModifier);
		requiredSkillRoll += immobileDodgeModifier;
		
		// 2d6 cannot exceed 12, so a higher target number refuses the shot, and no shot is
		// recorded.
		if (requiredSkillRoll > 12) {
			displayMessage(getPilot().getName()+" can't aim at HEX !!!",getPilot());
			stop();
			return;
		} 
		// Target numbers below 2 are raised to 2, the lowest possible 2d6 result.
		if (requiredSkillRoll < 2) {
			requiredSkillRoll = 2;
		}		
		
		displayMessage(getPilot().getMech().getMechType().getName()+" fires at HEX",getPilot());
		
		// Check for Hit 
		AttackComponent attackComponent = getAttackComponent();
		
		// The effect starts at the shooter's centre with its panning. The end point is set only
		// once the roll decides hit or miss.
		FireWeaponEffect effect = attackComponent.createFireWeaponEffect();
		effect.setStartPosition(getPilot().getMech().getCenterPixelPosition());
		effect.setPanning(getPilot().getMech().getPanningPosition());

		// The shot hits when 2d6 meets or beats the target number; for example, a target of 7 hits
		// on 7 through 12.
		if (Game.roll2D6() >= requiredSkillRoll) {
			
			// Hit
			
			effect.setEndPosition(getTerrain().getMap().getCenterPixelPosition(getTerrain()));
			getGameControl().guiTriggerFireWeaponEffect(effect);
			// The shot is recorded against the current game round in both branches.
			getPilot().weaponShot(attackComponent,getGameControl().getGame().getRound());

			// The hit control takes this control as parent and the weapon cast above. It is
			// started and then stopped back to back.
			HitTerrainControl hitTerrainControl = new HitTerrainControl(this,getTerrain(),weapon);
			
			hitTerrainControl.start();
			hitTerrainControl.stop();

			stop();
			return;
			
		} else {
			
			// Missfire
			Terrain terrain = rollMissfireTerrain(getTerrain());
			
			// rollMissfireTerrain may return null. The visual then ends on the aimed hex, but
			// doMissfire runs only for a real scatter hex.
			Terrain missfireHex = terrain;
			if (missfireHex == null) {
				missfireHex = getTerrain();
			}
			
			// The pixel lookup uses the target hex's map even when drawing to the misfire hex.
			effect.setEndPosition(getTerrain().getMap().getCenterPixelPosition(missfireHex));
			getGameControl().guiTriggerFireWeaponEffect(effect);
			getPilot().weaponShot(attackComponent,getGameControl().getGame().getRound());

			if (terrain != null) {
				doMissfire(terrain);
			}
			
			stop();
			return;
		}

	}
	
	public Terrain getTerrain() {
		return terrain;
	}

	public void setTerrain(Terrain terrain) {
		this.terrain = terrain;
	}
}

/*
 * Works out the target number for a piloting skill roll and settles the obvious cases without
 * rolling. It adds the pilot's "Piloting/Mech" skill to the difficulty, terrain, damage, swivel
 * and over/underweight modifiers, then overrides the sum for an inactive pilot or a mech without a
 * pilot. A target above 12 fails at once and knocks the mech down through a HitMechControl, and a
 * target of 2 or less succeeds at once and stands it up. Any target in between is stored with
 * setRequiredSkillRoll before the inherited roll flow starts, and getMessage shows that stored
 * target.
 */
package control.panel;

import control.CommonControl;
import control.HitMechControl;

import java.util.logging.Level;

import model.Pilot;

import services.Server;

public class PilotingSkillRollPanelControl extends AbstractSkillRollPanelControl {

	public PilotingSkillRollPanelControl(
			CommonControl parent, Pilot pilot) {
		super(parent, pilot);
	}
	
	@Override
	public void start() {
		
		int requiredSkillRoll = getPilot().getSkillRoll("Piloting/Mech");
		
		Server.getActive().getLogger().log(Level.FINER, "Base skillroll: " + requiredSkillRoll);
		
		// Until setRequiredSkillRoll below overwrites it, the inherited required roll holds only
		// the difficulty modifier, so it is read here as a modifier and logged again on the next
		// line.
		requiredSkillRoll += getRequiredSkillRoll();
		
		Server.getActive().getLogger().log(Level.FINER, "Difficulty modifier: " + getRequiredSkillRoll());
		
		int terrainModifier = getPilot().getMech().getTerrain().getDescription().getPilotingSkillRollModifier();
		
		Server.getActive().getLogger().log(Level.FINER, "Terrain modifier: " + terrainModifier);
		
		requiredSkillRoll += terrainModifier;
		
		int damageModifier = getPilot().getMech().getDamagePilotingSkillModifier();
		
		Server.getActive().getLogger().log(Level.FINER, "Damage modifier: " + damageModifier);
		
		requiredSkillRoll += damageModifier;

		if (getPilot().getMech().getSwivelMode() != 0)
		{
			// swivelling costs an addition on the pilot skill roll
			Server.getActive().getLogger().log(Level.FINER, "Swivel modifier: +1");
			
			requiredSkillRoll += 1;
		}

		int overUnderWeightModifier = getPilot().getMech().getOverUnderWeightModification();
		
		Server.getActive().getLogger().log(Level.FINER, "Over or underweight modifier: " + overUnderWeightModifier);
		
		requiredSkillRoll += overUnderWeightModifier;
		
		// Example: an inactive pilot standing still with a sum of 7 is raised to 9, and a sum of
		// 10 stays 10. An inactive pilot who is moving gets 13, which the check below turns into
		// an automatic failure.
		if (!getPilot().isActive())
		{
			if (getPilot().isStandingStill())
			{
				if (requiredSkillRoll < 9)
				{
					// if the pilot is not active, and the mech is not moving, the pilotingskillroll is at least 9
					requiredSkillRoll = 9;

					Server.getActive().getLogger().log(Level.FINER, "Pilotingskillroll for an inactive pilot in a stationary mech is at least 9");
				}
			}
			else
			{
				requiredSkillRoll = 13;

				Server.getActive().getLogger().log(Level.FINER, "Pilotingskillroll for an inactive pilot in a moving mech always fails");
			}
		}
		
		// This check runs after the inactive-pilot rules, so a mech without a pilot gets 13 even
		// where the rule above set 9.
		if (!getPilot().isInGame())
		{
			requiredSkillRoll = 13;

			Server.getActive().getLogger().log(Level.FINER, "Pilotingskillroll for mechs without pilot always fail");
		}
		
		// Example: a total of 13 or more never reaches the roll, and 2 or less never needs one.
		// Only 3 to 12 are stored and rolled.
		if (requiredSkillRoll > 12)
		{
			failureResponse();
		}
		else
		{
			if (requiredSkillRoll <= 2)
			{
				successResponse();
			}
			else
			{
				setRequiredSkillRoll(requiredSkillRoll);

				super.start();
			}
		}
	}
	
	@Override
	public void failureResponse() {
		
		super.failureResponse();
		
		// The inherited failure handling runs first. The fall is then done as a single start,
		// fallDown, stop sequence on a HitMechControl that has this panel as its parent.
		HitMechControl hit = new HitMechControl(this, getPilot());
		hit.start();
		hit.fallDown();
		hit.stop();
	}
	
	@Override
	public void successResponse() {

		// if the piloting skill roll succeeds, the mech no longer is down
		getPilot().getMech().setDown(false);
		
		super.successResponse();
	}
	
	@Override
	public String getMessage()
	{
		// Example: a stored target of 8 gives "Check SKILL 8 -> " followed by the parent's
		// message.
		return "Check SKILL " + Integer.toString(getRequiredSkillRoll()) + " -> " + super.getMessage();
	}
}

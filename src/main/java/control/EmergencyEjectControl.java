/*
 * Runs an emergency ejection, which differs from a normal ejection in two ways. The skill-roll
 * target carries an extra +2 and is never below 4. A failed roll kills the pilot outright. A
 * successful roll follows the same landing checks as the normal ejection: deadly terrain or an
 * unconscious pilot in water is fatal, and otherwise the escape roll follows. Results are passed
 * on to this control's own "successResponse" or "failureResponse" callbacks before being resolved.
 */
package control;

import control.panel.SkillRollPanelControl;

import java.util.List;

import model.Pilot;
import model.Terrain;

/**
 * This class is used to trigger an Emergency Eject.
 */
public class EmergencyEjectControl extends AbstractEjectControl
  {

  public EmergencyEjectControl(CommonControl parentControl, Pilot pilot)
    {
    super(parentControl, pilot);
    }
//--------------------------------------------------------------------------


  public void start()
    {
    super.start();

// Emergency Ejection requires to roll a Skill Roll +2 Target.
    int requiredTarget = 2;


// add PilotingSkill
    requiredTarget += getPilot().getSkillRoll("Piloting/Mech");

// add Mech damage modifier.
    requiredTarget += getPilot().getMech().getDamagePilotingSkillModifier();

// add Terrain modifier.
    requiredTarget += getPilot().getMech().getTerrain().getDescription().getPilotingSkillRollModifier();

// the requiredTarget is at least 4
    if (requiredTarget < 4)
      requiredTarget = 4;

    // Worked examples: skill 4, damage 1 and terrain 0 give 2+4+1+0 = 7. Skill 2, damage 0 and
    // terrain -1 give 3, which the floor raises to 4.
    SkillRollPanelControl skillRollPanelControl = new SkillRollPanelControl(this, getPilot(), "Roll for Emergency Eject");
    skillRollPanelControl.setRequiredSkillRoll(requiredTarget);
    // The panel's success and failure responses come back under this control's EjectionRollSuccess
    // and EjectionRollFailure names.
    skillRollPanelControl.registerCallback("successResponse", "EjectionRollSuccess", this);
    skillRollPanelControl.registerCallback("failureResponse", "EjectionRollFailure", this);
    // The panel starts only after the target and both callbacks are set.
    skillRollPanelControl.start();

    }


  @Override
  public void handleCallback(String callbackName, java.util.List<?> callbackArguments, java.util.List<?> callbackData)
    {
    if (callbackName.equals("EjectionRollSuccess"))
      {
// pilot ejects in time.
      executeCallback("successResponse");
      displayMessageAllClients(getPilot().getName() + " Ejects in Time!!!", getPilot());

      // The pilot is marked as ejected before the landing terrain is looked at.
      getPilot().eject();

      Terrain ejectTerrain = getEjectTerrain();
      // Without a landing terrain, neither death check applies and the escape roll follows
      // directly.
      if (ejectTerrain != null)
        {
        // Deadly terrain is checked before water, so it is fatal even for a conscious pilot.
        if (ejectTerrain.getDescription().isDeadlyForPilot() == true)
          {
          displayMessageAllClients(getPilot().getName() + " Ejects into a " + ejectTerrain.getDescription().getTranslation(), getPilot());
          // The hit control is started, used to kill the pilot and stopped within this block. This
          // control then stops and returns, skipping the escape roll.
          HitPilotControl hitPilotControl = new HitPilotControl(this, getPilot());
          hitPilotControl.start();
          hitPilotControl.die();
          hitPilotControl.stop();
          stop();
          return;
          }
        else if (getPilot().isUnconscious() && ejectTerrain.getDescription().isWater())
          {
          displayMessageAllClients(getPilot().getName() + " is Unconscious and Drowns !!!", getPilot());
          // Only an unconscious pilot drowns; a conscious pilot landing in water reaches the
          // escape roll below.
          HitPilotControl hitPilotControl = new HitPilotControl(this, getPilot());
          hitPilotControl.start();
          hitPilotControl.die();
          hitPilotControl.stop();
          stop();
          return;
          }

        }
      doEscapeRoll();
      return;
      }
    else if (callbackName.equals("EjectionRollFailure"))
      {
// pilot fails to eject in time, and dies.
      executeCallback("failureResponse");
      // The failure message goes through displayConfirmMessage, not the displayMessageAllClients
      // used for the other outcomes in this class.
      displayConfirmMessage(getPilot().getName() + " Fails to Eject in Time!!!", getPilot());
      // On this path eject() is never called: the pilot dies without being marked as ejected.
      HitPilotControl hitPilotControl = new HitPilotControl(this, getPilot());
      hitPilotControl.start();
      hitPilotControl.die();
      hitPilotControl.stop();
      stop();
      return;
      }

    // Unrecognised callback names are passed to the parent class.
    super.handleCallback(callbackName, callbackArguments, callbackData);
    }
// ---------------------------------------------------------------------------


  } // class

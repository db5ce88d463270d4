/*
 * Runs a voluntary mech ejection. It announces the ejection and builds a skill-roll target from
 * the pilot's piloting skill, the mech's damage modifier and the terrain modifier. It then hands
 * that target to a SkillRollPanelControl, whose success and failure responses come back through
 * handleCallback. On success the pilot ejects and either dies in deadly terrain, drowns if
 * unconscious in water, or goes on to the escape roll. On failure the pilot still ejects but takes
 * a hit of 10 plus 2D6, and only a surviving pilot goes on to the escape roll.
 */
package control;

import control.panel.SkillRollPanelControl;

import java.util.List;

import model.Game;
import model.Pilot;
import model.Terrain;

public class EjectControl extends AbstractEjectControl
  {

  public EjectControl(CommonControl parentControl, Pilot pilot)
    {
    super(parentControl, pilot);
    }

  public void start()
    {
    super.start();

    // The announcement goes to every client before any dice are rolled, so all players see the
    // attempt whatever its outcome.
    displayMessageAllClients(getPilot().getName() + " Ejects from damaged " + getPilot().getMech().getMechType().getName(), getPilot());


// now check for a successful Eject.
    int requiredTarget = 0;

// add skillModifier.
    requiredTarget += getPilot().getSkillRoll("Piloting/Mech");

// add Mech damage modifier.
    requiredTarget += getPilot().getMech().getDamagePilotingSkillModifier();

// add Terrain modifier.
    requiredTarget += getPilot().getMech().getTerrain().getDescription().getPilotingSkillRollModifier();

    // Worked example: piloting skill 5, damage modifier 1 and terrain modifier 0 give a target of
    // 6.
    SkillRollPanelControl skillRollPanelControl = new SkillRollPanelControl(this, getPilot() , "Check Ejection SKILL Roll");
    skillRollPanelControl.setRequiredSkillRoll(requiredTarget);
    // The panel's own "successResponse" and "failureResponse" are mapped to this control's
    // EjectionRollSuccess and EjectionRollFailure names, which handleCallback dispatches on.
    skillRollPanelControl.registerCallback("successResponse", "EjectionRollSuccess", this);
    skillRollPanelControl.registerCallback("failureResponse", "EjectionRollFailure", this);
    // The panel is started only after the target and both callbacks are set, so the roll is
    // checked against the finished target.
    skillRollPanelControl.start();

    }


  @Override
  public void handleCallback(String callbackName, List<?> callbackArguments, List<?> callbackData)
    {
    if (callbackName.equals("EjectionRollSuccess"))
      {
      // The outcome is first forwarded to whoever registered "successResponse" on this control,
      // before the pilot's fate is resolved here.
      executeCallback("successResponse");
      displayMessageAllClients(getPilot().getName() + " Ejects Successfully !!!", getPilot());
      // The pilot is marked as ejected before the landing terrain is examined.
      getPilot().eject();


      // A null terrain skips both death checks and leads straight to the escape roll.
      Terrain ejectTerrain = getEjectTerrain();
      if (ejectTerrain != null)
        {
        // Deadly terrain is tested first, so it kills the pilot whether or not the pilot is
        // conscious.
        if (ejectTerrain.getDescription().isDeadlyForPilot() == true)
          {
          displayMessageAllClients(getPilot().getName() + " Ejects into a " + ejectTerrain.getDescription().getTranslation(), getPilot());
          // The hit control lives only for this call: it is started, used to kill the pilot and
          // stopped. This control then stops and returns so the escape roll is never reached.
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
          HitPilotControl hitPilotControl = new HitPilotControl(this, getPilot());
          hitPilotControl.start();
          hitPilotControl.die();
          hitPilotControl.stop();
          stop();
          return;
          }
        } // terrain exists

      doEscapeRoll();
      return;
      } // EjectionRollSuccess
    else if (callbackName.equals("EjectionRollFailure"))
      {
      executeCallback("failureResponse");
      displayMessageAllClients(getPilot().getName() + " is Hurt during Ejection !!!", getPilot());
      getPilot().eject();

// Roll critical Hit.
      HitPilotControl hitPilotControl = new HitPilotControl(this, getPilot());
      hitPilotControl.start();
      // The hit value ranges from 12 (10 + 2) to 22 (10 + 12).
      hitPilotControl.hitPilot(10 + Game.roll2D6());
      hitPilotControl.stop();

      // A dead pilot ends the sequence here, with no escape roll.
      if (getPilot().isDead())
        {
        // Pilot dies

        stop();
        return;
        }
      else
        {
        displayMessageAllClients(getPilot().getName() + " Survives to Fight Again !!!", getPilot());


        doEscapeRoll();
        return;
        }
      } // EjectionRollFailure

    // Callback names not handled above fall through to the parent class.
    super.handleCallback(callbackName, callbackArguments, callbackData);
    }


  } // class

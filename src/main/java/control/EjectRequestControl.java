/*
 * Asks the pilot's client whether to abort an ejection and starts an EjectControl only when the
 * answer is no.
 */
package control;

import control.panel.QuestionPanelControl;

import java.util.List;
import java.util.UUID;

import model.Pilot;

/**
 * Pilot is asked if he wants to abort the EjectRequest.
 * If pilot answers no, the ejection is started.
 */
public class EjectRequestControl extends CommonControl
  {
  private Pilot pilot;

  public EjectRequestControl(CommonControl parentControl, Pilot pilot)
    {
    super(parentControl);
    setPilot(pilot);
    }

  public Pilot getPilot()
    {
    return  pilot;
    }

  public void setPilot(Pilot pilot)
    {
    this.pilot = pilot;
    }

  @Override
  public void start()
    {
    super.start();
    String message = getPilot().getName() + " - Abort Ejection Sequence?";

    QuestionPanelControl questionPanelControl = new QuestionPanelControl(this, getPilot() , message);
    // Only the "noResponse" answer is wired to this control, so a yes answer triggers nothing here
    // and the ejection simply does not start.
    questionPanelControl.registerCallback("noResponse", "EjectResponse", this);
    questionPanelControl.start();
    // stop() runs right after the question panel starts, without waiting for the answer.
    stop();
    }

  @Override
  public void handleCallback(String callbackName, List<?> callbackArguments, List<?> callbackData)
    {
    if (callbackName.equals("EjectResponse"))
      {
      // user pressed on no.
// start ejection
      EjectControl ejectControl = new EjectControl(this, getPilot());
      // The new EjectControl gets this control as its parent.
      ejectControl.start();
      return;
      }
    super.handleCallback(callbackName, callbackArguments, callbackData);
    }


  public UUID getClientIdentifier()
    {
    // The client id is looked up from the pilot on every call rather than being stored.
    return getServerClientFromPilot(getPilot()).getClientId();
    }


  } // class

/*
 * Asks a pilot's client whether to surrender and carries the surrender out on a yes. Start puts up
 * a question panel and registers for its yesResponse under the name SurrenderResponse.
 * handleCallback then makes the pilot surrender and tells every client which mech gave up.
 */
package control;

import control.panel.QuestionPanelControl;

import java.util.List;
import java.util.UUID;

import model.Pilot;

public class SurrenderControl extends CommonControl {

	private Pilot pilot;

	//*******************************************************************
	//								Constructor
	//*******************************************************************
	
	public SurrenderControl(CommonControl parent, Pilot pilot) {
		super(parent);
		setPilot(pilot);
	}

	//*******************************************************************
	//								Handling
	//*******************************************************************
	
	@Override
	public void start() {
		super.start();
		
		String questionString = getPilot().getName()+" - Do you want to SURRENDER?";
		
		QuestionPanelControl questionPanel = new QuestionPanelControl(this, getPilot(), questionString);
		
		// Only the yes answer is registered, so a no answer leaves the pilot unchanged.
		questionPanel.registerCallback("yesResponse", "SurrenderResponse", this);
		questionPanel.start();
		
		// This control stops right after showing the question without waiting for it; the
		// surrender itself happens only through the SurrenderResponse callback.
		stop();
	}

	@Override
	public void handleCallback(String name, List<?> inputs, List<?> outputs) {
		if(name.equals("SurrenderResponse")){
			getPilot().surrender();
			// The announcement names the mech type and the pilot, joined by a slash.
			displayMessageAllClients(getPilot().getMech().getMechType().getName()+"/"+
					getPilot().getName()+" Powers Down and Surrenders to the Enemy !!!", getPilot());
			return;
		}
		super.handleCallback(name, inputs, outputs);
	}
	
	//######################################################################
	// 										Getter & Setter
	//######################################################################
	
	@Override
	public UUID getClientIdentifier() {
		return getServerClientFromPilot(getPilot()).getClientId();
	}

	public Pilot getPilot() {
		return pilot;
	}

	public void setPilot(Pilot pilot) {
		this.pilot = pilot;
	}
	
	

}

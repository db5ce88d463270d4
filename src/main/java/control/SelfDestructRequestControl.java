/*
 * Handles a pilot's request to blow up its own mech. On start it refuses NPC pilots and pilots of
 * rank below 1. Each refusal sends a one-button warning to the pilot's client and stops this
 * control at once. Otherwise it shows a Yes/No confirmation and keeps running until the answer
 * comes back through handleCallback. There a Yes answer announces the self-destruct to all clients
 * and explodes the engine through a HitMechControl, and every answer ends by stopping this
 * control.
 */
package control;

import client.model.ErrorMessageImmutable;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import model.Pilot;

public class SelfDestructRequestControl extends CommonControl {

	private Pilot pilot;

	//**************************************************************************
	//								Constructor
	//**************************************************************************
	
	public SelfDestructRequestControl(CommonControl parent, Pilot pilot) {
		super(parent);
		setPilot(pilot);
	}

	//**************************************************************************
	//								Implementation
	//**************************************************************************
	
	@Override
	public void start() {
		super.start();
		
		// Each refusal returns right after stopping, so a refused pilot is never asked to confirm.
		if(getPilot().isNPC()){
			ErrorMessageImmutable immutable = 
					new ErrorMessageImmutable("!!! Warning !!!", "Only Players can\nSelf-Destruct !!!",
							0,0,Arrays.asList("OK"));
			new ErrorMessageControl(this, immutable, 
					getServerClientFromPilot(getPilot())).start();
			stop();
			return;
		}
		if(getPilot().getRank()<1){
			ErrorMessageImmutable immutable = 
					new ErrorMessageImmutable("!!! Warning !!!", "Green Recruits have\nthe Self-Destruct\n Button Disabled !!!",
							0,0,Arrays.asList("OK"));
			new ErrorMessageControl(this, immutable, 
					getServerClientFromPilot(getPilot())).start();
			stop();
			return;
		}
		
		ErrorMessageImmutable immutable = 
				new ErrorMessageImmutable("!!! Warning !!!", 
						getPilot().getName()+"\nConfirm Self-Destruct\nCommand !!!",
						0,0,Arrays.asList("Yes","No"));
		ErrorMessageControl confirmation = new ErrorMessageControl(this, immutable, 
				getServerClientFromPilot(getPilot()));
		// The confirmation's ErrorMessageResponse comes back here under the name
		// ConfirmMessageResponse, which handleCallback checks below.
		confirmation.registerCallback("ErrorMessageResponse", "ConfirmMessageResponse", this);
		confirmation.start();
	}
	
	@Override
	public void handleCallback(String name, List<?> inputs, List<?> outputs) {
		if(name.equals("ConfirmMessageResponse")){
			// Only a first output equal to 0 triggers the explosion; any other value just stops
			// this control with the mech untouched.
			if(((Integer)outputs.get(0)).equals(new Integer(0))){
				displayMessageAllClients(getPilot().getName()+" Self-Destructs !!!", getPilot());
				// The hit control is started, used for the single engine explosion and stopped
				// again within this one call.
				HitMechControl hitControl = new HitMechControl(this, getPilot());
				hitControl.start();
				hitControl.explodeEngine();
				hitControl.stop();
				
				stop();
				return;
			}
			stop();
			return;
		}
		super.handleCallback(name, inputs, outputs);
	}

	//**************************************************************************
	//								Getter & Setter
	//**************************************************************************
	
	@Override
	public UUID getClientIdentifier() {
		// Identifies this control by the client that owns the pilot.
		return getServerClientFromPilot(getPilot()).getClientId();
	}

	public Pilot getPilot() {
		return pilot;
	}

	public void setPilot(Pilot pilot) {
		this.pilot = pilot;
	}

}

/*
 * Runs the view for choosing a pilot's warrior name. start opens the view. An "ok" event carries
 * the name as its first argument; a name of 1 to 12 characters is set on the pilot, and ok is then
 * called. All other operations go to the inherited handler.
 */
package control;

import client.view.WarriorNameView;

import java.util.UUID;

import model.Pilot;
import model.ServerClient;

import services.CommonOperation;

public class WarriorNameControl extends CommonControl{
	private Pilot pilot;
	private ServerClient serverClient;
	
	public WarriorNameControl(CommonControl parent, ServerClient serverClient, Pilot pilot){
		super(parent);
		
		setServerClient(serverClient);
		setPilot(pilot);
		
	}
	
	public String getViewName(){
		return WarriorNameView.class.getCanonicalName();
	}
	
	public void start(){
		super.start();
		openView();
	}
	
	public void handleEvent(CommonOperation operation){
		if(operation.getOperation().equals("ok")){
			String warriorName = (String)operation.getArguments().get(0);
			
			// A name outside 1 to 12 characters is ignored and ok is not called. For example, an
			// empty name or one of 13 characters changes nothing.
			if(warriorName.length() > 0 && warriorName.length() <= 12){
				getPilot().setName(warriorName);
				ok();
			}
		}else{
			super.handleEvent(operation);
		}
	}

	public void setPilot(Pilot pilot) {
		this.pilot = pilot;
	}

	public Pilot getPilot() {
		return pilot;
	}

	public void setServerClient(ServerClient serverClient) {
		this.serverClient = serverClient;
	}

	public ServerClient getServerClient() {
		return serverClient;
	}
	
	/**
	 * The client id comes from the ServerClient given to the constructor.
	 */
	public UUID getClientIdentifier(){
		return getServerClient().getClientId();
	}
}

/*
 * Runs team setup for one client. It opens the team selection view with the game's maximum team
 * count and the input devices that client may use, then checks the client's teamSelectionDone
 * reply. The reply holds two parallel lists, one side and one input device for each team slot. Bad
 * choices produce a one-button warning and return without building anything, so the client can
 * send another reply. A valid choice adds one Team per filled slot to side A or B of the game and
 * then calls ok.
 */
package control;

import client.model.ErrorMessageImmutable;
import client.view.TeamSelectionView;

import java.util.Arrays;
import java.util.List;

import model.Pilot;
import model.ServerClient;
import model.Team;

import services.CommonOperation;

public class TeamSelectionControl extends SelectionControl {
	
	// ###########################################################
	//        Constructor
	// ###########################################################
	
	public TeamSelectionControl(CommonControl parent,
			ServerClient serverClient) {
		super(parent, serverClient);
	}

	@Override
	public String getViewName() {
		return TeamSelectionView.class.getCanonicalName();
	}
	
	@Override
	public void addAdditionalOpenViewArguments(List<Object> arguments) {
		arguments.add(getGameControl().getGame().getMaximumNumberOfTeams());
		// The offered device codes depend on whether the client reported a joystick.
		arguments.add(getAvailableInputDevices());
	}

    //###########################################################
    //              Callbacks from client
    //###########################################################
    
	@Override
    public void handleEvent(CommonOperation operation){
    	
		if (operation.getOperation().equals("teamSelectionDone")){
			// Both lists are indexed by team slot, so entry i of sides pairs with entry i of
			// inputDevices.
			List<String> sides = (List<String>) operation.getArguments().get(0);
			List<String> inputDevices = (List<String>) operation.getArguments().get(1);
			// At least one slot must be on side A and one on side B, otherwise the warning at the
			// end is shown.
			if(sides.contains("A")&&sides.contains("B")){
				
				// Picking the C device on any slot rejects the whole selection with the
				// computer-driven warning.
				if(inputDevices.contains("C")){
					notImplemented();
					ErrorMessageImmutable immutable = 
									new ErrorMessageImmutable("!!! Warning !!!", "Computer driven Teams\nare currently not supported",
									0,0 ,Arrays.asList("OK"));
					new ErrorMessageControl(this, immutable, getServerClient()).start();
					return;
				}
				// Both loops read up to the game's maximum team count, so each list needs at least
				// that many entries. A slot with a side but an empty device rejects everything
				// before any team is built, so no partial set of teams is ever added.
				for (int i =0; i<getGameControl().getGame().getMaximumNumberOfTeams(); i++){
					if(!sides.get(i).equals("")&&inputDevices.get(i).equals("")){
						ErrorMessageImmutable immutable = 
								new ErrorMessageImmutable("!!! Warning !!!", "No Inputdevice selected",
								0,0 ,Arrays.asList("OK"));
						new ErrorMessageControl(this, immutable, getServerClient()).start();
						return;
					}
				}
				for (int i =0; i<getGameControl().getGame().getMaximumNumberOfTeams(); i++){
					String side = sides.get(i);
					String inputDeviceID = inputDevices.get(i);
					// A slot whose side is empty or anything other than A or B is skipped. Team
					// names use the 1-based slot number, so slot index 2 becomes Team #3.
					if(side.equals("A")){
						Team newTeam = new Team("Team #" + (i+1));
						// With device R the team gets neither an input device nor this client.
						if(!inputDeviceID.equals("R")){
							newTeam.setInputDevice(Pilot.getInputDevice(inputDeviceID));
							newTeam.setServerClient(getServerClient());
						}
						newTeam.setComputerControlled(inputDeviceID.equals("C"));
						getGameControl().getGame().getSides().get(0).addTeam(newTeam);
					}
					if(side.equals("B")){
						Team newTeam = new Team("Team #" + (i+1));
						if(!inputDeviceID.equals("R")){
							newTeam.setInputDevice(Pilot.getInputDevice(inputDeviceID));
							newTeam.setServerClient(getServerClient());
						}
						newTeam.setComputerControlled(inputDeviceID.equals("C"));
						getGameControl().getGame().getSides().get(1).addTeam(newTeam);
					}
				}
				ok();
				return;
			}
			ErrorMessageImmutable immutable = 
					new ErrorMessageImmutable("!!! Warning !!!", "You MUST Choose\nat LEAST two Teams\nOne per Side"
							,0,0,Arrays.asList("OK"));
			new ErrorMessageControl(this, immutable, getServerClient()).start();
			return;
		}
		
		super.handleEvent(operation);
    }
    
 // ###########################################################
    //        Helpers + getter and setter
    // ###########################################################
    
	public List<String> getAvailableInputDevices(){
		// J is only offered when the client reported a joystick.
		if(getServerClient().hasJoystick())
			return Arrays.asList("M","C", "J", "K","R");
		return Arrays.asList("M","C", "K","R"); 
	}
	
}

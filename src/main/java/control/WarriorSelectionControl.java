/*
 * Drives the screen where each team picks the pilots it will fight with, loading them from
 * warrior, unit or mech files through a file requestor child control. start builds per-mode root
 * and current directories and a per-team mode slot, then opens the requestor. The requestor
 * reports file picks, unit pilot picks, right clicks, mode changes and cancel back into
 * handleCallback. Every accepted pilot passes through pilotSelected, which checks it, adds it to
 * the selected team and the server client, locks the team to the mode it came from, and sends a
 * fresh setWarriorSelection snapshot. handleEvent serves the view's own commands: reopening the
 * requestor, clearing the team, cycling teams and input devices, and finishing.
 */
package control;

import access.LoaderException;
import access.MechLoader;
import access.PilotLoader;
import access.UnitLoader;

import client.model.ErrorMessageImmutable;
import client.model.WarriorSelectionImmutable;
import client.view.WarriorSelectionView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import model.Configuration;
import model.Game;
import model.Mech;
import model.Pilot;
import model.ServerClient;
import model.Team;
import model.Unit;

import services.CollectionHelper;
import services.CommonOperation;
import services.Server;

public class WarriorSelectionControl extends SelectionControl {
	
	/**
	 * Selects the matching entry in rootDirectories and currentDirectories and the loader used: 0
	 * warrior, 1 unit, 2 mech, as the branches in handleCallback and the file filter test it.
	 */
	private int currentModeIndex = 0; //index into available modes for warrior selection
	/**
	 * Filled in start in the order warrior, unit, mech, so list positions line up with
	 * currentModeIndex.
	 */
	private List<File> rootDirectories; //rootDirectories for each mode
	/**
	 * Starts as a copy of the roots; the requestor's directory is saved back here on ok, cancel
	 * and mode change, so each mode reopens where it was left.
	 */
	private List<File> currentDirectories; //current directories for each mode
	
	/**
	 * Must be set before start, which sizes selectedModeForTeam from its size.
	 */
	private List<Team> teams;
	/**
	 * Index into teams; teamChanged advances it with wrap-around.
	 */
	private int selectedTeamIndex = 0;
	/**
	 * Sized from the team count in start; pilotSelected writes the mode index into the team's slot
	 * and resetWarriors sets it back to null.
	 */
	private List<Integer> selectedModeForTeam; //selected modes for every team, null = allow all modes for selection
	
	/**
	 * Non-null only while a requestor is open; ok and cancel clear it, and several events check it
	 * before acting.
	 */
	private WarriorSelectionFileRequestorControl fileRequestor;
	
	public WarriorSelectionControl(CommonControl gameControl, ServerClient serverClient) {
		super(gameControl, serverClient);
	}

	@Override
	public void start() {
		// The order must be warrior, unit, mech to match the mode indices tested by the loaders
		// and the file filter.
		setRootDirectories(Arrays.asList(
				Configuration.getConfig().getWarriorDirectory(),
				Configuration.getConfig().getUnitDirectory(),
				Configuration.getConfig().getMechDirectory()));
		// A separate list, so remembering a browsed directory never changes the root for that
		// mode.
		setCurrentDirectories(new ArrayList<File>(getRootDirectories()));
		// Relies on teams having been set already.
		setSelectedModeForTeam(CollectionHelper.newArrayListSize(getTeams().size()));
		super.start();
		// The requestor opens straight away, so loading can begin without a loadFiles event.
		openFileRequestor();
	}

	@Override
	public String getViewName() {
		return WarriorSelectionView.class.getCanonicalName();
	}
	
	@Override
	public void addAdditionalOpenViewArguments(List<Object> arguments) {
		// Sends the selected team's snapshot as an extra argument when the view opens.
		arguments.add(createWarriorSelectionImmutable());
	}

	/**
	 * Builds a fresh requestor each time, set to the current mode's filter, root and remembered
	 * directory, and wires callbacks both ways: the requestor's events call back into this
	 * control, and this control's disabled and enabled are forwarded to the requestor so both lock
	 * together while a dialog or popup is shown.
	 */
	public void openFileRequestor() {
		WarriorSelectionFileRequestorControl requestor = new WarriorSelectionFileRequestorControl(this, getServerClient());
		requestor.setFileFilter(new WarriorSelectionFileFilter());
		requestor.setParentViewName(getGameControl().getViewName());
		requestor.setCurrentModeIndex(getCurrentModeIndex());
		((WarriorSelectionFileFilter)requestor.getFileFilter()).setCurrentModeIndex(getCurrentModeIndex());
		requestor.setRootDirectory(getRootDirectories().get(getCurrentModeIndex()));
		requestor.setCurrentDirectory(getCurrentDirectories().get(getCurrentModeIndex()));
		// Offered modes depend on whether the selected team is already locked to one mode.
		requestor.setModes(getAvailableModes());
		requestor.registerCallback("FileSelected", "FileSelected", this);
		requestor.registerCallback("UnitPilotSelected", "UnitPilotSelected", this);
		requestor.registerCallback("MouseRightClickedOnFile", "MouseRightClickedOnFile", this);
		requestor.registerCallback("MouseRightClickedOnUnitPilot", "MouseRightClickedOnUnitPilot", this);
		requestor.registerCallback("ModeChanged", "ModeChanged", this);
		requestor.registerCallback("cancel", "FileRequestorCancel", this);
		requestor.registerCallback("disabled", "Disable", this);
		requestor.registerCallback("enabled", "Enable", this);
		registerCallback("disabled", "Disable", requestor);
		registerCallback("enabled", "Enable", requestor);
		// Stored so the callback and event handlers can reach it; the null check in loadFiles
		// keeps only one open at a time.
		setFileRequestor(requestor);
		requestor.start();
	}
	
	@Override
	public void handleCallback(String type, List<?> arguments, List<?> parameters) {
		// Ok and cancel are handled alike: the requestor's directory is saved for the current
		// mode, every callback registered for it is dropped and the reference is cleared, which
		// lets loadFiles open a new one.
		if(type.equals("FileRequestorOk")) {
			getCurrentDirectories().set(getCurrentModeIndex(), fileRequestor.getCurrentDirectory());
			getCallbackList().removeFor(fileRequestor);
			setFileRequestor(null);
			return;
		}
		if(type.equals("FileRequestorCancel")) {
			getCurrentDirectories().set(getCurrentModeIndex(), fileRequestor.getCurrentDirectory());
			getCallbackList().removeFor(fileRequestor);
			setFileRequestor(null);
			return;
		}
		if(type.equals("ModeChanged")) {
			//change between warrior, unit and mech file mode
			if(getAvailableModes().size() > 1) {
				// Runs only when more than one mode is offered, so a locked team keeps its mode.
				// The old mode's directory is saved first, then parameters.get(0) becomes the mode
				// index used for the filter, the root and the remembered directory.
				getCurrentDirectories().set(getCurrentModeIndex(), fileRequestor.getCurrentDirectory());
				setCurrentModeIndex((Integer) parameters.get(0));
				((WarriorSelectionFileFilter)fileRequestor.getFileFilter()).setCurrentModeIndex(getCurrentModeIndex());
				fileRequestor.setRootDirectory(getRootDirectories().get(getCurrentModeIndex()));
				fileRequestor.setCurrentDirectory(getCurrentDirectories().get(getCurrentModeIndex()));
			}
			return;
		}
		if(type.equals("FileSelected")) {
			//file selected
			String fileName = (String) parameters.get(0);
			// Team limits are checked before loading anything, so a full team never reads the
			// file.
			if(!addPilotToTeamCheck()) {
				return;
			}
			//try to load selected file
			model.Character character = null;
			// Only mode 0 goes on past the try; modes 1 and 2 return inside it, so character is
			// set whenever the checks below run.
			try {
				if(getCurrentModeIndex() == 0) {
					//load warrior file
					character = PilotLoader.loadWarrior(new File(fileName));
				}
				if(getCurrentModeIndex() == 1) {
					//load unit file
					if(getFileRequestor().getUnit() == null) {
						// A unit file is loaded once and handed to the requestor, which then lists
						// its pilots; picking one of those arrives as UnitPilotSelected. While a
						// unit is already shown, the file is ignored.
						Unit unit = UnitLoader.loadUnit(new File(fileName));
						getFileRequestor().setUnit(unit);
					}
					return;
				}
				if(getCurrentModeIndex() == 2) {
					//load mech file
					Mech mech = MechLoader.loadMech(new File(fileName));
					// A bare mech file gets a random pilot of rank 1, who is named in
					// WarriorNameControl before being added.
					Pilot pilot = Pilot.createRandomPilot();
					pilot.setRank(1);
					pilot.setMech(mech);
					// Disabled, together with the requestor through the disabled callback, until
					// the name dialog answers; the PilotSelected branch enables it again.
					disable();
					CommonControl nameControl = new WarriorNameControl(this, getServerClient(), pilot);
					// The pilot is registered as a fixed argument, so the PilotSelected branch
					// reads it from arguments, not parameters.
					nameControl.registerCallback("ok", "PilotSelected", this, Arrays.asList(pilot));
					nameControl.start();
					return;
				}
			} catch (FileNotFoundException e) {
				// Missing or unreadable files go to the server's exception handler and only beep.
				Server.getActive().handleException(e);
				beep(getServerTicket());
				return;
			} catch (IOException e) {
				Server.getActive().handleException(e);
				beep(getServerTicket());
				return;
			} catch(LoaderException e) {
				// Loader errors are logged at INFO level and shown to the user with the loader's
				// message.
				beep(getServerTicket());
				Server.getActive().getLogger().log(Level.INFO, "Loader error", e);
				ErrorMessageImmutable errorMessage = new ErrorMessageImmutable(
						"!!! Error !!!",
						"Unable to load selected file\n"+e.getMessage(),
						0, 0, Arrays.asList("OK"));
				new ErrorMessageControl(getGameControl(), errorMessage, getServerClient()).start();
				return;
			}
			//check if character is an engineer
			if(character.isTechnican()) {
				// A technician loaded from a warrior file is refused here, before pilotSelected
				// runs.
				ErrorMessageImmutable errorMessage = new ErrorMessageImmutable(
						"!!! Warning !!!",
						"Technicans can not take\n" +
						" part in Fights",
						0, 0, Arrays.asList("OK"));
				new ErrorMessageControl(this, errorMessage, getServerClient()).start();
				return;
			}
			
			// pilotSelected runs the combat, mech and damage checks before adding.
			pilotSelected((Pilot)character);
			return;
		}
		if(type.equals("UnitPilotSelected")) {
			//pilot of unit file selected
			Pilot pilot = (Pilot) parameters.get(0);
			// Same team limits as a file pick; the pilot comes already loaded with the unit.
			if(!addPilotToTeamCheck()) {
				return;
			}
			pilotSelected(pilot);
			return;
		}
		if(type.equals("MouseRightClickedOnFile")) {
			//right click on file
			String fileName = (String) parameters.get(0);
			//try to load mech
			Mech mech = null;
			model.Character character = null;
			// A right click only previews a mech and adds nothing to a team: warrior mode shows
			// the pilot's own mech, mech mode the file's mech, and unit mode shows nothing for the
			// file.
			try {
				if(getCurrentModeIndex() == 0) {
					//load warrior and check if he is a pilot
					character = PilotLoader.loadPilot(new File(fileName));
					//check if character is an engineer, only check warrior mode
					if(character.isTechnican()) {
						ErrorMessageImmutable errorMessage = new ErrorMessageImmutable(
								"!!! Warning !!!",
								"Technicans can not take\n" +
								" part in Fights",
								0, 0, Arrays.asList("OK"));
						new ErrorMessageControl(this, errorMessage, getServerClient()).start();
						return;
					}
					// May be null; the check below turns that into a warning.
					mech = ((Pilot)character).getMech();
				}
				if(getCurrentModeIndex() == 1) {
					//no popup for unit selection, return
					return;
				}
				if(getCurrentModeIndex() == 2) {
					mech = MechLoader.loadMech(new File(fileName));
				}
				if(mech == null) {
					ErrorMessageImmutable errorMessage = new ErrorMessageImmutable(
							"!!! Warning !!!",
							"Warrior has no Mech\n" +
							" or Mech is Destroyed",
							0, 0, Arrays.asList("OK"));
					new ErrorMessageControl(this, errorMessage, getServerClient()).start();
					return;
				}
			} catch (FileNotFoundException e) {
				Server.getActive().handleException(e);
				beep(getServerTicket());
				return;
			} catch (IOException e) {
				Server.getActive().handleException(e);
				beep(getServerTicket());
				return;
			} catch (LoaderException e) {
				// Here loader errors are handled like IO errors, with no message box.
				Server.getActive().handleException(e);
				beep(getServerTicket());
				return;
			}
			//display mech
			disable();
			// This control stays disabled until the popup's okDone callback runs Enable.
			MechPopupControl popup = new MechPopupControl(getGameControl(), getServerClient(), mech);
			popup.registerCallback("okDone", "Enable", this);
			popup.start();
			return;
		}
		if(type.equals("MouseRightClickedOnUnitPilot")) {
			//right click on pilot of unit file
			Pilot pilot = (Pilot) parameters.get(0);
			// No null check is made; the requestor lists only unit pilots that have a mech.
			Mech mech = pilot.getMech();
			//display mech
			disable();
			MechPopupControl popup = new MechPopupControl(getGameControl(), getServerClient(), mech);
			popup.registerCallback("okDone", "Enable", this);
			popup.start();
			return;
		}
		if(type.equals("PilotSelected")) {
			// The pilot is the fixed argument given at registration; enabling first undoes the
			// disable done before the name dialog.
			Pilot pilot = (Pilot)arguments.get(0);
			enable();
			pilotSelected(pilot);
			return;
		}
		if(type.equals("Disable")) {
			disable();
			return;
		}
		if(type.equals("Enable")) {
			enable();
			return;
		}
		super.handleCallback(type, arguments, parameters);
	}
	
	/**
	 * Final gate for every pilot: one engaged in combat, without a mech, or whose mech can't fight
	 * is refused with a warning. An accepted pilot takes the team's input device, joins the team
	 * and the server client, and the team is locked to the current mode.
	 */
	void pilotSelected(Pilot pilot) {
		if(pilot == null) {
			return;
		}
		//check if pilot is already in combat somewhere
		if(pilot.isEngagedInCombat()) {
			ErrorMessageImmutable errorMessage = new ErrorMessageImmutable(
					"!!! Warning !!!",
					pilot.getName()+"\n" +
					"Already in Combat\n" +
					"Somewhere Else !!!",
					0, 0, Arrays.asList("OK"));
			new ErrorMessageControl(this, errorMessage, getServerClient()).start();
			return;
		}
		//check if pilot has mech
		if(pilot.getMech() == null) {
			ErrorMessageImmutable errorMessage = new ErrorMessageImmutable(
					"!!! Warning !!!",
					pilot.getName()+"\n" +
					"doesn't HAVE a Mech !!!",
					0, 0, Arrays.asList("OK"));
			new ErrorMessageControl(this, errorMessage, getServerClient()).start();
			return;
		}
		//check if mech can fight
		if(!pilot.getMech().canFight()) {
			ErrorMessageImmutable errorMessage = new ErrorMessageImmutable(
					"!!! Warning !!!",
					pilot.getMech().getMechType().getName()+"\n" +
					"too badly DAMAGED\n" +
					"to Fight !!!",
					0, 0, Arrays.asList("OK"));
			new ErrorMessageControl(this, errorMessage, getServerClient()).start();
			return;
		}
		//set input device from team
		pilot.setInputDevice(getSelectedTeam().getInputDevice());
		//add pilot to team
		getSelectedTeam().addPilot(pilot);
		//add pilot to server client
		getServerClient().addPilot(pilot);
		//add mode
		getSelectedModeForTeam().set(getSelectedTeamIndex(), getCurrentModeIndex());
		//update available modes in file requestor
		fileRequestor.setModes(getAvailableModes());
		// After locking only one mode is offered, so its position in the list is 0; this control's
		// own currentModeIndex is left unchanged, so the loaders keep using the real mode.
		fileRequestor.setCurrentModeIndex(0);
		((WarriorSelectionFileFilter)fileRequestor.getFileFilter()).setCurrentModeIndex(0);
		//send new state of selection
		putOperationTo(new CommonOperation(
				"setWarriorSelection", 
				Arrays.asList(createWarriorSelectionImmutable()),
				getServerTicket()));
	}
	
	@Override
	public void handleEvent(CommonOperation operation) {
		if(operation.getOperation().equals("loadFiles")) {
			//display FileRequestor
			if(getFileRequestor() == null) {
				// Only one requestor is open at a time.
				openFileRequestor();
			}
			return;
		}
		if(operation.getOperation().equals("resetWarriors")) {
			//remove all pilots from team
			for(Pilot pilot : getSelectedTeam().getPilots()) {
				getServerClient().removePilot(pilot);
			}
			getSelectedTeam().setPilots(new ArrayList<Pilot>());
			//unlock mode
			getSelectedModeForTeam().set(getSelectedTeamIndex(), null);
			//update available modes in file requestor
			if(getFileRequestor() != null) {
				// Refreshed only when open; a new requestor gets its modes when it is built.
				getFileRequestor().setModes(getAvailableModes());
			}
			//send new state of selection
			putOperationTo(new CommonOperation(
					"setWarriorSelection", 
					Arrays.asList(createWarriorSelectionImmutable()),
					getServerTicket()));
			return;
		}
		if(operation.getOperation().equals("teamChanged")) {
			//make sure that team can be changed right now
			if(getFileRequestor() == null) {
				// Teams switch only while the requestor is closed. The index wraps, e.g. with 3
				// teams it goes 0, 1, 2, then back to 0.
				setSelectedTeamIndex(getSelectedTeamIndex() + 1);
				if(getSelectedTeamIndex() >= getTeams().size()) {
					setSelectedTeamIndex(0);
				}
				// With one team the index stays 0 and nothing changes, so no update is sent.
				if(getTeams().size() > 1) {
					//only send event if necessary
					putOperationTo(new CommonOperation(
							"setWarriorSelection", 
							Arrays.asList(createWarriorSelectionImmutable()),
							getServerTicket()));
				}
			}
			return;
		}
		if(operation.getOperation().equals("inputDeviceChanged")) {
			// Cycles the pilot's device to the next enum constant, wrapping to the first; an index
			// past the team's pilots is ignored.
			int pilotIndex = (Integer) operation.getArguments().get(0);
			if(pilotIndex < getSelectedTeam().getPilots().size()) {
				//find next inputDevice
				int next = getSelectedTeam().getPilots().get(pilotIndex).getInputDevice().ordinal() + 1;
				//skip joystick if client doesn't have joystick
				if(!getServerClient().hasJoystick() && next < Pilot.InputDevice.values().length &&
						Pilot.InputDevice.values()[next] == Pilot.InputDevice.Joystick) {
					// The skip comes before the wrap, so stepping past a Joystick placed last
					// still lands on the first device.
					next++;
				}
				if(next >= Pilot.InputDevice.values().length) {
					next = 0;
				}
				//update pilot and send new warrior selection to client
				getSelectedTeam().getPilots().get(pilotIndex).setInputDevice(Pilot.InputDevice.values()[next]);
				putOperationTo(new CommonOperation(
						"setWarriorSelection", 
						Arrays.asList(createWarriorSelectionImmutable()),
						getServerTicket()));
			}
			return;
		}
		if(operation.getOperation().equals("done")) {
			//check that every team has at least one mech
			for(Team team : getTeams()) {
				if(team.getPilots().isEmpty()) {
					ErrorMessageImmutable errorMessage = new ErrorMessageImmutable(
							"!!! Warning !!!",
							"You MUST have\n" +
							"at LEAST ONE\n" +
							"Mech in Each Team",
							0, 0, Arrays.asList("OK"));
					new ErrorMessageControl(this, errorMessage, getServerClient()).start();
					return;
				}
			}
			//close file requestor also
			if(getFileRequestor() != null) {
				// An open requestor is cancelled before finishing.
				getFileRequestor().cancel();
			}
			ok();
			return;
		}
		super.handleEvent(operation);
	}
	
	/**
	 * Shows a warning and returns false when the team already has 8 pilots, or has any pilot in an
	 * Arena Challenge; returns true otherwise. Callers stop on false.
	 */
	public boolean addPilotToTeamCheck() {
		//check if team can have more pilots
		if(getSelectedTeam().getPilots().size() >= 8) {
			ErrorMessageImmutable errorMessage = new ErrorMessageImmutable(
					"!!! Warning !!!",
					"You can only LOAD\n" +
					"Eight Mechs",
					0, 0, Arrays.asList("OK"));
			new ErrorMessageControl(this, errorMessage, getServerClient()).start();
			return false;
		}
		//only one pilot allowed in arena challange
		if(getGameControl().getGame().getGameType() == Game.GameType.ArenaChallenge) {
			if(getSelectedTeam().getPilots().size() >= 1) {
				ErrorMessageImmutable errorMessage = new ErrorMessageImmutable(
						"!!! Warning !!!",
						"You can only LOAD\n" +
						"ONE Mech in\n" +
						"Arena Challenge",
						0, 0, Arrays.asList("OK"));
				new ErrorMessageControl(this, errorMessage, getServerClient()).start();
				return false;
			}
		}
		return true;
	}

	public void setFileRequestor(WarriorSelectionFileRequestorControl fileRequestor) {
		this.fileRequestor = fileRequestor;
	}

	public WarriorSelectionFileRequestorControl getFileRequestor() {
		return fileRequestor;
	}
	
	/**
	 * Builds three parallel lists with one entry per pilot of the selected team only; an empty
	 * team still gets one input device entry, the team's own device.
	 */
	public WarriorSelectionImmutable createWarriorSelectionImmutable() {
		List<String> pilotNames = new ArrayList<String>(getTeams().size());
		List<String> mechNames = new ArrayList<String>(getTeams().size());
		List<String> inputDevices = new ArrayList<String>(getTeams().size());
		for(Pilot pilot : getSelectedTeam().getPilots()) {
			pilotNames.add(pilot.getName());
			mechNames.add(pilot.getMech().getMechType().getName());
			inputDevices.add(Pilot.getInputDeviceString(pilot.getInputDevice()));
		}
		if(getSelectedTeam().getPilots().isEmpty()) {
			inputDevices.add(Pilot.getInputDeviceString(getSelectedTeam().getInputDevice()));
		}
		return new WarriorSelectionImmutable(pilotNames, mechNames, inputDevices, getSelectedTeam().getName());
	}
	
	//provide list of file requestor modes depending on game type
	//once a mode is selected for the team, only that mode is offered
	List<String> getAvailableModes() {
		// A locked team gets only its mode's name, e.g. slot value 1 gives just Unit. Otherwise
		// the Simulator game type offers all three, and other types offer only Warrior and Unit,
		// so mech files can't be picked outside Simulator.
		List<String> allModes = Arrays.asList("Warrior", "Unit", "Mech");
		if(getSelectedModeForTeam().get(getSelectedTeamIndex()) != null) {
			return Arrays.asList(allModes.get(getSelectedModeForTeam().get(getSelectedTeamIndex())));
		}
		if(getGameControl().getGame().getGameType() == Game.GameType.Simulator) {
			return allModes;
		}
		return Arrays.asList("Warrior", "Unit");
	}
	
	public void setTeams(List<Team> teams) {
		this.teams = teams;
	}

	public List<Team> getTeams() {
		return teams;
	}

	//set, get index into team list for currently selected team
	public void setSelectedTeamIndex(int selectedTeamIndex) {
		this.selectedTeamIndex = selectedTeamIndex;
	}

	public int getSelectedTeamIndex() {
		return selectedTeamIndex;
	}
	
	public Team getSelectedTeam() {
		// Needs a non-empty team list and an index in range; every handler that reads the selected
		// team depends on it.
		return getTeams().get(getSelectedTeamIndex());
	}

	//set, get index into available modes
	public void setCurrentModeIndex(int currentModeIndex) {
		this.currentModeIndex = currentModeIndex;
	}

	public int getCurrentModeIndex() {
		return currentModeIndex;
	}

	public void setRootDirectories(List<File> rootDirectories) {
		this.rootDirectories = rootDirectories;
	}

	public List<File> getRootDirectories() {
		return rootDirectories;
	}

	public void setCurrentDirectories(List<File> currentDirectories) {
		this.currentDirectories = currentDirectories;
	}

	public List<File> getCurrentDirectories() {
		return currentDirectories;
	}
	
	public void setSelectedModeForTeam(List<Integer> selectedModeForTeam) {
		this.selectedModeForTeam = selectedModeForTeam;
	}

	public List<Integer> getSelectedModeForTeam() {
		return selectedModeForTeam;
	}

}

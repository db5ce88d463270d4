/*
 * Extends the generic file requestor so that a loaded unit file can be browsed like a directory.
 * While unit is null, every event and listing goes to the base class. Once it is set, the list
 * shows ".." followed by the unit's pilots that have mechs, and picking or right-clicking an entry
 * becomes a UnitPilotSelected or MouseRightClickedOnUnitPilot callback carrying the Pilot. The ok
 * button reads Load and reports FileSelected to the parent.
 */
package control;

import client.model.FileRequestorImmutable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Pilot;
import model.ServerClient;
import model.Unit;

import services.CommonOperation;

public class WarriorSelectionFileRequestorControl extends FileRequestorControl {

	//loaded unit, null when not in unit mode
	private Unit unit;
	//map from displayed entry name to pilot, in unit mode
	private Map<String, Pilot> pilotNameMap;
	
	public WarriorSelectionFileRequestorControl(CommonControl parentControl, ServerClient client) {
		super(parentControl, client);
		getFileRequestorParameters().setOkString("Load");
		getFileRequestorParameters().setCancelString("Done");
		getFileRequestorParameters().setScreenPositionId("WarriorSelection");
	}
	
	@Override
	public void handleEvent(CommonOperation operation) {
		if(getUnit() == null) {
			super.handleEvent(operation);
			return;
		}
		//in unit mode:
		if(operation.getOperation().equals("fileSelected")) {
			// A null name only beeps; ".." unloads the unit and brings back the directory listing.
			String fileName = (String) operation.getArguments().get(0);
			if(fileName == null) {
				beep(getServerTicket());
				return;
			}
			//unload selected unit
			if(fileName.equals("..")) {
				setUnit(null);
				return;
			}
			// The Pilot is looked up by the displayed name recorded when the list was last built.
			executeCallback("UnitPilotSelected", 
					Arrays.asList(getPilotNameMap().get(fileName)));
			return;
		}
		if(operation.getOperation().equals("mouseRightClicked")) {
			String fileName = (String) operation.getArguments().get(0);
			if(fileName == null) {
				return;
			}
			//ignore parent directory entry
			if(fileName.equals("..")) {
				return;
			}
			executeCallback("MouseRightClickedOnUnitPilot", 
					Arrays.asList(getPilotNameMap().get(fileName)));
			return;
		}
		super.handleEvent(operation);
	}
	
	//give modified file requestor when in unit mode
	@Override
	public FileRequestorImmutable createFileRequestorImmutable() {
		if(getUnit() == null) {
			return super.createFileRequestorImmutable();
		}
		//in unit Mode:
		List<String> pilotNames =
			new ArrayList<String>(getUnit().getPilots().size() + 1);
		List<Boolean> directoryFlags =
				new ArrayList<Boolean>(getUnit().getPilots().size() + 1);
		Map<String, Pilot> pilotNameMap = new HashMap<String, Pilot>(getUnit().getPilots().size());
		for(Pilot pilot : getUnit().getPilots()) {
			//unit might have some pilot without mech
			if(pilot.getMech() != null) {
				// Entries read name-mechtype; two pilots with the same name and mech type share
				// one key, and the later one stays in the map.
				String fileName = pilot.getName() + "-" + pilot.getMech().getMechType().getName();
				pilotNames.add(fileName);
				directoryFlags.add(false);
				pilotNameMap.put(fileName, pilot);
			}
		}
		// Sorted before ".." is inserted, so the parent entry stays first; all flags except that
		// first one are false, so they need no sorting.
		Collections.sort(pilotNames);
		//add directory ..
		pilotNames.add(0, "..");
		directoryFlags.add(0, true);
		setPilotNameMap(pilotNameMap);
		//create file requestor parameters
		getFileRequestorParameters().setFileNames(pilotNames);
		getFileRequestorParameters().setDirectoryFlags(directoryFlags);
		getFileRequestorParameters().setModeString(getCurrentMode());
		return new FileRequestorImmutable(getFileRequestorParameters());
	}

	public void setUnit(Unit unit) {
		// Setting or clearing the unit pushes a new listing straight away.
		this.unit = unit;
		//update file requestor
		putOperationTo(new CommonOperation(
				"setFileNames", 
				Arrays.asList(createFileRequestorImmutable()),
				getServerTicket()));
	}

	public Unit getUnit() {
		return unit;
	}

	public void setPilotNameMap(Map<String, Pilot> pilotNameMap) {
		this.pilotNameMap = pilotNameMap;
	}

	public Map<String, Pilot> getPilotNameMap() {
		return pilotNameMap;
	}
	
	//forward ok as file selection
	@Override
	public void ok() {
		// Replaces the base ok with a FileSelected callback to the parent.
		executeCallback("FileSelected");
	}

}

/*
 * Extends a load requestor so that, once a unit is set, the listing shows that unit's pilots with
 * mechs instead of files. Selecting or right-clicking one of those entries fires a callback
 * carrying that pilot. setUnit stores the unit and pushes a fresh listing built by
 * createLoadRequestorImmutable, which also rebuilds the name-to-pilot map that handleEvent looks
 * names up in. With no unit, both methods defer to the base behaviour, and choosing ".." clears
 * the unit to return to it.
 */
package control;

import client.model.LoadRequestorImmutable;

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

public class WarriorSelectionLoadRequestorControl extends LoadRequestorControl {

    private Unit unit;
    private Map<String, Pilot> pilotNameMap;

    public WarriorSelectionLoadRequestorControl(CommonControl parent,
	    ServerClient serverClient) {
	super(parent, serverClient);
    }

    @Override
    public void handleEvent(CommonOperation operation) {
	// While no unit is set, every event goes to the base file-selection handling.
	if (getUnit() == null) {
	    super.handleEvent(operation);
	    return;
	}
	// getUnit() != null
	if (operation.getOperation().equals("fileSelected")) {
	    String pilotName = (String) operation.getArguments().get(0);
	    if (pilotName == null) {
		beep(getServerTicket());
		return;
	    }
	    if (pilotName.equals("..")) {
		// ".." is the extra first entry; setUnit(null) re-sends the listing, which the base class
		// now builds.
		setUnit(null);
		return;
	    }
	    // warrior selected
	    List<Pilot> list = Arrays.asList(getPilotNameMap().get(
		    pilotName));
	    // The pilot is looked up in the map from the last listing and wrapped in a one-element
	    // list as the callback argument.
	    executeCallback("UnitPilotSelected", list);
	    return;
	}
	// A right click only fires its callback; a null or ".." entry is ignored silently, whereas
	// fileSelected beeps on null.
	if (operation.getOperation().equals("mouseRightClicked")) {
	    String pilotName = (String) operation.getArguments().get(0);
	    if (pilotName == null) {
		return;
	    }
	    if (pilotName.equals("..")) {
		return;
	    }
	    // warrior selected
	    List<Pilot> list = Arrays.asList(getPilotNameMap().get(
		    pilotName));
	    executeCallback("MouseRightClickedOnUnitPilot", list);
	    return;
	}
	super.handleEvent(operation);
    }

    @Override
    public LoadRequestorImmutable createLoadRequestorImmutable() {
	if (getUnit() == null) {
	    return super.createLoadRequestorImmutable();
	}
	List<String> pilotNames = new ArrayList<String>(getUnit().getPilots()
		.size() + 1);
	List<Boolean> directoryFlags = new ArrayList<Boolean>(getUnit()
		.getPilots().size() + 1);

	Map<String, Pilot> map = new HashMap<String, Pilot>(getUnit()
		.getPilots().size());

	for (Pilot pilot : getUnit().getPilots()) {
	    // Pilots without a mech are left out of the listing, so they can't be chosen.
	    if (pilot.getMech() != null) {
		// An entry name is the pilot name, a hyphen and the mech type name, e.g. pilot "X" in mech
		// type "Y" gives "X-Y"; two equal names keep only the later pilot in the map.
		String pilotName = pilot.getName() + "-"
			+ pilot.getMech().getMechType().getName();
		pilotNames.add(pilotName);
		directoryFlags.add(false);
		map.put(pilotName, pilot);
	    }
	}
	// Sorting happens before ".." is inserted, so ".." stays at index 0 with a directory flag of
	// true while every pilot entry has false.
	Collections.sort(pilotNames);
	pilotNames.add(0, "..");
	directoryFlags.add(0, true);
	// The map is replaced on each build, so handleEvent resolves names against the most recent
	// listing.
	setPilotNameMap(map);
	return new LoadRequestorImmutable(pilotNames, directoryFlags,
		getCurrentMode());
    }

    public void setUnit(Unit unit) {
	this.unit = unit;
	putOperationTo(new CommonOperation("setFileNames", Arrays
		.asList(createLoadRequestorImmutable()), getServerTicket()));
    }

    public Unit getUnit() {
	return unit;
    }

    public void setPilotNameMap(Map<String, Pilot> map) {
	pilotNameMap = map;
    }

    public Map<String, Pilot> getPilotNameMap() {
	return pilotNameMap;
    }

}

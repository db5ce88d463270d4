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
	if (getUnit() == null) {
	    super.handleEvent(operation);
	    return;
	}
	// getUnit() != null
	if (operation.getOperation().equals("fileSelected")) {
	    String currentPilot = (String) operation.getArguments().get(0);
	    if (currentPilot == null) {
		beep(getServerTicket());
		return;
	    }
	    if (currentPilot.equals("..")) {
		setUnit(null);
		return;
	    }
	    // warrior selected
	    List<Pilot> list = Arrays.asList(getPilotNameMap().get(
		    currentPilot));
	    executeCallback("UnitPilotSelected", list);
	    return;
	}
	if (operation.getOperation().equals("mouseRightClicked")) {
	    String currentPilot = (String) operation.getArguments().get(0);
	    if (currentPilot == null) {
		return;
	    }
	    if (currentPilot.equals("..")) {
		return;
	    }
	    // warrior selected
	    List<Pilot> list = Arrays.asList(getPilotNameMap().get(
		    currentPilot));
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
	List<String> strings = new ArrayList<String>(getUnit().getPilots()
		.size() + 1);
	List<Boolean> currentValues = new ArrayList<Boolean>(getUnit()
		.getPilots().size() + 1);

	Map<String, Pilot> map = new HashMap<String, Pilot>(getUnit()
		.getPilots().size());

	for (Pilot pilot : getUnit().getPilots()) {
	    if (pilot.getMech() != null) {
		String pilotName = pilot.getName() + "-"
			+ pilot.getMech().getMechType().getName();
		strings.add(pilotName);
		currentValues.add(false);
		map.put(pilotName, pilot);
	    }
	}
	Collections.sort(strings);
	strings.add(0, "..");
	currentValues.add(0, true);
	setPilotNameMap(map);
	return new LoadRequestorImmutable(strings, currentValues,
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

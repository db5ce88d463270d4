/*
 * Serves as the base for in-game panels tied to a pilot. A panel is built from the
 * PanelDescription looked up by the subclass's panel name. On start it is appended to the owning
 * server client's list of panel controls; on stop it is removed, and the panel now last in that
 * list repaints. doRefresh fills placeholders in the description's labels, copies colours and
 * report flags, picks the allowed input devices, and queues the panel and pilot markers to the
 * client. Selection events are accepted only from the pilot's own client and then passed to the
 * subclass's onSelectionChanged.
 */
package control.panel;

import client.model.MarkFiringPilotImmutable;
import client.model.MarkPilotImmutable;
import client.model.PanelImmutable;

import control.AbstractAction;
import control.CommonControl;
import control.WaitOnTimeAction;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;

import model.Panel;
import model.PanelDescription;
import model.Pilot;
import model.ServerClient;

import services.CommonOperation;
import services.Server;

public abstract class AbstractPanelControl extends CommonControl {

    private PanelDescription panelDescription;
    private Panel panel;

    private Pilot pilot;
    private int defaultSelection = 0;
    private boolean defaultSelectionHasBeenSet = false;

    @Override
    public void handleEvent(CommonOperation operation) {
	if (operation.getOperation().equals("onSelectionChanged")) {
	    // This is a reference comparison: the operation must come from the same ServerClient
	    // instance that owns this panel's pilot. Operations from others are logged at FINER and
	    // dropped.
	    if (getServerClient() == getServerClientFromOperation(operation)) {
		onSelectionChanged((Integer) operation.getArguments().get(0));
	    } else {
		Server
			.getActive()
			.getLogger()
			.log(
				Level.FINER,
				"AbstractPanelControl: Received operation onSelectionChanged from unexpected client. Operation is ignored.");
	    }
	} else {
	    super.handleEvent(operation);
	}
    }

    public Pilot getPilot() {
	return pilot;
    }

    public void setPilot(Pilot pilot) {
	this.pilot = pilot;
    }

    public PanelDescription getPanelDescription() {
	// The description is looked up once, on first use, unless it was set explicitly before.
	if (panelDescription == null) {
	    panelDescription = PanelDescription.lookup(getPanelName());
	}
	return panelDescription;
    }

    public void setPanelDescription(PanelDescription panelDescription) {
	this.panelDescription = panelDescription;
    }

    public AbstractPanelControl(CommonControl parent, Pilot pilot) {
	super(parent);
	this.pilot = pilot;
    }

    abstract String getPanelName();

    @Override
    public void stop() {
	super.stop();
	List<AbstractPanelControl> current = getServerClient()
		.getPanelControls();
	// Removing this control exposes the one below it, and only the last remaining entry is
	// refreshed.
	current.remove(this);
	if (!current.isEmpty()) {
	    // refresh underlying panel
	    current.get(current.size() - 1).doRefresh();
	}
    }

    @Override
    public void start() {
	// Registration appends this control to the client's list, which stop treats as the top of the
	// panel stack.
	setPanel(getPanelDescription().newPanel());
	getServerClient().getPanelControls().add(this);
	super.start();
	waitForEvent();
    }

    public void markPilots() {
	// a mech that waits for its place on a new map has no hex to mark
	if (getPilot() == null || getPilot().getMech().getTerrain() == null) {
	    return;
	}
	guiMarkPilots(new MarkPilotImmutable(getPilot()), null);

    }

    public void doRefresh() {
	Panel panel = getPanel();
	panel.setLabelStrings(replaceLabelStrings(getPanelDescription()
		.getLabelStrings()));
	panel
		.setActionStrings(replaceActionLabelStrings(getPanelDescription()
			.getActionLabelStrings()));
	panel.setLabelColors(modifyLabelColors(getPanelDescription()
		.getLabelColors()));
	panel.setActionColors(modifyActionColors(getPanelDescription()
		.getActionColors()));
	panel.setReportMapClicks(getPanelDescription().isReportMapClicks());
	panel.setReportMouseMovement(getPanelDescription()
		.isReportMouseMovement());
	ArrayList<Pilot.InputDevice> inputDevices = new ArrayList<Pilot.InputDevice>();
	// Map-click panels accept only the mouse. Panels without a pilot allow mouse, keyboard and, if
	// the client has one, joystick. Otherwise only the pilot's own device is allowed.
	if (getPanelDescription().isReportMapClicks()) {
	    inputDevices.add(Pilot.InputDevice.Mouse);
	} else {
	    if (getPilot() == null) {
		inputDevices.add(Pilot.InputDevice.Mouse);
		inputDevices.add(Pilot.InputDevice.Keyboard);
		if (getServerClient().hasJoystick()) {
		    inputDevices.add(Pilot.InputDevice.Joystick);
		}
	    } else {
		inputDevices.add(getPilot().getInputDevice());
	    }
	}
	panel.setInputDevices(inputDevices);
	// The default selection is sent only on the first paint after creation or after
	// doRefreshDefaultSelection; later refreshes paint without it.
	if (isDefaultSelectionHasBeenSet()) {
	    guiPaintPanel(panel.createImmutableDisplayObject(getServerTicket()));
	} else {
	    guiPaintPanel(panel.createImmutableDisplayObject(getServerTicket(),
		    getDefaultSelection()));
	}
	setDefaultSelectionHasBeenSet(true);
	markPilots();
    }

    public void doRefreshDefaultSelection() {
	setDefaultSelectionHasBeenSet(false);
	doRefresh();
    }

    void guiPaintPanel(PanelImmutable panel) {
	queueOperationTo(new CommonOperation("paintPanel", Arrays.asList(panel),
		getServerTicket()));
    }

    void guiMarkPilots(MarkPilotImmutable initialPilot,
	    MarkFiringPilotImmutable firingPilotImmutable) {
	queueOperationTo(new CommonOperation("markPilots", Arrays.asList(
		initialPilot, firingPilotImmutable), getServerTicket()));
    }

    public List<String> replaceLabelStrings(List<String> original) {
	List<String> list = new ArrayList<String>();
	for (String string : original) {
	    // The round number is filled into every label, but pilot, mech, heat and swivel
	    // placeholders are filled only when a pilot is set.
	    String result = string.replaceAll("<CurrentGameRound>", Long
		    .toString(getGameControl().getGame().getRound()));
	    if (getPilot() != null) {
		result = result.replace("<MechName>", getPilot().getMech()
			.getMechType().getName());
		result = result.replace("<PilotName>", getPilot().getName());
		result = result.replaceAll("<CurrentHeat>", Integer
			.toString(getPilot().getMech().getHeat()));
		result = result.replaceAll("<SwivelMode>", getPilot().getMech()
			.getSwivelModeShortString());
	    }
	    list.add(result);
	}
	return list;
    }

    public List<String> replaceActionLabelStrings(List<String> original) {
	List<String> list = new ArrayList<String>();
	for (String string : original) {
	    if (getPilot() != null) {
		// <JumpState> is the only placeholder filled in action labels, and only when there is a
		// pilot.
		string = string.replaceAll("<JumpState>", getPilot().getMech()
			.jumpStateString());

	    }
	    list.add(string);
	}
	return list;
    }

    public List<Color> modifyLabelColors(List<Color> original) {
	// Returning copies lets subclasses change entries without altering the description's own
	// lists.
	return new ArrayList<Color>(original);

    }

    public List<Color> modifyActionColors(List<Color> original) {
	return new ArrayList<Color>(original);
    }

    protected abstract void onSelectionChanged(int i);

    public void cancelAction() {
	// Cancelling starts a WaitOnTimeAction with 1 for the pilot before the panel closes.
	startAction(new WaitOnTimeAction(getPilot(), getGameControl(), 1));
	stop();
    }

    public void startAction(AbstractAction action) {
	getGameControl().startAction(action);
    }

    public List<Color> getColors() {
	return getPanelDescription().getLabelColors();

    }

    public Panel getPanel() {
	return panel;
    }

    public void setPanel(Panel panel) {
	this.panel = panel;
    }

    @Override
    public void activate() {
	super.activate();
	if (getPanel() != null) {
	    doRefresh();
	}
    }

    @Override
    public void deactivate() {
	// Sending null clears the panel and markers on the client before the base deactivation.
	guiPaintPanel(null);
	guiMarkPilots(null, null);
	super.deactivate();
    }

    public void setDefaultSelection(int defaultSelection) {
	this.defaultSelection = defaultSelection;
    }

    public int getDefaultSelection() {
	// Zero means unset and falls back to the description's default, so 0 can't be chosen
	// explicitly here.
	if (defaultSelection == 0) {
	    return getPanelDescription().getDefaultSelection();
	}
	return defaultSelection;
    }

    public void setDefaultSelectionHasBeenSet(boolean defaultSelectionHasBeenSet) {
	this.defaultSelectionHasBeenSet = defaultSelectionHasBeenSet;
    }

    public boolean isDefaultSelectionHasBeenSet() {
	return defaultSelectionHasBeenSet;
    }

    public ServerClient getServerClient() {
	// The owning client is looked up from the pilot on each call.
	return getServerClientFromPilot(getPilot());
    }

    @Override
    public UUID getClientIdentifier() {
	return getServerClient().getClientId();
    }
}

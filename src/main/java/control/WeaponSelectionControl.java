/*
 * Drives the weapon selection view for one pilot's mech: it opens the view with the mech's display
 * data and the pilot's input device, then waits for events. Index lists sent by the view are
 * mapped to attack components and checked together with canFireWeapons for the current round.
 * Accepted sets are stored and echoed back as marked items; rejected ones beep. The row after the
 * weapons cancels back to a WeaponWaitPanelControl, and the row after that hands the stored
 * components to an AimPanelControl aimed at the opposite side.
 */
package control;

import client.view.WeaponSelectionView;

import control.panel.AimPanelControl;
import control.panel.WeaponWaitPanelControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import model.AttackComponent;
import model.Pilot;

import services.CommonOperation;

public class WeaponSelectionControl extends CommonControl {

    private Pilot pilot;
    private List<AttackComponent> selectedComponents = new ArrayList<AttackComponent>();

    public WeaponSelectionControl(CommonControl parent, Pilot pilot) {
	super(parent);
	setPilot(pilot);
    }

    @Override
    public void start() {
	super.start();
	openView();
	waitForEvent();
    }

    @Override
    public void addAdditionalOpenViewArguments(List<Object> arguments) {
	arguments.add(getPilot().getMech()
		.createImmutableDisplayObject(
			getGameControl().getGame().getRound()));
	arguments.add(Pilot.getInputDeviceString(getPilot().getInputDevice()));
    }

    @Override
    public String getViewName() {
	return WeaponSelectionView.class.getCanonicalName();
    }

    @Override
    public void handleEvent(CommonOperation operation) {
	if (operation.getOperation().equals("onSelectionChanged")) {
	    onSelectionChanged((Integer) operation.getArguments().get(0));
	    return;
	}
	if (operation.getOperation().equals("setSelectedComponents")) {
	    @SuppressWarnings("unchecked")
	    List<Integer> guiSelectedComponents = (List<Integer>) operation
		    .getArguments().get(0);
	    List<AttackComponent> components = getSelectedComponents(guiSelectedComponents);
	    // The whole requested set is checked at once; on refusal the previous selection stays
	    // stored and the view is not re-marked.
	    if (getPilot().getMech().canFireWeapons(components,
		    getGameControl().getGame().getRound())) {
		setSelectedComponents(components);
		// Echoing the indexes makes the view show exactly the accepted selection.
		guiMarkItems(guiSelectedComponents);
	    } else {
		beep(getServerTicket());
	    }
	    return;
	}
	super.handleEvent(operation);
    }

    /**
     * Marks the given items as selected in the view.
     * 
     * @param selectedComponents
     *                The indexes of the currently selected elements.
     */
    void guiMarkItems(List<Integer> selectedComponents) {
	putOperationTo(new CommonOperation("markItems", Arrays.asList(
		WeaponSelectionView.class.getCanonicalName(),
		selectedComponents), getServerTicket()));
    }

    public List<AttackComponent> getSelectedComponents(
	    List<Integer> selectedComponents) {
	// The slot array is as long as the index list; each value picks a slot while its position in
	// the list picks the attack component.
	Object[] foundElements = new Object[selectedComponents.size()];
	List<AttackComponent> attackComponents = getPilot().getMech()
		.getAttackComponents();
	// Example: [1, 0] puts component 0 in slot 1 and component 1 in slot 0, returning [component
	// 1, component 0]. Null values, values outside 0 to list size minus one, and positions past
	// the last attack component are dropped.
	for (int componentIndex = 0; componentIndex < selectedComponents.size(); componentIndex++) {
	    Integer integer = selectedComponents.get(componentIndex);
	    if (integer != null && integer >= 0
		    && integer < foundElements.length
		    && componentIndex < attackComponents.size()) {
		foundElements[integer] = getPilot().getMech()
			.getAttackComponents().get(componentIndex);
	    }
	}
	List<AttackComponent> returnArray = new ArrayList<AttackComponent>();
	// Empty slots are skipped, so the result can be shorter than the index list.
	for (int i = 0; i < selectedComponents.size(); i++) {
	    if (foundElements[i] != null) {
		returnArray.add((AttackComponent) foundElements[i]);
	    }
	}

	return returnArray;
    }

    public void onSelectionChanged(int currentIndex) {
	int numberOfWeapons = getPilot().getMech().getAttackComponents().size();
	// With 3 weapons, index 4 cancels and index 5 confirms; any other index does nothing here.
	if (currentIndex == numberOfWeapons + 1) {
	    // user selected cancel
	    cancel();
	    return;
	}
	if (currentIndex == numberOfWeapons + 2) {
	    // user selected ok
	    ok();
	    return;
	}
    }

    public Pilot getPilot() {
	return pilot;
    }

    public void setPilot(Pilot pilot) {
	this.pilot = pilot;
    }

    @Override
    public void cancel() {
	super.cancel();
	// After the base cancel, the pilot returns to the weapon wait panel.
	new WeaponWaitPanelControl(getGameControl(), getPilot()).start();
    }

    @Override
    public void ok() {
	// An empty stored selection takes the cancel path instead of aiming.
	if (getSelectedComponents().isEmpty()) {
	    // no weapon selected - same as cancel
	    cancel();
	    return;
	}
	super.ok();
	AimPanelControl aimPanel = new AimPanelControl(this, getPilot());
	// The aim panel starts on the side opposite the pilot's team.
	aimPanel
		.setSide(getGameControl().getGame().inverseSide(
			getPilot().getTeam().getSide()));
	aimPanel.setAttackComponents(getSelectedComponents());
	aimPanel.start();
    }

    public List<AttackComponent> getSelectedComponents() {
	return selectedComponents;
    }

    public void setSelectedComponents(List<AttackComponent> selectedComponents) {
	this.selectedComponents = selectedComponents;
    }

    @Override
    public GameControl getGameControl() {
	// The cast holds only while this control's root is a GameControl.
	return (GameControl) getRoot();
    }

    @Override
    public UUID getClientIdentifier() {
	// The client identity is that of the server client owning the pilot.
	return getServerClientFromPilot(getPilot()).getClientId();
    }
}

/*
 * Lets a pilot fire the given attack components at a map hex. While its callbacks are registered,
 * it listens for map clicks from its own client and turns the clicked point into terrain. It then
 * calls ok and starts a FireTerrainAction on that terrain. Option 1 only calls ok and starts no
 * action.
 */
package control.panel;

import control.CommonControl;
import control.FireTerrainAction;

import java.awt.Point;
import java.util.List;

import model.AttackComponent;
import model.Pilot;
import model.Terrain;

public class AimTerrainPanelControl extends AbstractPanelControl {

    private List<AttackComponent> attackComponents;

    public AimTerrainPanelControl(CommonControl parent, Pilot pilot) {
	super(parent, pilot);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleCallback(String callbackName, List<?> sources,
	    List<?> arguments) {
	if (callbackName.equals("OnMapClicked")) {
	    // Argument 0 is compared by reference with this panel's server client; argument 1 holds
	    // the clicked point.
	    if (arguments.get(0) != getServerClient()) {
		// click came from another client; ignore
		return;
	    }
	    onMapClicked(((List<Point>) arguments).get(1));
	    return;
	}
	super.handleCallback(callbackName, sources, arguments);
    }

    @Override
    String getPanelName() {
	return "AimTerrainPanel";
    }

    @Override
    public void addCallbacks() {
	super.addCallbacks();
	// Registered on the game control for "onMapClicked" and handled here under the name
	// "OnMapClicked".
	getGameControl().registerCallback("onMapClicked", "OnMapClicked",
		this);
    }

    @Override
    public void removeCallbacks() {
	super.removeCallbacks();
	// All callbacks this control registered on the game control are dropped together.
	getGameControl().deregisterCallbacksFor(this);
    }

    @Override
    protected void onSelectionChanged(int i) {
	if (i == 1) {
	    ok();
	    return;
	}
    }

    protected void onMapClicked(Point point) {
	Terrain terrain = getGameControl().getGame().getMap()
		.getTerrainAt(point);
	// ok runs before the fire action is started.
	ok();
	FireTerrainAction action = new FireTerrainAction(getPilot(),
		getGameControl());
	action.setTerrain(terrain);
	action.setAttackComponents(getAttackComponents());
	startAction(action);
    }

    public List<AttackComponent> getAttackComponents() {
	return attackComponents;
    }

    public void setAttackComponents(List<AttackComponent> attackComponents) {
	this.attackComponents = attackComponents;
    }

}

/*
 * Lets a pilot step through the visible pilots of one side as targets and fire the chosen attack
 * components at the current one. The target list is cached per side. start falls back to the other
 * side when the given side shows nobody and preselects the pilot's last target if it is still
 * listed. Options 1 and 3 step left and right with wrap-around, 2 fires unless the target is the
 * pilot itself, 4 cancels, 5 switches side, and 6 hands the components to an
 * AimTerrainPanelControl.
 */
package control.panel;

import client.model.MarkFiringPilotImmutable;
import client.model.MarkPilotImmutable;

import control.CommonControl;
import control.FireWeaponsAction;

import java.awt.Color;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import model.AttackComponent;
import model.Configuration;
import model.Pilot;
import model.Side;
import model.Terrain;

public class AimPanelControl extends AbstractPanelControl {

    private List<Pilot> targetPilotsCache;
    private int currentTarget = 0;
    private Side side;
    private List<AttackComponent> attackComponents;

    public AimPanelControl(CommonControl parent, Pilot pilot) {
	super(parent, pilot);
    }

    @Override
    public void start() {
	// setSide must be called before start because getTargetPilots reads it; switchSide keeps the
	// current side when the other one is empty too.
	if (getTargetPilots().isEmpty()) {
	    switchSide();
	}
	Pilot lastTargetPilot = getPilot().getLastTarget();
	int indexOf = getTargetPilots().indexOf(lastTargetPilot);
	// If the last target is not listed, the index stays where it was, which is 0 after a side
	// switch.
	if (indexOf != -1) {
	    setCurrentTarget(indexOf);
	}
	super.start();
    }

    public List<AttackComponent> getAttackComponents() {
	return attackComponents;
    }

    public void setAttackComponents(List<AttackComponent> attackComponents) {
	this.attackComponents = attackComponents;
    }

    public int getCurrentTarget() {
	return currentTarget;
    }

    public void setCurrentTarget(int currentTarget) {
	this.currentTarget = currentTarget;
    }

    public List<Pilot> getTargetPilots() {
	if (targetPilotsCache == null) {
	    // The list is computed on first use and afterwards replaced only by switchSide, so it is
	    // not refreshed while the panel is open.
	    targetPilotsCache = getSide().getAllVisiblePilotsFrom(getPilot());
	}
	return targetPilotsCache;
    }

    @Override
    String getPanelName() {
	return "AimPanel";
    }

    @Override
    protected void onSelectionChanged(int i) {
	if (i == 1) {
	    // next left
	    if (getCurrentTarget() == 0) {
		setCurrentTarget(getTargetPilots().size() - 1);
	    } else {
		setCurrentTarget(getCurrentTarget() - 1);
	    }
	    doRefresh();
	    return;
	}
	if (i == 2) {
	    // select
	    getPilot().setLastTarget(getCurrentTargetPilot());
	    if (getPilot() != getCurrentTargetPilot()) {
		FireWeaponsAction action = new FireWeaponsAction(getPilot(),
			getGameControl());
		action.setTargetPilot(getCurrentTargetPilot());
		action.setAttackComponents(getAttackComponents());
		startAction(action);
	    }
	    stop();
	    return;
	}
	if (i == 3) {
	    // next right
	    if (getCurrentTarget() >= getTargetPilots().size() - 1) {
		setCurrentTarget(0);
	    } else {
		setCurrentTarget(getCurrentTarget() + 1);
	    }
	    doRefresh();
	    return;
	}
	if (i == 4) {
	    // cancel
	    cancelAction();
	    return;
	}
	if (i == 5) {
	    // inverse side
	    switchSide();
	    doRefresh();
	    return;
	}
	if (i == 6) {
	    // select terrain
	    AimTerrainPanelControl terrainPanel = new AimTerrainPanelControl(
		    getParent(), getPilot());
	    terrainPanel.setAttackComponents(getAttackComponents());
	    terrainPanel.start();
	    stop();
	    return;
	}
    }

    public void switchSide() {

	Side newSide = getGameControl().getGame().inverseSide(getSide());
	List<Pilot> newTargetPilots = newSide
		.getAllVisiblePilotsFrom(getPilot());
	// If the other side has no visible pilots, the side, cache and index are left unchanged; the
	// panel beeps and repaints with its default selection.
	if (newTargetPilots.isEmpty()) {
	    beep(getServerTicket());
	    doRefreshDefaultSelection();
	    return;
	}
	setSide(newSide);
	setTargetPilotsCache(newTargetPilots);
	setCurrentTarget(0);
    }

    public Side getSide() {
	return side;
    }

    public void setSide(Side side) {
	this.side = side;
    }

    public List<Pilot> getTargetPilotsCache() {
	return targetPilotsCache;
    }

    public void setTargetPilotsCache(List<Pilot> targetPilotsCache) {
	this.targetPilotsCache = targetPilotsCache;
    }

    @Override
    public List<String> replaceLabelStrings(List<String> original) {
	List<String> list = new ArrayList<String>();
	for (String string : original) {
	    String processed = string.replace("<SelectedPilot>",
		    getSelectedPilotString());
	    list.add(processed);
	}
	return super.replaceLabelStrings(list);
    }

    public String getSelectedPilotString() {
	Pilot target = getCurrentTargetPilot();
	return target.getName() + " (" + target.getMech().getMechType().getName() + ")";
    }

    public Pilot getCurrentTargetPilot() {
	return getTargetPilots().get(getCurrentTarget());
    }

    @Override
    public List<Color> modifyLabelColors(List<Color> original) {
	List<Color> orig = super.modifyLabelColors(original);
	// Label 1 takes the target's state colour, so the description needs at least two label
	// colours.
	orig.set(1, getCurrentTargetPilot().getStateColor());
	return orig;
    }

    @Override
    public void markPilots() {
	if (Configuration.getConfig().isDevelopmentMode()) {
	    List<Terrain> terrains = getGameControl().getGame().getMap()
		    .terrainsInLineOfSight(getPilot().getMech().getTerrain(),
			    getCurrentTargetPilot().getMech().getTerrain());
	    Map<Terrain, Color> highlightMap = new IdentityHashMap<Terrain, Color>(
		    terrains.size());
	    // Line-of-sight hexes are tinted half-transparent black, and only in development mode.
	    Color highlight = new Color(0.0f, 0.0f, 0.0f, 0.5f);
	    for (Terrain terrain : terrains) {
		highlightMap.put(terrain, highlight);
	    }
	    getGameControl().setColorTerrainMap(highlightMap);
	    getGameControl().refreshMaps();
	}
	// Markers show the target and the firing pilot with its components.
	guiMarkPilots(
		new MarkPilotImmutable(getCurrentTargetPilot()),
		new MarkFiringPilotImmutable(getPilot(), getAttackComponents()));
    }
    
    @Override
    public void stop() {
	super.stop();
	if (Configuration.getConfig().isDevelopmentMode()) {
	    // An empty map removes the line-of-sight tint, and the maps are refreshed in every mode.
	    getGameControl().setColorTerrainMap(new IdentityHashMap<Terrain, Color>());
	}
	getGameControl().refreshMaps();
    }

}

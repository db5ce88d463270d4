/*
 * Groups teams under a named side with its mech colours and friendly line direction. It answers
 * which of its pilots are on the map, which of them another side can see, and which of its pilots
 * is best placed to spot a target. Visibility and spotting both rest on mech line of sight, and
 * every pilot of the side is expected to have a mech.
 */
package model;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import services.Server;

public class Side {
    private String name;
    private Color mechColor;
    private Color mechJumpColor;
    private String colorString;
    private FriendlyLineDirection friendlyLineDirection;
    private List<Team> teams = new ArrayList<>();
    public Color getMechColor() {
        return mechColor;
    }
    public void setMechColor(Color mechColor) {
        this.mechColor = mechColor;
    }
    public Color getMechJumpColor() {
        return mechJumpColor;
    }
    public void setMechJumpColor(Color mechJumpColor) {
        this.mechJumpColor = mechJumpColor;
    }

    public Side(String name) {
        setName(name);
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public List<Team> getTeams() {
        return teams;
    }
    public void setTeams(List<Team> teams) {
        this.teams = teams;
    }
    /**
     * Also sets the team's back-link to this side.
     */
    public void addTeam(Team team) {
        getTeams().add(team);
        team.setSide(this);
    }
    public List<Pilot> getAllPilots() {
        List<Pilot> ret = new ArrayList<>();
        for(Team t : getTeams()) {
            ret.addAll(t.getPilots());
        }
        return ret;
    }
    /**
     * If the client controlling p owns this side, all of its on-map pilots are visible; otherwise
     * visibility is worked out from p's own side.
     */
    public List<Pilot> getAllVisiblePilotsFrom(Pilot p) {
	if(Server.getActive().getServerClientFor(p).getSides().contains(this))
		return getAllPilotsOnMap();

	return getAllVisiblePilotsFrom(p.getTeam().getSide());
    }
    /**
     * A pilot of this side is visible when at least one on-map pilot of the given side has line of
     * sight to its mech; the given side itself sees all of its own on-map pilots.
     */
    public List<Pilot> getAllVisiblePilotsFrom(Side side) {
        if(side == this)
            return getAllPilotsOnMap();

        List<Pilot> ret = new ArrayList<>();
        List<Pilot> srcs = side.getAllPilotsOnMap();
        for(Pilot p : getAllPilotsOnMap()) {
            Mech m = p.getMech();
            boolean found = false;
            for(Pilot sp : srcs) {
                if(sp.getMech().hasLineOfSightTo(m)) { found = true; break; }
            }
            if(found)
                ret.add(p);
        }
        return ret;
    }
    /**
     * Picks the live, conscious, not ejected pilot with line of sight whose summed to-hit, heat,
     * sensor and terrain modifiers, plus 2 if its mech is down, is lowest. For example 1+2+0+3+2 =
     * 8 beats the starting best of 12. Only totals under 12 count, ties keep the first pilot
     * found, and null means no pilot qualified.
     */
    public Pilot getBestSpottingPilot(Pilot target) {
        Pilot ret = null;
        int bestMod = 12;
        for(Pilot sp : getAllPilots()) {
            if(sp.isEjected() || sp.isDead() || sp.isUnconscious())
                continue;
            if(!sp.getMech().hasLineOfSightTo(target.getMech()))
                continue;
            int modifier = 0;
            modifier += sp.getMech().getToHitModifier();
            modifier += sp.getMech().getHeatFireModifier();
            modifier += sp.getMech().getSensorHitModifier();
            modifier += sp.getMech().getTerrain().getFireWeaponModifier(target.getMech().getTerrain());
            if(sp.getMech().isDown())
                modifier+=2;
            if(modifier < bestMod) {
                ret=sp;
                bestMod = modifier;
            }
        }
        return ret;
    }
    /**
     * On the map means the pilot's mech has a terrain.
     */
    public List<Pilot> getAllPilotsOnMap() {
        List<Pilot> ret = new ArrayList<>();
        for(Pilot p : getAllPilots()) {
            if(p.getMech().getTerrain() != null)
                ret.add(p);
        }
        return ret;
    }
    public void setColorString(String colorString) {
        this.colorString = colorString;
    }
    public String getColorString() {
        return colorString;
    }
    public void setFriendlyLineDirection(FriendlyLineDirection friendlyLineDirection) {
        this.friendlyLineDirection = friendlyLineDirection;
    }
    public FriendlyLineDirection getFriendlyLineDirection() {
        return friendlyLineDirection;
    }
    /**
     * WEST gives 1; EAST or an unset direction gives 4.
     */
    public int getStartOrientation() {
        if(getFriendlyLineDirection() == FriendlyLineDirection.WEST)
            return 1;
        return 4;
    }
    public enum FriendlyLineDirection {
        WEST,
        EAST
    }
}

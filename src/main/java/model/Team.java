/*
 * Groups pilots under a name, together with a side, an input device, a computer-control flag and a
 * server client. Pilots join through addPilot, which also points each pilot's team back to this
 * one.
 */
package model;

import java.util.ArrayList;
import java.util.List;

public class Team {

	private boolean computerControlled;
	private Pilot.InputDevice inputDevice;
	private List<Pilot> pilots;
	private Side side;
	private String name;
	private ServerClient serverClient;

	public Team(String name) {
		this.name = name;
	}

	public Side getSide() {
		return side;
	}

	public void setSide(Side side) {
		this.side = side;
	}

	public void addPilot(Pilot pilot) {
		getPilots().add(pilot);
		// Keeps the link two-way: once the pilot is in the list, its team is this one.
		pilot.setTeam(this);
	}

	public boolean isComputerControlled() {
		return computerControlled;
	}

	public List<Pilot> getPilots() {
		// The list is created on first use, so callers never get null, even after setPilots(null).
		if (this.pilots == null) {
			this.pilots = new ArrayList<Pilot>();
		}
		return pilots;
	}

	public void setComputerControlled(boolean computerControlled) {
		this.computerControlled = computerControlled;
	}

	public void setPilots(ArrayList<Pilot> pilots) {
		this.pilots = pilots;
	}

	public void setInputDevice(Pilot.InputDevice inputDevice) {
		this.inputDevice = inputDevice;
	}

	public Pilot.InputDevice getInputDevice() {
		return inputDevice;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setServerClient(ServerClient client) {
		this.serverClient = client;
	}

	public ServerClient getServerClient() {
		return this.serverClient;
	}
}

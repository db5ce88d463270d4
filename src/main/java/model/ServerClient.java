/*
 * Holds the server's view of one connected client: its pilots, the sides those pilots belong to,
 * the remote client interface and id, a sync flag, joystick support, a list of panel controls and
 * a queue of pending operations. Sides are collected from pilots as they are added and are not
 * removed along with them. Operations are queued by operation name, so a newer one replaces an
 * older one of the same name. processIdleOperation later pushes the whole queue to the client and
 * empties it.
 */
package model;

import control.panel.AbstractPanelControl;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import services.ClientInterface;
import services.CommonOperation;
import services.Server;

public class ServerClient {
	private List<Pilot> pilots = new ArrayList<Pilot>();
	private List<Side> sides = new ArrayList<Side>(2);

	private Server server;
	private ClientInterface client;

	private UUID clientId;
	private boolean waitingOnSync= false;
	private boolean hasJoystick;
	private Map<String, CommonOperation> operationIdleQueue = new HashMap<String, CommonOperation>();
	
	
	private List<AbstractPanelControl> panelControls = new ArrayList<AbstractPanelControl>();

	/**
	 * The pilot must already have a team with a side; that side is added once, and duplicates are
	 * skipped.
	 */
	public void addPilot(Pilot p) {
		pilots.add(p);

		if (!sides.contains(p.getTeam().getSide())) {
			sides.add(p.getTeam().getSide());
		}

	}

	/**
	 * The pilot's side stays in sides even when no pilot of it remains.
	 */
	public void removePilot(Pilot p) {
		pilots.remove(p);
	}

	public List<Pilot> getPilots() {
		return pilots;
	}

	public void setPilots(List<Pilot> pilots) {
		this.pilots = pilots;
	}

	public Server getServer() {
		return server;
	}

	public void setServer(Server server) {
		this.server = server;
	}

	public List<Side> getSides() {
		return sides;
	}

	public void setSides(List<Side> sides) {
		this.sides = sides;
	}

	public void setClient(ClientInterface client) {
		this.client = client;
	}

	public ClientInterface getClient() {
		return client;
	}

	public void setClientId(UUID clientId) {
		this.clientId = clientId;
	}

	public UUID getClientId() {
		return clientId;
	}

	public void setWaitingOnSync(boolean waitingOnSync) {
		this.waitingOnSync = waitingOnSync;
	}

	public boolean isWaitingOnSync() {
		return waitingOnSync;
	}

	public void setHasJoystick(boolean hasJoystick) {
		this.hasJoystick = hasJoystick;
	}

	public boolean hasJoystick() {
		return hasJoystick;
	}


	public void setPanelControls(List<AbstractPanelControl> panelControls) {
		this.panelControls = panelControls;
	}

	public List<AbstractPanelControl> getPanelControls() {
		return panelControls;
	}
	
	/**
	 * Returns the last panel control without removing it, or null when the list is empty.
	 */
	public AbstractPanelControl previousPanelControl(){

        if(getPanelControls().isEmpty())
        	return null;
        return getPanelControls().get(getPanelControls().size()-1);
        
	}

	// sends every queued operation to the client
	public void processIdleOperation() {
		// A RemoteException for one operation is passed to the server and the loop goes on with
		// the rest. The map is then replaced with a fresh one rather than cleared in place.
		Iterator<CommonOperation> it = getOperationIdleQueue().values().iterator();
		while(it.hasNext()) {
			CommonOperation c = it.next();
			try {
				getClient().putServerReceiveQueue(c);
			} catch (RemoteException e) {
				getServer().handleException(e);
			}
		}
		
		//clear map after done
		if(!getOperationIdleQueue().isEmpty())
			setOperationIdleQueue( new HashMap<String,CommonOperation>( ));
	}

	/**
	 * Keyed by operation name, so queuing a second operation with the same name before processing
	 * overwrites the first.
	 */
	public void putOperationIdleQueue(CommonOperation operation) {
		getOperationIdleQueue().put(operation.getOperation(), operation);
	}

	public void setOperationIdleQueue(Map<String, CommonOperation> operationIdleQueue) {
		this.operationIdleQueue = operationIdleQueue;
	}

	public Map<String, CommonOperation> getOperationIdleQueue() {
		return operationIdleQueue;
	}


}

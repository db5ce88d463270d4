/*
 * Shows a pilot's status to one server client. On start it opens a CombatStatusControl for that
 * pilot and game, keeps it in statusControl, and then shows its own panel. Selections 2 to 4 send
 * a "switchPanel" operation telling the client's CombatStatusView to show the Combat, Structure or
 * Weapons page. Selection 1 cancels the status control and closes the panel. The client is stored
 * here and overrides the inherited one, which lets QuitPanelControl show any pilot's status to the
 * client that is quitting.
 */
package control.panel;

import client.view.CombatStatusView;

import control.CombatStatusControl;
import control.CommonControl;

import java.util.Arrays;

import model.Pilot;
import model.ServerClient;

import services.CommonOperation;

public class StatusPanelControl extends AbstractPanelControl {
	
	private ServerClient serverClient;
	/**
	 * Holds the CombatStatusControl opened in start, or null once closeStatusControl has run.
	 */
	private CommonControl statusControl;
	
	public StatusPanelControl(CommonControl parent, Pilot pilot, ServerClient serverClient)
	{
		super(parent, pilot);
		
		setServerClient(serverClient);
	}

	@Override
	String getPanelName() {
		return "StatusPanel";
	}
	
	@Override
	protected void onSelectionChanged(int selection) {
		if ((selection == 1)) {
			// The status view is closed before the panel ends, whichever way it ends.
			closeStatusControl();

			// only the pilot whose turn it is ends it here, a viewed one keeps its action
			if (getPilot() == getGameControl().getActivePilot()) {
				cancelAction();
			} else {
				stop();
			}

			return;
		}
		if ((selection == 2)) {
			// B - combat screen
			guiSwitchPanel("Combat");
			
			return;
		}
		if ((selection == 3)) {
			// C - structure screen
			guiSwitchPanel("Structure");

			return;
		}
		if ((selection == 4)) {
			// D - weapons screen
			guiSwitchPanel("Weapons");

			return;
		}
	}
	
	void guiSwitchPanel(String newPanel) {
		// The operation carries the view's canonical class name and the page name, and is stamped
		// with this panel's server ticket.
		putOperationTo(new CommonOperation("switchPanel", Arrays.asList(
						CombatStatusView.class.getCanonicalName(),
						newPanel), getServerTicket()));
	}
	
	@Override
	public void markPilots() {

		// do nothing here - we don't want to mark all pilots in this menu
	}
	
	public CommonControl getStatusControl() {
		return statusControl;
	}
	
	public void setStatusControl(CommonControl statusControl) {
		this.statusControl = statusControl;
	}
	
	public void closeStatusControl()
	{
		// The null check and the reset to null make a second call do nothing.
		if (getStatusControl() != null)
		{
			getStatusControl().cancel();
			setStatusControl(null);
		}
	}
	
	@Override
	public void start() {
		
		// The status control is built with the game control as its parent, and its pilot and game
		// are set before it starts. It starts before this panel's own super.start.
		CombatStatusControl status = new CombatStatusControl(getGameControl(), getServerClient());
		status.setPilot(getPilot());
		status.setGame(getGameControl().getGame());
		
		setStatusControl(status);
		
		status.start();
		
		super.start();
	}

	public void setServerClient(ServerClient serverClient) {
		this.serverClient = serverClient;
	}

	@Override
	public ServerClient getServerClient() {
		return serverClient;
	}
}

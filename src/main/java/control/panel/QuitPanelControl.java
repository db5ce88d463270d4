/*
 * Asks a client whether to quit, and is tied to a server client rather than a pilot. Selection 1
 * disconnects the client, selection 2 just closes the panel, and selection 3 first starts a status
 * panel for every cached pilot on this client, then disconnects. The client is kept in its own
 * field and returned by getServerClient.
 */
package control.panel;

import control.CommonControl;

import model.Pilot;
import model.ServerClient;

public class QuitPanelControl extends AbstractPanelControl {
	
	private ServerClient serverClient;

	public QuitPanelControl(CommonControl parent, ServerClient serverClient)
	{
		// No pilot is passed, so this panel must not rely on getPilot.
		super(parent, null);
		
		setServerClient(serverClient);
	}

	@Override
	String getPanelName() {
		return "QuitPanel";
	}
	
	@Override
	protected void onSelectionChanged(int selection) {
		if ((selection == 1)) {
			// A - quit
			quit();

			return;
		}
		if ((selection == 2)) {
			// B - cancel quit
			stop();
			return;
		}
		if ((selection == 3)) {
			// C - show the status of every pilot, then quit
			for (Pilot pilot : getGameControl().getAllPilotsCache())
			{
				// Each status panel gets the game control as its parent and this panel's client,
				// so all the status views go to the client that is quitting.
				StatusPanelControl control = new StatusPanelControl(getGameControl(), pilot, getServerClient());

				control.start();
			}
			
			quit();

			return;
		}
	}
	
	public void quit() {
		
		getGameControl().disconnectClient(serverClient);
	}

	public void setServerClient(ServerClient serverClient) {
		this.serverClient = serverClient;
	}

	@Override
	public ServerClient getServerClient() {
		return serverClient;
	}
	
	
}

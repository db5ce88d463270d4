/*
 * Base for controls tied to one connected client. It keeps the ServerClient given at construction
 * and reports that client's id as its identifier. On start it runs the inherited start logic first
 * and then opens its view.
 */
package control;

import java.util.UUID;

import model.ServerClient;

public abstract class SelectionControl extends CommonControl {
	
	private ServerClient serverClient;

	public SelectionControl(CommonControl parent, ServerClient serverClient) {
		super(parent);
		setServerClient(serverClient);
	}
	
	@Override
	public UUID getClientIdentifier() {
		return getServerClient().getClientId();
	}
	
	@Override
	public void start() {
		super.start();
		
		openView();
	}

	//***************************************************************
	//						Getter & Setter
	//***************************************************************
	
	public void setServerClient(ServerClient serverClient) {
		this.serverClient = serverClient;
	}

	public ServerClient getServerClient() {
		return serverClient;
	}
}

/*
 * Shows a waiting message to one client and closes as soon as the game state changes. addCallbacks
 * registers a listener on the game control, and removeCallbacks removes all of this control's
 * callbacks there. The wait therefore ends either on the game state notification or when the
 * client cancels.
 */
package control;

import client.view.JoinWaitView;

import java.util.List;
import java.util.UUID;

import model.ServerClient;

import services.CommonOperation;

public class JoinWaitControl extends CommonControl {
    private ServerClient serverClient;
    private String message;

    public JoinWaitControl(CommonControl parent, ServerClient serverClient, String message) {
        super(parent);
        this.setServerClient(serverClient);
        this.setMessage(message);
    }

    @Override
	public String getViewName() {
        return JoinWaitView.class.getCanonicalName();
    }

    @Override
	public void start() {
        super.start();
        this.openView();
    }

    @Override
	public void addAdditionalOpenViewArguments(List<Object> arguments) {
        arguments.add(this.getMessage());
    }

    @Override
	public void handleEvent(CommonOperation operation) {
        if (operation.getOperation().equals("cancel")) {
            this.cancel();
        } else {
            super.handleEvent(operation);
        }
    }

    @Override
    public UUID getClientIdentifier() {
        return this.getServerClient().getClientId();
    }

    public void setServerClient(ServerClient serverClient) {
        this.serverClient = serverClient;
    }

    public ServerClient getServerClient() {
        return this.serverClient;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public void addCallbacks() {
        super.addCallbacks();
        // handleCallback calls ok for every GameStateChanged notification, without looking at
        // which state was reached.
        this.getGameControl().registerCallback("gameStateChanged", "GameStateChanged", this);
    }

    @Override
    public void removeCallbacks() {
        super.removeCallbacks();
        // Deregistering by owner drops every callback this control placed on the game control.
        this.getGameControl().deregisterCallbacksFor(this);
    }

    @Override
	public void handleCallback(String name, List<?> arguments, List<?> additionalArguments) {
        if (name.equals("GameStateChanged")) {
            this.ok();
        } else {
            super.handleCallback(name, arguments, additionalArguments);
        }
    }
}

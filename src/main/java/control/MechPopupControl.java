/*
 * Opens a popup for one client that shows a mech's status and, when the mech has a pilot, the
 * pilot's details, and closes it when the client confirms with ok.
 */
package control;

import client.view.MechPopupView;

import java.util.List;
import java.util.UUID;

import model.Mech;
import model.ServerClient;

import services.CommonOperation;

public class MechPopupControl extends CommonControl {
    private Mech mech;
    private ServerClient serverClient;

    public MechPopupControl(CommonControl parent, ServerClient serverClient, Mech mech) {
        super(parent);
        this.setServerClient(serverClient);
        this.setMech(mech);
    }

    @Override
	public String getViewName() {
        return MechPopupView.class.getCanonicalName();
    }

    @Override
	public void start() {
        super.start();
        this.openView();
    }

    @Override
	public void addAdditionalOpenViewArguments(List<Object> arguments) {
        // The view receives two entries in fixed order, mech status then pilot. A null second
        // entry stands for a mech without a pilot, so the argument list has the same length either
        // way.
        arguments.add(this.getMech().createImmutableStatusDisplayObject(0L));

        if (this.getMech().getPilot() == null) {
            arguments.add(null);
        } else {
            arguments.add(this.getMech().getPilot().createImmutableDisplayObject(0L));
        }
    }

    @Override
	public void handleEvent(CommonOperation operation) {
        if (operation.getOperation().equals("ok")) {
            this.ok();
        } else {
            super.handleEvent(operation);
        }
    }

    public void setMech(Mech mech) {
        this.mech = mech;
    }

    public Mech getMech() {
        return this.mech;
    }

    public void setServerClient(ServerClient serverClient) {
        this.serverClient = serverClient;
    }

    public ServerClient getServerClient() {
        return this.serverClient;
    }

    @Override
    public UUID getClientIdentifier() {
        // The id comes from the server client passed to the constructor, so that client must be
        // set whenever this is asked.
        return this.getServerClient().getClientId();
    }
}

/*
 * A title-bar-less internal frame that sends user operations to the client and shows server-sent
 * error messages as dialogs. call gives each operation this view's server ticket when it carries
 * none and queues it on the client, so setClient must come before any call. showView puts the
 * frame once into the layered pane of its parent view, shifted by that parent's location
 * modifiers, then raises and selects it. displayErrorMessage shows the stored message, clears it
 * and sends the chosen option back under the error message's own ticket.
 */
package client.view;

import client.model.ErrorMessageImmutable;
import client.services.Client;

import java.awt.Container;
import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.RootPaneContainer;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import services.CommonOperation;
import services.ServerTicket;

/**
 * The internal frame twin of CommonFrame: a view without title bar that lives
 * in the layered pane of its parent view.
 */
public abstract class CommonInternalFrame extends JInternalFrame implements CommonView {

	private static final long serialVersionUID = 4106178271356212717L;
	private CommonView parentView;
	private Client client;
	private ServerTicket serverTicket;
	private ErrorMessageImmutable errorMessage;
	private ServerTicket errorMessageServerTicket;

	/**
	 * This is the default constructor
	 */
	public CommonInternalFrame() {
		super();
		((BasicInternalFrameUI) this.getUI()).setNorthPane(null);
	}

	protected void postInitialize() {
	}

	public void call(CommonOperation commonOperation) {
		// Operations that already carry a ticket, such as the error response, keep it; only
		// ticketless ones get this view's ticket.
		if ((commonOperation.getServerTicket() == null)) {
			commonOperation.setServerTicket(this.getServerTicket());
		}
		this.getClient().putViewReceiveQueue(commonOperation);
	}

	public void call(String methodName, List<?> args) {
		call(new CommonOperation(methodName, args));
	}

	public CommonView getParentView() {
		return parentView;
	}

	public void setParentView(CommonView parentView) {
		this.parentView = parentView;
	}

	/**
	 * Attaches the view to the layered pane of its parent once, then shows it.
	 */
	public void showView() {
		// A null parent means the frame has not been added yet, so repeated calls neither add it
		// twice nor shift it again by the modifiers. A parent view that is not a RootPaneContainer
		// leaves the frame unattached.
		if (this.getParent() == null && this.getParentView() instanceof RootPaneContainer) {
			JLayeredPane layeredPane = ((RootPaneContainer) this.getParentView()).getLayeredPane();
			this.setLocation(this.getX() + this.getParentView().getLocationXModifier(),
					this.getY() + this.getParentView().getLocationYModifier());
			layeredPane.add(this, JLayeredPane.PALETTE_LAYER);
		}
		this.setVisible(true);
		this.toFront();
		try {
			this.setSelected(true);
		} catch (PropertyVetoException e) {
			// stays unselected
		}
	}

	/**
	 * Centers the view horizontally in its parent.
	 */
	public void centerHorizontal() {
		Container parent = ((RootPaneContainer) this.getParentView()).getLayeredPane();
		// Example: a 640 wide pane and a 224 wide frame give x = 208, with y unchanged.
		this.setLocation((parent.getWidth() - this.getWidth()) / 2, this.getY());
	}

	@Override
	public void dispose() {
		// The parent is read before disposal so the frame can then be taken out of it and its area
		// repainted.
		Container parent = this.getParent();
		super.dispose();
		if (parent != null) {
			parent.remove(this);
			parent.repaint();
		}
	}

	public void displayErrorMessage() {
		// Needs a stored error message. The response is the chosen option's index, or
		// JOptionPane.CLOSED_OPTION when the dialog is closed.
		int response = localDisplayErrorMessage(this.getErrorMessage());
		this.setErrorMessage(null);
		this.call(new CommonOperation("onErrorMessageResponse",
				Arrays.asList(new Integer[] { response }), this.getErrorMessageServerTicket()));
	}

	/**
	 * @param errorMessage
	 */
	public int localDisplayErrorMessage(ErrorMessageImmutable errorMessage) {
		// The options list must not be empty, since its first entry is the default choice; the
		// dialog blocks until answered.
		return JOptionPane.showOptionDialog(this, errorMessage.getText(), errorMessage
				.getTitle(), errorMessage.getOptionsType(), errorMessage.getMessageType(),
				null, errorMessage.getOptions().toArray(), errorMessage.getOptions()
																		.get(0));
	}

	public ErrorMessageImmutable getErrorMessage() {
		return this.errorMessage;
	}

	public void setErrorMessage(ErrorMessageImmutable errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	private Client getClient() {
		return client;
	}

	/**
	 * This frame adds no offset for internal frames placed over it.
	 */
	public int getLocationXModifier() {
		return 0;
	}

	public int getLocationYModifier() {
		return 0;
	}

	public void setServerTicket(ServerTicket serverTicket) {
		this.serverTicket = serverTicket;
	}

	public ServerTicket getServerTicket() {
		return serverTicket;
	}

	public ServerTicket getErrorMessageServerTicket() {
		return this.errorMessageServerTicket;
	}

	public void setErrorMessageServerTicket(ServerTicket errorMessageServerTicket) {
		this.errorMessageServerTicket = errorMessageServerTicket;
	}
}

package client.view;

import client.model.ErrorMessageImmutable;
import client.services.Client;

import services.ServerTicket;

/**
 * A view of the client: a frame or an internal frame that a control on the
 * server opens, fills and closes through the ClientControl.
 */
public interface CommonView {

	void setServerTicket(ServerTicket serverTicket);

	ServerTicket getServerTicket();

	void setErrorMessage(ErrorMessageImmutable errorMessage);

	/**
	 * This is kept apart from the view's own ticket, so an error answer reaches the control that
	 * raised the error.
	 */
	void setErrorMessageServerTicket(ServerTicket errorMessageServerTicket);

	void displayErrorMessage();

	void setParentView(CommonView parentView);

	CommonView getParentView();

	void setClient(Client client);

	void showView();

	/**
	 * Removes the view from its parent.
	 */
	void dispose();

	/**
	 * @return the horizontal offset of the area internal frames are placed in
	 */
	int getLocationXModifier();

	/**
	 * @return the vertical offset of the area internal frames are placed in
	 */
	int getLocationYModifier();
}

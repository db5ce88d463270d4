/*
 * Base top-level window for client views. It forwards user operations to the client's view queue,
 * switches between windowed and full-screen display, and shows error dialogs whose answers go back
 * as operations. Outgoing operations get this frame's server ticket unless they already carry one,
 * and setClient must be called before any call. Full-screen state lives in the flag, the saved
 * display mode and the lazily chosen screen device, and the switch methods undo these in reverse.
 * To show an error, store it and its ticket, then call displayErrorMessage.
 */
package client.view;

import client.model.ErrorMessageImmutable;
import client.services.Client;
import client.services.ImagePool;

import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;

import services.CommonOperation;
import services.ServerTicket;

public abstract class CommonFrame extends JFrame implements CommonView {

	private static final long serialVersionUID = -547267900696987700L;
	private CommonView parentView;
	private Client client;
	private ServerTicket serverTicket;
	private GraphicsDevice device;
	private DisplayMode oldDisplayMode;
	private boolean isFullScreenMode = false;
	private ErrorMessageImmutable errorMessage;
	private ServerTicket errorMessageServerTicket;

	/**
	 * This is the default constructor
	 */
	public CommonFrame() {
		super();
	}

	/**
	 * Empty hook that subclasses can override to run after their own setup.
	 */
	protected void postInitialize() {
	}

	public void call(CommonOperation commonOperation) {
		// Operations that already carry a ticket keep it; only unticketed ones receive this
		// frame's ticket.
		if ((commonOperation.getServerTicket() == null)) {
			commonOperation.setServerTicket(this.getServerTicket());
		}
		// Throws a NullPointerException if setClient has not been called.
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

	public void switchToFullScreenMode() {

		// Returns at once when already full-screen, so repeated calls do nothing.
		if (isFullScreenMode())
			return;
		GraphicsDevice localDevice = getDevice();
		if (!localDevice.isFullScreenSupported()) {
			localDisplayErrorMessage(new ErrorMessageImmutable("!!! Warning !!!",
					"Fullscreenmode not supported by runtime environment!",
					JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION, Arrays
							.asList("OK")));
			return;
		}
		try {
			// The frame is disposed before setUndecorated because Swing rejects decoration changes
			// on a displayable frame. It is then shown again and handed to the device.
			this.dispose();
			this.setUndecorated(true);
			this.setVisible(true);
			localDevice.setFullScreenWindow(this);
			if (localDevice.isDisplayChangeSupported()) {
				// The current mode is saved so that windowed mode or the failure path can restore
				// it.
				this.setOldDisplayMode(localDevice.getDisplayMode());
				// pick the smallest mode of at least 640*480
				DisplayMode best = null;
				DisplayMode current = null;
				DisplayMode[] modes = localDevice.getDisplayModes();
				for (int i = 0; i < modes.length; i++) {
					current = modes[i];
					// A mode qualifies at 640x480 or larger, and a later mode replaces the best
					// only if it is strictly smaller in both height and width. Given 1024x768,
					// 800x600 and 640x480 in that order, the result is 640x480; given 800x480 and
					// then 640x600, 800x480 is kept.
					if ((current.getHeight() >= 480) && (current.getWidth() >= 640)) {
						if (best == null)
							best = current;
						else if ((best.getHeight() > current.getHeight()) &&
								(best.getWidth() > current.getWidth()))
							best = current;
					}
				}
				if (best == null)
					localDisplayErrorMessage(new ErrorMessageImmutable("!!! Warning !!!",
							"Displaymode change not supported by runtime environment!",
							JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION, Arrays
									.asList("OK")));
				else {
					Client.getActive().getLogger().log(Level.FINE, "Switching to " + best);
					localDevice.setDisplayMode(best);
				}
			} else {
				localDisplayErrorMessage(new ErrorMessageImmutable("!!! Warning !!!",
						"No suitable displaymode (640*480) found!",
						JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION, Arrays
								.asList("OK")));
			}
			// Full-screen is flagged even when no display mode was changed, since the window
			// already covers the screen.
			this.setFullScreenMode(true);
		} catch (Exception localException) {
			// On any failure the steps are undone in reverse: the mode is restored if one was
			// saved, the full-screen window is released and decorations return. Only then does the
			// client handle the exception.
			if (this.getOldDisplayMode() != null)
				localDevice.setDisplayMode(this.getOldDisplayMode());
			this.setOldDisplayMode(null);
			localDevice.setFullScreenWindow(null);
			this.dispose();
			this.setUndecorated(false);
			this.setVisible(true);
			Client.getActive().handleException(localException);
		}
	}

	public void switchToWindowedMode() {
		// Does nothing unless the flag says full-screen.
		if (!isFullScreenMode())
			return;
		GraphicsDevice localDevice = getDevice();
		if (this.getOldDisplayMode() != null)
			localDevice.setDisplayMode(this.getOldDisplayMode());
		this.setOldDisplayMode(null);
		localDevice.setFullScreenWindow(null);
		this.dispose();
		this.setUndecorated(false);
		this.setVisible(true);
		this.setFullScreenMode(false);
	}

	/**
	 * @return the device
	 */
	public GraphicsDevice getDevice() {
		// Uses the default screen device, found on first use, unless setDevice supplied another.
		if (this.device == null) {
			GraphicsEnvironment localEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
			this.device = localEnv.getDefaultScreenDevice();
		}
		return this.device;
	}

	/**
	 * @param device
	 *            the device to set
	 */
	public void setDevice(GraphicsDevice device) {
		this.device = device;
	}

	/**
	 * @return the oldDisplayMode
	 */
	public DisplayMode getOldDisplayMode() {
		return oldDisplayMode;
	}

	/**
	 * @param oldDisplayMode
	 *            the oldDisplayMode to set
	 */
	public void setOldDisplayMode(DisplayMode oldDisplayMode) {
		this.oldDisplayMode = oldDisplayMode;
	}

	/**
	 * @return the isFullScreenMode
	 */
	public boolean isFullScreenMode() {
		return isFullScreenMode;
	}

	/**
	 * @param isFullScreenMode
	 *            the isFullScreenMode to set
	 */
	public void setFullScreenMode(boolean isFullScreenMode) {
		this.isFullScreenMode = isFullScreenMode;
	}

	public void displayErrorMessage() {
		// A stored error message is required. It is cleared before the reply is queued. The
		// response is the index of the chosen option, or JOptionPane.CLOSED_OPTION (-1) when the
		// dialog is closed, and it is sent with the error message's own ticket.
		int response = localDisplayErrorMessage(this.getErrorMessage());
		this.setErrorMessage(null);
		this.call(new CommonOperation("onErrorMessageResponse",
				Arrays.asList(new Integer[] { response }), this.getErrorMessageServerTicket()));
	}

	/**
	 * @param errorMessage
	 */
	public int localDisplayErrorMessage(ErrorMessageImmutable errorMessage) {
		// Blocks until the user answers. The first option is preselected, so the options list must
		// not be empty.
		return JOptionPane.showOptionDialog(this, errorMessage.getText(), errorMessage
				.getTitle(), errorMessage.getOptionsType(), errorMessage.getMessageType(),
				null, errorMessage.getOptions().toArray(), errorMessage.getOptions()
																		.get(0));
	}

	/**
	 * @param throwable
	 */
	public static void localDisplayExceptionMessage(Throwable throwable) {
		// Static so it can report errors without a frame instance; the dialog has no parent
		// window.
		JXErrorPane.showDialog(null, new ErrorInfo("Application Error", throwable
				.getMessage(), null, null, throwable, null, null));
	}

	/**
	 * @return the errorMessage
	 */
	public ErrorMessageImmutable getErrorMessage() {
		return this.errorMessage;
	}

	/**
	 * @param errorMessage
	 *            the errorMessage to set
	 */
	public void setErrorMessage(ErrorMessageImmutable errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void showView() {
		this.setIconImage(ImagePool.getActive().getImage("Icon.png"));
		this.setVisible(true);
	}

	public void setClient(Client client) {
		this.client = client;
	}

	/**
	 * @return the client
	 */
	private Client getClient() {
		return client;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see client.view.CommonView#getLocationXModifier()
	 */
	public int getLocationXModifier() {
		// This frame adds no location offset in either direction.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see client.view.CommonView#getLocationYModifier()
	 */
	public int getLocationYModifier() {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see client.view.CommonView#setServerTicket()
	 */
	public void setServerTicket(ServerTicket serverTicket) {
		this.serverTicket = serverTicket;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see client.view.CommonView#getServerTicket()
	 */
	public ServerTicket getServerTicket() {
		return serverTicket;
	}

	/**
	 * @return the errorMessageServerTicket
	 */
	public ServerTicket getErrorMessageServerTicket() {
		return this.errorMessageServerTicket;
	}

	/**
	 * @param errorMessageServerTicket
	 *            the errorMessageServerTicket to set
	 */
	public void setErrorMessageServerTicket(ServerTicket errorMessageServerTicket) {
		this.errorMessageServerTicket = errorMessageServerTicket;
	}

}

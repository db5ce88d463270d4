/*
 * Runs the server event loop: while running and a server is active, it lets clients do idle work,
 * waits up to half a second for a queued operation and hands it to the control registered under
 * the ticket's control id. A ThreadStopException from a control, or one escaping the loop, ends
 * the thread quietly.
 */
package services;

import control.CommonControl;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

public class ServerThread extends Thread {

	private volatile boolean running;

	public void run() {
		running = true;
		try {
			eventLoop();
		} catch (ThreadStopException e) {
			// expected to end the thread when server or client stops.
		}
	}

	public void eventLoop() {
		while (running) {
			CommonOperation operation = null;
			Server server = Server.getActive();
			if (server == null) {
				// Leaving when no server is active also ends the thread after stop clears the
				// active server.
				break;
			}
			server.processIdleOperations();
			try {
				// The 500 ms timeout keeps idle processing and the running and active checks going
				// when nothing arrives; the cast requires the queue to be a BlockingQueue.
				operation = ((BlockingQueue<CommonOperation>) server.getReceiveQueue()).poll(500, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				server.handleException(e);
			}
			if (operation != null) {
				server.getLogger().log(Level.FINER, "Server: Received Operation " + operation.getOperation() + " from " + operation.getServerTicket());
				CommonControl receiver = CommonControl.getControlRegistry().get(operation.getServerTicket().getControlIdentifier());
				if (receiver == null) {
					server.getLogger().log(Level.FINER, "Server: No control registered for: " + operation.getServerTicket());					
					// Operations addressed to unregistered controls are logged and dropped.
					continue;
				}
				try {
					receiver.call(receiver, operation);
				} catch (ThreadStopException e) {
					running = false;
					server.getLogger().log(Level.FINER, "Server: Thread stopped by ThreadStopException");
				} catch (Throwable e) {
					// Any other throwable is reported and the loop continues with the next
					// operation.
					server.handleException(e);
				}
			}
		}
	}

	/**
	 * Clearing the flag takes effect at the next loop check, after the current poll or call
	 * returns.
	 */
	public void setRunning(boolean running) {
		this.running = running;
	}

	public boolean isRunning() {
		return running;
	}
}

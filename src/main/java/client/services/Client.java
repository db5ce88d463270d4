/*
 * Runs the client side of the game. start loads the shared image and sound pools and tries to open
 * a joystick. It then installs a default uncaught-exception handler and starts a thread that runs
 * eventLoop. Operations from the server (putServerReceiveQueue) and from the view
 * (putViewReceiveQueue) go into two FIFO queues, both guarded by the monitor of that thread;
 * eventLoop feeds them to the active ClientControl. getServer connects lazily, either to an
 * embedded Server or to a remote registry, and stores the two ids that connect returns. start must
 * run first, because the put methods synchronize on the thread that start sets.
 */
package client.services;

import client.control.ClientControl;
import client.model.ClientConfiguration;
import client.view.CommonFrame;

import com.centralnexus.input.Joystick;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.UnsupportedAudioFileException;
import javax.swing.SwingUtilities;

import services.ClientInterface;
import services.CommonOperation;
import services.EnhancedRMISocketFactory;
import services.Server;
import services.ServerInterface;
import services.ServerTicket;
import services.Utility;

public class Client implements ClientInterface {
	/**
	 * Instance set by start; ImagePool, SoundPool and Startup reach the client's logger through
	 * it.
	 */
	private static Client active;
	/**
	 * Stub cached by getServer; null until a connection is made and again after disconnect.
	 */
	private ServerInterface server;
	/**
	 * Thread running eventLoop; its monitor also guards both receive queues and carries the
	 * wait/notify handoff, so it must be set before any put method is called.
	 */
	private Thread thread;
	private UUID clientId;
	/**
	 * Second UUID returned by connect; sendClientCapabilities pairs it with clientId in the
	 * ServerTicket it builds.
	 */
	private UUID serverControlId;
	private String serverHost;
	private int serverPort;
	/** Incoming operations from server, in order */
	private Queue<CommonOperation> serverReceiveQueue = new LinkedList<CommonOperation>();
	/** Incoming operations from view, in order */
	private Queue<CommonOperation> viewReceiveQueue = new LinkedList<CommonOperation>();
	private Logger logger;
	private Joystick joystick;

	public void start() {
		// Registered before the pools load, because loadImage and loadSound log through
		// Client.getActive().
		setActive(this);
		/* Load images */
		try {
			ImagePool.getActive().init();
		} catch (IOException e1) {
			getLogger().log(Level.SEVERE, "Unable to initialize ImagePool", e1);
			// Exit code 10 is used for every fatal start-up failure in this class, including
			// logfile creation.
			System.exit(10);
		}
		/* Load sounds */
		try {
			SoundPool.getActive().init();
		} catch (IOException e1) {
			getLogger().log(Level.SEVERE, "Unable to initialize SoundPool", e1);
			System.exit(10);
		} catch (UnsupportedAudioFileException e2) {
			getLogger().log(Level.SEVERE, "Unable to initialize SoundPool", e2);
			System.exit(10);
		}
		/* Activate joystick support */
		this.activateJoystick();
		/* Create main thread and start it */
		Thread thread = new Thread(new Runnable() {
			public void run() {
				eventLoop();
			}
		}, "ClientThread");
		// Installed as the default for every thread, so an exception that escapes eventLoop or any
		// thread without its own handler is logged and shown through handleException.
		ClientUncaughtExceptionHandler handler = new ClientUncaughtExceptionHandler();
		handler.setClient(this);
		Thread.setDefaultUncaughtExceptionHandler(handler);
		setThread(thread);
		thread.start();
	};

	public void eventLoop() {
		// The control is read once; the loop keeps dispatching to this control until its
		// isHandleEvents turns false, even if ClientControl's active control changes meanwhile.
		ClientControl activeControl = this.getActiveControl();
		while (activeControl.isHandleEvents()) {
			CommonOperation operation;
			// Polled under the thread's monitor because the put methods add to the queues from
			// other threads, such as the RMI callback and the view.
			synchronized (this.getThread()) {
				// Each pass handles at most one view operation and then at most one server
				// operation, so a burst from one source cannot starve the other.
				operation = getViewReceiveQueue().poll();
			}
			if (operation != null) {
				this.getLogger().log(Level.FINER, "Client: Received Operation " + operation.getOperation() + " from " + operation.getServerTicket());
				activeControl.call(activeControl, operation);
			};
			synchronized (this.getThread()) {
				operation = getServerReceiveQueue().poll();
			}
			if (operation != null) {
				this.getLogger().log(Level.FINER, "Client: Received Operation " + operation.getOperation() + " from " + operation.getServerTicket());
				activeControl.call(activeControl, operation);
			};
			if (activeControl.isHandleEvents()) {
				try {
					synchronized (this.getThread()) {
						// Re-checked under the lock before waiting: a notify sent between the
						// polls above and this point would otherwise be missed, and the loop would
						// sleep up to 500 ms with work queued.
						if (getViewReceiveQueue().peek() != null || getServerReceiveQueue().peek() != null)
							// continue immediately
							continue;
						// wait releases the monitor so the put methods can enqueue; the 500 ms
						// timeout also lets the loop re-check isHandleEvents when nothing arrives.
						getThread().wait(500);
					}
				} catch (InterruptedException e) {
					// An interrupt is only reported, and the loop goes on while the control still
					// handles events.
					this.handleException(e);
				}
			}
		}
	}

	protected ClientControl getActiveControl() {
		return ClientControl.getActiveControl();
	}

	/**
	 * Returns the cached stub if one exists; otherwise it reads host and port from
	 * ClientConfiguration and connects. It returns null when an embedded server cannot be started.
	 */
	public ServerInterface getServer() throws RemoteException, NotBoundException, UnknownHostException {
		if (this.server != null)
			return this.server;
		/* Initialize parameters */
		setServerHost(ClientConfiguration.getConfig().getServerAddress());
		setServerPort(ClientConfiguration.getConfig().getServerPort());
		/* Initialize hostname property for localhost */
		if (System.getProperty("java.rmi.server.hostname") == null) {
			String currentEnvironmentNetworkIp = Utility.getCurrentEnvironmentNetworkIp(Inet4Address.class);
			this.getLogger().log(Level.INFO, "Client: Using IP-Address: " + currentEnvironmentNetworkIp
					+ " for localhost. Use -Djava.rmi.server.hostname=<IP-Address> to override");
			System.setProperty("java.rmi.server.hostname", currentEnvironmentNetworkIp);
		}
		InetAddress hostAddress = InetAddress.getByName(getServerHost());
		// A null host or a local-network address means the game is hosted here, so an embedded
		// Server is started instead of looking one up.
		if (getServerHost() == null || Utility.isLocalNetworkAddress(hostAddress)) {
			// Establish Server
			ServerInterface si = new Server().start();
			if (si == null) {
				// Server could not be established
				return null;
			}
			// Exports this client on port 0 (any free port) with the custom socket factories so
			// the server can call back; connect's list holds the client id at index 0 and the
			// server control id at index 1.
			List<?> init = si.connect((ClientInterface) UnicastRemoteObject.exportObject(this, 0, new EnhancedRMISocketFactory(), new EnhancedRMISocketFactory()));
			setClientId((UUID) init.get(0));
			setServerControlId((UUID) init.get(1));
			this.setServer(si);
			// Inform server of capabilities
			sendClientCapabilities(si);
			return si;
		}
		else {
			// Remote case: the registry is reached at the configured host and port, and the server
			// is looked up under a fixed name.
			Registry registry = LocateRegistry.getRegistry(getServerHost(), getServerPort(), new EnhancedRMISocketFactory());
			String name = "Mechfight.Server";
			ServerInterface si = (ServerInterface) registry.lookup(name);
			List<?> init = si.connect((ClientInterface) UnicastRemoteObject.exportObject(this, 0, new EnhancedRMISocketFactory(), new EnhancedRMISocketFactory()));
			setClientId((UUID) init.get(0));
			setServerControlId((UUID) init.get(1));
			this.setServer(si);
			// Inform server of capabilities
			sendClientCapabilities(si);
			return si;
		}
	}

	public void disconnect() {
		try {
			// force=true unexports even while calls are in progress; if it throws
			// NoSuchObjectException, the ids and server are still cleared below.
			UnicastRemoteObject.unexportObject(this, true);
		} catch (NoSuchObjectException e) {
			this.handleException(e);
		}
		this.setServerControlId(null);
		this.setClientId(null);
		this.setServer(null);
	}

	/**
	 * Sends whether a joystick was opened as a one-map argument of setClientCapabilities; the
	 * ticket is built from the static active client's ids, so those ids must be set first, as
	 * getServer does.
	 */
	void sendClientCapabilities(ServerInterface si) throws RemoteException {
		Map<String, Object> capabilities = new HashMap<String, Object>();
		capabilities.put("HasJoystick", Client.getActive().getJoystick() != null);
		CommonOperation operation = new CommonOperation("setClientCapabilities", Arrays.asList(new Map[] { capabilities }));
		operation.setServerTicket(new ServerTicket(Client.getActive().getClientId(), Client.getActive().getServerControlId()));
		si.putQueue(operation);
	}

	public void setServer(ServerInterface server) {
		this.server = server;
	}

	protected Thread getThread() {
		return thread;
	}

	protected void setThread(Thread thread) {
		this.thread = thread;
	}

	public UUID getClientId() {
		return clientId;
	}

	public void setClientId(UUID clientId) {
		this.clientId = clientId;
	}

	public String getServerHost() {
		return serverHost;
	}

	public void setServerHost(String serverHost) {
		this.serverHost = serverHost;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public static Client getActive() {
		return active;
	}

	public static void setActive(Client active) {
		Client.active = active;
	}

	/** 
	 * Callback to add an operation received from the Server (Input from server)
	 */
	@Override
	public void putServerReceiveQueue(CommonOperation operation) {
		// Called remotely by the server through the exported object, so it runs on an RMI thread,
		// not on the event-loop thread.
		this.getLogger().log(Level.FINER, "Client: ReceiveQueue put: " + operation.getOperation() + " from " + operation.getServerTicket());
		synchronized (this.getThread()) {
			getServerReceiveQueue().add(operation);
			// Wakes eventLoop if it is waiting on this monitor.
			getThread().notify();
		}
	}

	public void putViewReceiveQueue(CommonOperation operation) {
		this.getLogger().log(Level.FINER, "View: ReceiveQueue put: " + operation.getOperation() + " from " + operation.getServerTicket());
		synchronized (this.getThread()) {
			getViewReceiveQueue().add(operation);
			getThread().notify();
		}
	}

	public void setServerReceiveQueue(Queue<CommonOperation> serverReceiveQueue) {
		this.serverReceiveQueue = serverReceiveQueue;
	}

	public Queue<CommonOperation> getServerReceiveQueue() {
		return serverReceiveQueue;
	}

	public void setViewReceiveQueue(Queue<CommonOperation> viewReceiveQueue) {
		this.viewReceiveQueue = viewReceiveQueue;
	}

	public Queue<CommonOperation> getViewReceiveQueue() {
		return viewReceiveQueue;
	}

	public void setLogger(Logger logger) {
		this.logger = logger;
	}

	public Logger getLogger() {
		// Logger created lazily on first use; FileHandler replaces %u with a unique number, so
		// several clients on one machine each get their own file.
		if (logger == null) {
			/* We have not been initialized */
			String logFileName = "client%u.log";
			try {
				Handler fh = new FileHandler(logFileName);
				logger = Logger.getLogger("mechfight.client");
				logger.addHandler(fh);
				logger.info("started logging");
			} catch (SecurityException e) {
				System.err.println("Unable to create logfile: " + logFileName);
				e.printStackTrace();
				System.exit(10);
			} catch (IOException e) {
				System.err.println("Unable to create logfile: " + logFileName);
				e.printStackTrace();
				System.exit(10);
			}
		}
		return logger;
	}

	/**
	 * Logs at SEVERE, then shows the message on the Swing event thread: directly if already on it,
	 * otherwise queued with invokeLater.
	 */
	public void handleException(final Throwable exception) {
		this.getLogger().log(Level.SEVERE, "Uncaught Exception", exception);
		if (SwingUtilities.isEventDispatchThread())
			CommonFrame.localDisplayExceptionMessage(exception);
		else
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					CommonFrame.localDisplayExceptionMessage(exception);
				}
			});
	}

	public void setServerControlId(UUID serverControlId) {
		this.serverControlId = serverControlId;
	}

	public UUID getServerControlId() {
		return serverControlId;
	}

	public Joystick getJoystick() {
		return this.joystick;
	}

	/**
	 * Leaves joystick null when no device or native library is available; sendClientCapabilities
	 * then reports HasJoystick as false.
	 */
	void activateJoystick() {
		try {
			this.joystick = Joystick.createInstance();
		} catch (IOException e) {
			/* Joystick may not be working, not an error */
			this.getLogger().log(Level.WARNING, "Unable to activate Joystick support", e);
		} catch (UnsatisfiedLinkError ule) {
			this.getLogger().log(Level.WARNING, "Unable to activate Joystick support", ule);
		}
	}
}

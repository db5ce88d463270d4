/*
 * Runs the RMI side of a game session: start creates or joins a registry, exports this object,
 * binds it under a fixed name and then publishes it as the static active server. Clients call
 * connect remotely to get their id and the server control's id, then push operations with putQueue
 * into a bounded queue that ServerThread drains. stop resets clients and queue and, unless told to
 * keep running, unexports, unbinds, stops the control, clears the active server and throws
 * ThreadStopException to end the calling loop. Errors go to a lazily created file logger and can
 * be broadcast to clients as an error message.
 */
package services;

import client.model.ErrorMessageImmutable;

import control.ErrorMessageControl;
import control.ServerControl;

import java.io.IOException;
import java.rmi.AccessException;
import java.rmi.AlreadyBoundException;
import java.rmi.NoSuchObjectException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import model.Configuration;
import model.Pilot;
import model.PlayerClient;
import model.ServerClient;

public class Server implements ServerInterface  {

	/**
	 * Concurrent because connect and disconnect may run on RMI threads while the server thread
	 * iterates over the clients.
	 */
	private Map<UUID, ServerClient> clients = new ConcurrentHashMap<UUID, ServerClient>();
	/**
	 * Holds at most 50 operations, and add throws IllegalStateException once it is full;
	 * ServerThread casts it to BlockingQueue, so any replacement must be one.
	 */
	private Queue<CommonOperation> receiveQueue = new ArrayBlockingQueue<CommonOperation>(50);
	private static Server active;
	private Registry localRegistry;		
	private ServerClient creatorClient;
	private ServerControl serverControl;
	/**
	 * When false, stop only resets the session and leaves the server exported and bound.
	 */
	private boolean exitWhenLastClientHasDisconnected = true;
	private Logger logger;

	public static String registryIdentifier() {
		return "Mechfight.Server";
	}

	@Override
	public List<UUID> connect(ClientInterface clientInterface) {
		final UUID clientId = UUID.randomUUID(); 
		ServerClient client = new PlayerClient();
		client.setServer(this);
		client.setClient(clientInterface);
		client.setClientId(clientId);
		if (getClients().isEmpty()) {
			setCreatorClient(client);
		}
		getClients().put(clientId, client);
		getLogger().log(Level.INFO, "Client " + clientId + " connected");
		return Arrays.asList(clientId, getServerControl().getControlIdentifier());
	}

	/**
	 * The creator client is not cleared here, even when it is the one leaving.
	 */
	public void disconnect(ServerClient serverClient) {
		getClients().remove(serverClient.getClientId());
		getLogger().log(Level.INFO, "Client " + serverClient.getClientId() + " disconnected");
	}

	/**
	 * Linear scan over all clients; returns the first whose pilots contain the pilot, or null if
	 * none does.
	 */
	public ServerClient getServerClientFor(Pilot pilot) {
		for (ServerClient serverClient : getClients().values()) {
			if (serverClient.getPilots().contains(pilot)) {
				return serverClient;
			}
		}
		return null;
	}

	/**
	 * Every failure path logs and returns null, so callers must check the returned stub.
	 */
	public ServerInterface start() {
		ServerInterface stub = null;
		// create Registry
		Registry registry;
		try {
			// Creation throws RemoteException, for example when a registry already listens on the
			// port; the existing one is then looked up and localRegistry stays null, which tells
			// stop to unbind by lookup instead of unexporting a registry it does not own.
			registry = LocateRegistry.createRegistry(getRegistryPort(),
											new EnhancedRMISocketFactory(),
				                            new EnhancedRMISocketFactory());
			setLocalRegistry(registry);
			getLogger().log(Level.FINE, "RMI registry created on port " + getRegistryPort());
		} catch (RemoteException e) {
			// if existing, try to bound to it
			try {
				registry = LocateRegistry.getRegistry(null, getRegistryPort(),
											new EnhancedRMISocketFactory());
				getLogger().log(Level.FINE, "Existing RMI registry found on port " + getRegistryPort());
			} catch (Exception e1) {
				getLogger().log(Level.SEVERE, "Error creating RMI registry on port " + getRegistryPort(), e1);
				handleException(e1);
				return null;
			}
		}
		// The control exists before the stub is bound because connect, which may arrive as soon as
		// binding succeeds, reads its identifier.
		ServerControl serverControl = new ServerControl(null);
		this.setServerControl(serverControl);
		// register as Server
		try {
			// Port 0 lets RMI choose an anonymous port for the exported server.
			stub = (ServerInterface) UnicastRemoteObject.exportObject(this, 0,
				               		    new EnhancedRMISocketFactory(),
	                            		new EnhancedRMISocketFactory());
			registry.bind(registryIdentifier(), stub);
		} catch (AlreadyBoundException e) {
			getLogger().log(Level.SEVERE, "Server already bound.");
			getLogger().log(Level.SEVERE, "Server exception: " + e.toString());			
			releaseAfterFailedStart();
			return null;
		} catch (Exception e) {
			handleException(e);
			releaseAfterFailedStart();
			return null;
		}

		// The server becomes active only after a successful bind, so ServerThread and the socket
		// factory's logging see it only once it is reachable.
		setActive(this);
		getLogger().log(Level.INFO, "Server ready");		
		serverControl.start();
		return stub;
	}

	public void stop() {
		setCreatorClient(null);
		// Pending operations and clients are dropped before the keep-running check, so both paths
		// leave an empty session.
		setReceiveQueue(new ArrayBlockingQueue<CommonOperation>(50));
		setClients(new ConcurrentHashMap<UUID, ServerClient>());
		if (!isExitWhenLastClientHasDisconnected()) {
			return;
		}
		try {
			// Passing true unexports even while remote calls are still in progress.
			UnicastRemoteObject.unexportObject(this, true);
			if (getLocalRegistry() != null) {
				getLocalRegistry().unbind(registryIdentifier());
				UnicastRemoteObject.unexportObject(getLocalRegistry(), true);
			} else {
				// bound in a registry that existed before
				LocateRegistry.getRegistry(null, getRegistryPort(), new EnhancedRMISocketFactory()).unbind(registryIdentifier());
			}
		} catch (NoSuchObjectException e) {
			getLogger().log(Level.SEVERE, "Unable to unexport Server", e);
		} catch (AccessException e) {
			getLogger().log(Level.SEVERE, "Unable to unbind RMIRegistry", e);
		} catch (RemoteException e) {
			getLogger().log(Level.SEVERE, "Unable to unbind RMIRegistry", e);
		} catch (NotBoundException e) {
			getLogger().log(Level.SEVERE, "Unable to unbind RMIRegistry", e);
		}
		setLocalRegistry(null);
		// Reached on the full shutdown path, which always ends by throwing ThreadStopException;
		// ServerThread treats that as its signal to leave the loop, while other callers receive it
		// as an unchecked exception.
		getServerControl().stop();
		setServerControl(null);
		setActive(null);
		getLogger().log(Level.INFO, "Server stopped"); 
		throw new ThreadStopException(); 
	}

	/**
	 * Unexports the server and the registry it created when it could not be bound.
	 */
	private void releaseAfterFailedStart() {
		try {
			if (getLocalRegistry() != null) {
				UnicastRemoteObject.unexportObject(getLocalRegistry(), true);
				setLocalRegistry(null);
			}
			// The registry is released first so that a registry created by this start is freed
			// even when the server itself was never exported.
			UnicastRemoteObject.unexportObject(this, true);
		} catch (NoSuchObjectException e) {
			// the server was not exported
		}
	}

	public void putQueue(CommonOperation operation)  {
		// Runs on the calling RMI thread; once 50 operations are waiting, add throws
		// IllegalStateException back to the remote caller.
		getLogger().log(Level.FINER, "Server: ReceiveQueue put: " + operation.getOperation() + " from " + operation.getServerTicket());
		getReceiveQueue().add(operation);
	}

	private int getRegistryPort() {
		// Read from the configuration on every call, so start and stop use the port configured at
		// that moment.
		return Configuration.getConfig().getServerPort();		
	}

	public Map<UUID, ServerClient> getClients() {
		return clients;
	}

	public void setClients(Map<UUID, ServerClient> clients) {
		this.clients = clients;
	}

	public Queue<CommonOperation> getReceiveQueue() {
		return receiveQueue;
	}

	public void setReceiveQueue(Queue<CommonOperation> serverQueue) {
		this.receiveQueue = serverQueue;
	}

	public static Server getActive() {
		return active;
	}

	public static void setActive(Server active) {
		Server.active = active;
	}

	public ServerClient getCreatorClient() {
		return creatorClient;
	}

	public void setCreatorClient(ServerClient creatorClient) {
		this.creatorClient = creatorClient;
	}

	public void setServerControl(ServerControl serverControl) {
		this.serverControl = serverControl;
	}

	public ServerControl getServerControl() {
		return serverControl;
	}

	public Logger getLogger() {
		// Built on first use: a file handler for server%u.log, where the logging library replaces
		// %u with a number that keeps concurrent processes apart, attached to the logger named
		// mechfight.server. Failing to create the file ends the whole process with exit code 10.
		if (logger == null) {
			 FileHandler logLocationHandler;
			 String fileName = "server%u.log";
			    try {
			        logLocationHandler = new FileHandler(fileName);
			        logger = Logger.getLogger("mechfight.server");
			        logger.addHandler(logLocationHandler);
			        logger.info("started logging");
			    } catch (SecurityException e) {
			         System.err.println("Unable to create logfile: " + fileName);
			         e.printStackTrace();
			         System.exit(10);
			    } catch (IOException e) {
			         System.err.println("Unable to create logfile: " + fileName);
			         e.printStackTrace();
			         System.exit(10);
			    }
		}
		return logger;
	}

	public void handleException(java.lang.Throwable e) {
		// Always logs first; the broadcast is attempted only when a game control exists, and any
		// failure while broadcasting is only printed so that reporting an error never throws.
		getLogger().log(Level.SEVERE, "Uncaught Exception", e);
		if (getServerControl() != null && getServerControl().getGameControl() != null) {
			try {
				ErrorMessageControl errorMessageControl =
						new ErrorMessageControl(getServerControl().getGameControl(),
								new ErrorMessageImmutable("!!! Error !!!",
														  "A Servererror was detected.\nThe Game may fail to function normally.\nSee Serverlog for Details!",
														  0,0, Arrays.asList("OK")));
				errorMessageControl.setBroadcastToAllClients(true);
				errorMessageControl.start();
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		}
	}

	public void setLocalRegistry(Registry localRegistry) {
		this.localRegistry = localRegistry;
	}

	public Registry getLocalRegistry() {
		return localRegistry;
	}

	public void setExitWhenLastClientHasDisconnected(
			boolean exitWhenLastClientHasDisconnected) {
		this.exitWhenLastClientHasDisconnected = exitWhenLastClientHasDisconnected;
	}

	public boolean isExitWhenLastClientHasDisconnected() {
		return exitWhenLastClientHasDisconnected;
	}

	/**
	 * Lets every connected client process its idle operation.
	 */
	public void processIdleOperations() {
		// clients connect meanwhile on their own threads
		for (ServerClient client : new ArrayList<ServerClient>(getClients().values())) {
			client.processIdleOperation();
		}
	}

	public void delay(long durationMillis) {
		// Idle operations run once before the sleep; an interrupt is reported through
		// handleException and cuts the sleep short.
		processIdleOperations();
		try {
			Thread.sleep(durationMillis);
		} catch (InterruptedException e) {
			handleException(e);
		}
	}


}

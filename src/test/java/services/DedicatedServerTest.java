/*
 * Starts RMI game servers on free ports and checks how they bind and unbind. One test launches a
 * dedicated server through the client startup entry point and connects a client looked up in the
 * registry. The other starts a Server in a registry the test created itself. Each first records
 * the live threads and the active server. stop() then shuts the server down on a ServerThread,
 * waits for server threads started since, and restores the earlier active server.
 */
package services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import client.services.Startup;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import model.Configuration;

import org.junit.jupiter.api.Test;

class DedicatedServerTest {

	static int freePort() throws Exception {
		// Port 0 has the operating system pick a free port; the socket closes when the try ends,
		// which leaves that port for the server.
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	/**
	 * Stops the server on a server thread, as the game does, and waits for the
	 * threads started since, so that none takes the events of the server
	 * active before.
	 */
	static void stop(Server server, Server active, Set<Thread> threads) throws Exception {
		// server.stop may throw ThreadStopException, which is caught as the normal end of the
		// stopping thread.
		Thread stopping = new ServerThread() {
			@Override
			public void run() {
				try {
					server.stop();
				} catch (ThreadStopException e) {
					// the server stopped
				}
			}
		};
		stopping.start();
		stopping.join();
		// Threads in the earlier snapshot are skipped; each new ServerThread gets up to 5 seconds
		// to end.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof ServerThread && !threads.contains(thread)) {
				thread.join(5000);
			}
		}
		Server.setActive(active);
	}

	@Test
	void serverBindsOnTheGivenPortAndTakesAClientsConnect() throws Exception {
		int port = freePort();
		Server active = Server.getActive();
		// Snapshot of the threads alive before the server starts, used by stop().
		Set<Thread> threads = Thread.getAllStackTraces().keySet();
		Startup.main(new String[] { "--server", "--port", Integer.toString(port) });

		ServerInterface server = (ServerInterface) LocateRegistry
				.getRegistry("localhost", port, new EnhancedRMISocketFactory())
				.lookup(Server.registryIdentifier());
		// A client that ignores every operation is enough; it is exported on an anonymous port
		// before connect.
		ClientInterface client = operation -> { };
		List<UUID> ids = server.connect((ClientInterface) UnicastRemoteObject.exportObject(client, 0));

		assertEquals(1, Server.getActive().getClients().size());
		// The second identifier returned by connect must be that of the server control.
		assertEquals(ids.get(1), Server.getActive().getServerControl().getControlIdentifier());
		Server.getActive().setExitWhenLastClientHasDisconnected(true);
		stop(Server.getActive(), active, threads);
	}

	@Test
	void aServerBoundInARegistryThatExistedUnbindsWhenItStops() throws Exception {
		int port = freePort();
		// The configured port makes start() bind in the registry created on the next line.
		Configuration.getConfig().setServerPort(port);
		Registry registry = LocateRegistry.createRegistry(port);
		Server active = Server.getActive();
		Set<Thread> threads = Thread.getAllStackTraces().keySet();
		Server server = new Server();
		assertNotNull(server.start());
		stop(server, active, threads);

		// An empty registry shows the server unbound when it stopped; the registry is then
		// unexported, which frees the port.
		assertEquals(0, registry.list().length);
		UnicastRemoteObject.unexportObject(registry, true);
	}
}

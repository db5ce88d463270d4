package services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import client.services.Startup;

import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class DedicatedServerTest {

	static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@Test
	void serverBindsOnTheGivenPortAndTakesAClientsConnect() throws Exception {
		int port = freePort();
		Startup.main(new String[] { "--server", "--port", Integer.toString(port) });

		ServerInterface server = (ServerInterface) LocateRegistry
				.getRegistry("localhost", port, new EnhancedRMISocketFactory())
				.lookup(Server.registryIdentifier());
		ClientInterface client = operation -> { };
		List<UUID> ids = server.connect((ClientInterface) UnicastRemoteObject.exportObject(client, 0));

		assertEquals(1, Server.getActive().getClients().size());
		assertEquals(ids.get(1), Server.getActive().getServerControl().getControlIdentifier());
	}
}

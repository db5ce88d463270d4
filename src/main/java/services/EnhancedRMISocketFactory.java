/*
 * Wraps the default RMI socket factory, logging each server socket and client socket both before
 * and after creation. The sockets themselves come unchanged from the default factory; only the
 * logging is added.
 */
package services;

import client.services.Client;

import java.io.IOException;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;
import java.util.logging.Level;

/**
 * RMI socket factory that logs every socket it creates.
 */
public class EnhancedRMISocketFactory extends RMISocketFactory implements Serializable {
	private static final long serialVersionUID = -8199672327707516474L;

	@Override
	public ServerSocket createServerSocket(int port) throws IOException {
		log("Create Server Socket " + port);
		ServerSocket serverSocket = RMISocketFactory.getDefaultSocketFactory().createServerSocket(port);
		log("Created Server Socket " + serverSocket.getInetAddress() + ":" + serverSocket.getLocalPort());
		return serverSocket;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException {
		log("Create Socket " + host + ":" + port);		
		Socket socket = RMISocketFactory.getDefaultSocketFactory().createSocket(host, port);
		log("Created Socket " + socket.getLocalAddress() + ":" + socket.getLocalPort() + "->" + socket.getInetAddress() + ":" + socket.getPort());
		return socket;
	}

	/**
	 * Writes at FINER, so lines show up only when the logger allows that level; if both a server
	 * and a client are active in one process, each line goes to both logs with its own prefix.
	 */
	private void log(String logstring) {
		if (Server.getActive() != null) {
			Server.getActive().getLogger().log(Level.FINER, "Server: " + logstring);	
		}
		if (Client.getActive() != null) {
			Client.getActive().getLogger().log(Level.FINER, "Client: " + logstring);
		}		
	}

}

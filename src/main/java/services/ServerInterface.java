package services;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;
import java.util.UUID;

/**
 * Remote entry point bound under registryIdentifier(). connect returns two ids: the client id
 * first, the server control id second.
 */
public interface ServerInterface extends Remote {

	/**
	 * Make a client connection to server.
	 * @param clientInterface Client stub to put commands into the client receive queue
	 * @return the new client identifier and the identifier of the server control
	 * @throws RemoteException for broken client connections
	 */
	public List<UUID> connect(ClientInterface clientInterface) throws RemoteException;

	/**
	 * Put an operation into server receive queue.
	 * @param operation the operation to queue
	 * @throws RemoteException for broken client connections
	 */
	public void putQueue(CommonOperation operation) throws RemoteException;

}

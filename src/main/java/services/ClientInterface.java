package services;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote stub that the server uses to push operations to one connected client.
 */
public interface ClientInterface extends Remote {

	/**
	 * The server calls this method to put a common operation into the client receive queue.
	 * @param operation the operation to queue
	 * @throws RemoteException To inform the server about broken client connections
	 */
	public void putServerReceiveQueue(CommonOperation operation) throws RemoteException;
}

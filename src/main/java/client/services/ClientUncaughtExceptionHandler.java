/*
 * Forwards any uncaught exception, from whatever thread, to the Client given by setClient, which
 * logs it and shows a message.
 */
package client.services;

////////////////////////////////////////////////////////////////////////////
//
// ClientUncaughtExceptionHandler
//
////////////////////////////////////////////////////////////////////////////

public class ClientUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{
	Client client;

	@Override
	public void uncaughtException(Thread t, Throwable e)
	{
		getClient().handleException(e);
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}
}

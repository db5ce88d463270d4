/*
 * Passes any exception left uncaught on a thread using this handler to the server's
 * handleException.
 */
package services;

////////////////////////////////////////////////////////////////////////////
//
// ServerUncaughtExceptionHandler
//
////////////////////////////////////////////////////////////////////////////

public class ServerUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler
{
	Server server;

	@Override
	public void uncaughtException(Thread t, Throwable e)
	{
		// setServer must be called first; with no server set, this line throws a
		// NullPointerException.
		getServer().handleException(e);
	}

	public Server getServer() {
		return server;
	}

	public void setServer(Server server) {
		this.server = server;
	}
}

/*
 * Message-less unchecked exception thrown to end a server thread's event loop.
 */
package services;

public class ThreadStopException extends RuntimeException {

	private static final long serialVersionUID = -2375194905153285341L;

}

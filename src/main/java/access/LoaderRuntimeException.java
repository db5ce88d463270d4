/*
 * Unchecked loader failure, built from a message, a cause, both, or neither.
 */
package access;

public class LoaderRuntimeException
    extends RuntimeException
{
	public LoaderRuntimeException() {
	}
	
	public LoaderRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public LoaderRuntimeException(String s) {
		super(s);
	}
	
	public LoaderRuntimeException(Throwable cause) {
		super(cause);
	}
}

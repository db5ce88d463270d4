/*
 * Unchecked exception that carries only a message, handed straight to RuntimeException.
 */
package services;

public class ApplicationRuntimeException extends RuntimeException {
	private static final long serialVersionUID = -5593155924151006261L;

	public ApplicationRuntimeException(String string) {
		super(string);
	}

}

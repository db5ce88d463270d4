/*
 * A serializable message made of an operation name, an optional argument list and an optional
 * ServerTicket; the shorter constructors pass null for whatever they leave out.
 */
package services;

import java.io.Serializable;
import java.util.List;

/**
 * CommonOperation is a named operation with its arguments, sent between
 * views, client and server. The ServerTicket names the sender's control.
 */
public class CommonOperation implements Serializable {

	private static final long serialVersionUID = 2769468402262011315L;

	private final String operation;
	private final List<?> arguments;
	/**
	 * The only mutable field, so a ticket can be attached after construction while the name and
	 * arguments stay fixed.
	 */
	private ServerTicket serverTicket;

	public CommonOperation(String operation) {
		this(operation, null, null);
	}

	public CommonOperation(String operation, List<?> arguments) {
		this(operation, arguments, null);
	}

	public CommonOperation(String operation, ServerTicket serverTicket) {
		this(operation, null, serverTicket);
	}

	public CommonOperation(String operation, List<?> arguments, ServerTicket serverTicket) {
		super();
		this.operation = operation;
		this.arguments = arguments;
		this.serverTicket = serverTicket;
	}

	public String getOperation() {
		return operation;
	}

	/**
	 * Null when the operation was built without arguments, so receivers must check before reading
	 * it.
	 */
	public List<?> getArguments() {
		return arguments;
	}

	public ServerTicket getServerTicket() {
		return serverTicket;
	}

	public void setServerTicket(ServerTicket serverTicket) {
		this.serverTicket = serverTicket;
	}
}

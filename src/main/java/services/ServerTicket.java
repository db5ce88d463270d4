/*
 * Immutable, serializable pair of client id and control id carried by each operation; ServerThread
 * uses the control id to look up the control that receives the operation.
 */
package services;

import java.io.Serializable;
import java.util.UUID;

/**
 * ServerTicket identifies a client and a control on the Server.
 */
public class ServerTicket implements Serializable {	
	
	private static final long serialVersionUID = -468971111387491664L;

	private final UUID clientIdentifier;
	private final UUID controlIdentifier;

	public ServerTicket(UUID clientIdentifier, UUID controlIdentifier) {
		super();
		this.clientIdentifier = clientIdentifier;
		this.controlIdentifier = controlIdentifier;
	}

	public UUID getClientIdentifier() {
		return clientIdentifier;
	}

	public UUID getControlIdentifier() {
		return controlIdentifier;
	}
}

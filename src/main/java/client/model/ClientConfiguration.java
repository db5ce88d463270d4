/*
 * Holds the server address and port the client connects to, shared through one static instance.
 * getConfig creates it lazily with the defaults localhost and 1099, the usual RMI registry port.
 * setConfig replaces it, and passing null makes the next getConfig build fresh defaults.
 */
package client.model;

public class ClientConfiguration {

	private static ClientConfiguration config = null;

	private String serverAddress;
	private int serverPort;

	public void setDefaults() {
		this.setServerAddress("localhost");
		this.setServerPort(1099);

	}

	public static ClientConfiguration getConfig() {
		if (config == null) {
			config = new ClientConfiguration();
			config.setDefaults();
		}
		return config;
	}

	public static void setConfig(ClientConfiguration config) {
		ClientConfiguration.config = config;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public String getServerAddress() {
		return this.serverAddress;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public int getServerPort() {
		return this.serverPort;
	}

}

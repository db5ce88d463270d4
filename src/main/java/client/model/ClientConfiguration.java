package client.model;

public class ClientConfiguration {

	private static ClientConfiguration config = null;

	private String serverAdress;
	private int serverPort;

	public void setDefaults() {
		this.setServerAdress("localhost");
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

	public void setServerAdress(String serverAdress) {
		this.serverAdress = serverAdress;
	}

	public String getServerAddress() {
		return this.serverAdress;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	public int getServerPort() {
		return this.serverPort;
	}

}

/*
 * Takes a serializable snapshot of the game's current round number and wind direction text for the
 * client.
 */
package client.model;

import java.io.Serializable;

import model.Game;

public class GameImmutable implements Serializable {

	private static final long serialVersionUID = -2482031249317889068L;
	private final long round;
	private final String windDirectionString;

	public GameImmutable(final Game game) {
		this.round = game.getRound();
		this.windDirectionString = game.getWindDirectionString();
	}

	public long getRound() {
		return round;
	}

	public String getWindDirectionString() {
		return windDirectionString;
	}

}

/*
 * Copies an ammo object's shot count and translation text into final fields at construction,
 * giving a serializable read-only snapshot for the client.
 */
package client.model;

import java.io.Serializable;

import model.Ammo;

public class AmmoImmutable implements Serializable{

	private static final long serialVersionUID = -7420402229987320790L;
	private final int shots;
	private final String translation;

	public AmmoImmutable(final Ammo ammo) {
		this.shots = ammo.getShots();
		this.translation = ammo.getTranslation();
	}

	public int getShots() {
		return shots;
	}

	public String getTranslation() {
		return translation;
	}
	
}

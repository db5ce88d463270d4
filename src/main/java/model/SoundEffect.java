/*
 * Serializable holder for a sound file name and a float panning value, with plain accessors; these
 * default to null and 0.
 */
package model;

import java.io.Serializable;

public class SoundEffect implements Serializable {

	private static final long serialVersionUID = -4193452945771789895L;

	private String soundFilename;
	private float panning;

	public String getSoundFilename() {
		return soundFilename;
	}

	public void setSoundFilename(String soundFilename) {
		this.soundFilename = soundFilename;
	}

	public float getPanning() {
		return panning;
	}

	public void setPanning(float panning) {
		this.panning = panning;
	}
}

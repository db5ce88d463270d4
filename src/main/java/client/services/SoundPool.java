/*
 * Reads each default weapon's sound and five fixed effect files from the configured sound
 * directory into memory, keeping one AudioInputStream per file name. init fills the lazily created
 * shared instance once, and getSound returns the stored stream by name.
 */
package client.services;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import model.Configuration;
import model.InternalComponentDescription;
import model.WeaponDescription;

public class SoundPool {
	private static SoundPool active;
	private Map<String, AudioInputStream> soundPool = new HashMap<String, AudioInputStream>();
	
	public static SoundPool getActive() {
		if (active == null) {
			setActive(new SoundPool());
		}
		return active;
	}
	
	public static void setActive(SoundPool active) {
		SoundPool.active = active;
	}

	public void init() throws IOException, UnsupportedAudioFileException {
		/* Weapons Sounds */
		Map<Integer, InternalComponentDescription> weaponDescriptions = WeaponDescription.generateDefaultWeaponDescriptionsMap();
		for (InternalComponentDescription description : weaponDescriptions.values()) {
			this.loadSound(((WeaponDescription)description).getSoundFilename());
		}
		/* Specific Sounds */
		this.loadSound("Punch.wav");
		this.loadSound("Kick.wav");
		this.loadSound("Explosion.wav");
		this.loadSound("AmmoExplosion.wav");
		this.loadSound("Fall.wav");
	}

	protected void loadSound(String fileName) throws IOException, UnsupportedAudioFileException {
		// Null names are skipped, so a weapon without a sound does not stop loading.
		if (fileName == null)
			return; // in case fileName is null
        File file = new File(Configuration.getConfig().getSoundDirectory(), fileName);
        Client.getActive().getLogger().log(Level.INFO, "Reading Sound: " + file.getPath());
        FileInputStream fis = new FileInputStream(file);
        // The whole file is read into a byte array so that the stream below is memory-backed
        // rather than tied to an open file.
        byte[] content = new byte[(int)file.length()];
        fis.read(content);
        fis.close();
        // AudioSystem throws UnsupportedAudioFileException for formats it cannot read, and
        // Client.start treats that as fatal.
        AudioInputStream audioInputStream = AudioSystem.getAudioInputStream(new ByteArrayInputStream(content));
        // Marks the start with a read limit of the whole file, so a caller can reset the stream
        // and replay the sound from its beginning.
        audioInputStream.mark(content.length);
        this.getSoundPool().put(fileName, audioInputStream);
	}

	public AudioInputStream getSound(String name) {
		return this.getSoundPool().get(name);
	}

	protected Map<String, AudioInputStream> getSoundPool() {
		return soundPool;
	}
}

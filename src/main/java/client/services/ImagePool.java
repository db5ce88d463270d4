/*
 * Loads, once at start-up, every image the client draws into a map keyed by file name: the icon,
 * each default weapon's animation, each chassis and terrain image, and the explosion and destroyed
 * sprites. Files are read from the configured image directory, and getImage looks them up by the
 * same name. A single shared instance is created lazily by getActive.
 */
package client.services;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.imageio.ImageIO;

import model.ChassisDescription;
import model.Configuration;
import model.InternalComponentDescription;
import model.TerrainDescription;
import model.WeaponDescription;

public class ImagePool {
	private static ImagePool active;
	private Map<String, BufferedImage> imagePool = new HashMap<String, BufferedImage>();
	
	public static ImagePool getActive() {
		if (active == null) {
			setActive(new ImagePool());
		}
		return active;
	}
	
	public static void setActive(ImagePool active) {
		ImagePool.active = active;
	}

	public void init() throws IOException {
		/* Master Image */
		this.loadImage("Icon.png");
		/* Weapons Images */
		Map<Integer, InternalComponentDescription> weaponDescriptions = WeaponDescription.generateDefaultWeaponDescriptionsMap();
		for (InternalComponentDescription description : weaponDescriptions.values()) {
			this.loadImage(((WeaponDescription)description).getAnimationFilename());
		}
		/* ChassisDescription Images */
		List<ChassisDescription> chassisDescriptions = ChassisDescription.getAllTypes();
		for (ChassisDescription description : chassisDescriptions) {
			this.loadImage(description.getImageFilename());
		}
		/* TerrainDescription Images */
		Map<TerrainDescription.TerrainId, TerrainDescription> terrainDescriptionMap = TerrainDescription.getAllDescriptions();
		for (TerrainDescription description : terrainDescriptionMap.values()) {
			this.loadImage(description.getImageFilename());
		}
		/* Miscellaneous Images */
		this.loadImage("Explosion1.png");
		this.loadImage("Explosion2.png");
		this.loadImage("Explosion3.png");
		this.loadImage("Destroyed.png");
	}

	protected void loadImage(String fileName) throws IOException {
		// Null names are skipped, so a description without an image file does not stop loading.
		if (fileName == null)
			return; // in case fileName is null
		File file = new File(Configuration.getConfig().getImageDirectory(), fileName);
		Client.getActive().getLogger().log(Level.INFO, "Reading Image: " + file.getPath());
		// A file that cannot be read throws IOException, which Client.start treats as fatal.
		BufferedImage bufferedImage = ImageIO.read(file);
		this.getImagePool().put(fileName, bufferedImage);
	}

	public BufferedImage getImage(String name) {
		// Returns null for any name that init did not load.
		return this.getImagePool().get(name);
	}

	protected Map<String, BufferedImage> getImagePool() {
		return imagePool;
	}
}

package client.view;

import client.model.MapImmutable;
import client.model.MarkFiringPilotImmutable;
import client.model.MarkPilotImmutable;
import client.model.MechImmutable;
import client.model.TerrainImmutable;
import client.services.ColorSupport;
import client.services.ImagePool;
import client.services.MechImageFilter;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.Timer;

import model.ExplosionEffect;
import model.FireWeaponEffect;

/**
 * The hex map area. It paints terrain, pilot marks, mechs, weapon effects and the round, and
 * reports mouse input to the GameView.
 */
public class GameMapComponent extends JComponent {

	private static final long serialVersionUID = 1L;
	private static final int MECH_IMAGE_SIZE = 18;
	/**
	 * Size before any map is set: 30 * 22 = 660 wide, and 20 * (22 - 4) + 22 = 382 high.
	 */
	private static final Dimension DEFAULT_MAP_SIZE = mapSize(30, 21, 22, 22, 4);

	private GameView view;
	private MapImmutable map;
	private BufferedImage mapImage;
	/**
	 * Insertion order makes mechs paint in list order, so later mechs are drawn on top. Mechs that
	 * are equal share one entry.
	 */
	private final Map<MechImmutable, Image> mechImages = new LinkedHashMap<MechImmutable, Image>();
	private long round;
	private boolean reportMouseClicked;
	private boolean reportMouseMovement;
	private MarkPilotImmutable markPilot;
	private MarkFiringPilotImmutable markFiringPilot;
	private final List<FireWeaponEffect> lineAnimations = new ArrayList<FireWeaponEffect>();
	/**
	 * The value is the number of pixels the projectile has travelled from its start position.
	 */
	private final Map<FireWeaponEffect, Integer> projectileDistances = new LinkedHashMap<FireWeaponEffect, Integer>();
	private final Map<ExplosionEffect, Integer> explosionFrames = new LinkedHashMap<ExplosionEffect, Integer>();

	public GameMapComponent() {
		setBackground(ColorSupport.myBlack);
		setOpaque(true);
		setMapSize(DEFAULT_MAP_SIZE);

		MouseAdapter mouseAdapter = new MouseAdapter() {
			// Press is used instead of click, because a click is not reported when the mouse moves
			// between press and release.
			public void mousePressed(MouseEvent e) {
				reportClick(e.getPoint());
			}

			public void mouseMoved(MouseEvent e) {
				reportMovement(e.getPoint());
			}

			public void mouseDragged(MouseEvent e) {
				reportMovement(e.getPoint());
			}
		};
		addMouseListener(mouseAdapter);
		addMouseMotionListener(mouseAdapter);
	}

	/**
	 * Paints terrain, marks, mechs, running animations and the round.
	 */
	protected void paintComponent(Graphics g) {

		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (map == null)
			return;

		Graphics2D g2 = (Graphics2D) g.create();

		// The terrain is cached in an image that is rebuilt only after setMap.
		g2.drawImage(getMapImage(), 0, 0, null);

		if (markPilot != null)
			markPilot.draw(g2, map);
		if (markFiringPilot != null)
			markFiringPilot.draw(g2, map);

		// The order sets stacking: marks under mechs, effects over mechs, and the round label over
		// everything.
		paintMechs(g2);
		paintLineAnimations(g2);
		paintProjectiles(g2);
		paintExplosions(g2);
		paintRound(g2);

		g2.dispose();
	}

	/**
	 * @param view the game view that receives the map clicks and mouse moves
	 */
	public void setView(GameView view) {
		this.view = view;
	}

	/**
	 * @param map the map to paint; the preferred size follows its pixel size
	 */
	public void setMap(MapImmutable map) {
		this.map = map;
		// Clearing the cache makes the next paint rebuild the terrain image for the new map.
		this.mapImage = null;
		// A null map keeps the previous size.
		if (map != null) {
			setMapSize(mapSize(map.getColumns(), map.getRows(), map.getHexWidth(),
					map.getHexHeight(), map.getHexInterleave()));
		}
		revalidate();
		repaint();
	}

	/**
	 * @param mechs the visible mechs; their images are coloured by side
	 */
	public void setMechs(List<MechImmutable> mechs) {
		mechImages.clear();
		if (mechs != null) {
			for (MechImmutable mech : mechs) {
				// Coloured images are made once here, not on every paint.
				mechImages.put(mech, createMechImage(mech));
			}
		}
		repaint();
	}

	/**
	 * @param round the current game round
	 */
	public void setRound(long round) {
		this.round = round;
		repaint();
	}

	/**
	 * @param reportMouseClicked whether clicks on the map go to the view
	 */
	public void setReportMouseClicked(boolean reportMouseClicked) {
		this.reportMouseClicked = reportMouseClicked;
	}

	/**
	 * @param reportMouseMovement whether mouse moves over the map go to the view
	 */
	public void setReportMouseMovement(boolean reportMouseMovement) {
		this.reportMouseMovement = reportMouseMovement;
	}

	/**
	 * Sets the marks of the active and the firing pilot; null removes a mark.
	 */
	public void markPilots(MarkPilotImmutable markPilot, MarkFiringPilotImmutable markFiringPilot) {
		this.markPilot = markPilot;
		this.markFiringPilot = markFiringPilot;
		repaint();
	}

	/**
	 * Draws the weapon line from start to end for the draw line duration.
	 */
	public void startLineAnimation(final FireWeaponEffect fireWeaponEffect) {
		lineAnimations.add(fireWeaponEffect);
		Timer timer = new Timer(fireWeaponEffect.getDrawLineDuration(), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				lineAnimations.remove(fireWeaponEffect);
				repaint();
			}
		});
		// This is a one-shot timer. The line is removed after a single delay.
		timer.setRepeats(false);
		timer.start();
		repaint();
	}

	/**
	 * Moves the weapon image from start to end, animation speed pixels every
	 * refresh interval.
	 */
	public void startAnimation(final FireWeaponEffect fireWeaponEffect) {
		projectileDistances.put(fireWeaponEffect, 0);
		// The interval and the step are both at least 1, so the projectile always advances.
		// Example: from (0,0) to (30,40) is 50 pixels long; at speed 10 it is drawn at 10, 20, 30
		// and 40, then removed.
		Timer timer = new Timer(Math.max(1, fireWeaponEffect.getRefreshInterval()), new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int distance = projectileDistances.get(fireWeaponEffect)
						+ Math.max(1, fireWeaponEffect.getAnimationSpeed());
				// On reaching the end, the projectile is removed rather than drawn at the end
				// point, and the timer stops itself.
				if (distance >= fireWeaponEffect.getStartPosition().distance(fireWeaponEffect.getEndPosition())) {
					((Timer) e.getSource()).stop();
					projectileDistances.remove(fireWeaponEffect);
				} else {
					projectileDistances.put(fireWeaponEffect, distance);
				}
				repaint();
			}
		});
		timer.start();
		repaint();
	}

	/**
	 * Shows the explosion images in turn, each for its animation speed.
	 */
	public void startExplosionAnimation(final ExplosionEffect explosionEffect) {
		// Only frames that have both an image and a duration are shown. If either list is empty,
		// nothing is shown.
		final int frames = Math.min(explosionEffect.getAnimationFilenames().size(),
				explosionEffect.getAnimationSpeeds().size());
		if (frames == 0)
			return;

		explosionFrames.put(explosionEffect, 0);
		// The first speed is how long frame 0 stays on screen.
		final Timer timer = new Timer(explosionEffect.getAnimationSpeeds().get(0), null);
		timer.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int frame = explosionFrames.get(explosionEffect) + 1;
				if (frame >= frames) {
					explosionFrames.remove(explosionEffect);
				} else {
					explosionFrames.put(explosionEffect, frame);
					// With repeats off, each frame's duration is set as the initial delay and the
					// timer is restarted. Example: speeds 100 and 50 show frame 0 for 100 ms and
					// frame 1 for 50 ms.
					timer.setInitialDelay(explosionEffect.getAnimationSpeeds().get(frame));
					timer.restart();
				}
				repaint();
			}
		});
		timer.setRepeats(false);
		timer.start();
		repaint();
	}

	/**
	 * Sends a click as pixel location on the map, if it hits a hex.
	 */
	private void reportClick(Point point) {
		// Only presses inside a hex polygon are reported. The view receives the pixel point, not a
		// hex.
		if (reportMouseClicked && view != null && isOnMap(point))
			view.onMapClicked(point);
	}

	/**
	 * Sends a mouse move as pixel location on the map.
	 */
	private void reportMovement(Point point) {
		// Moves are reported even off the hexes.
		if (reportMouseMovement && view != null)
			view.onMouseMoved(point);
	}

	/**
	 * @return whether the pixel location lies inside a hex of the map
	 */
	private boolean isOnMap(Point point) {
		if (map == null)
			return false;
		for (TerrainImmutable terrain : map.getAllTerrains()) {
			if (map.getHexPolygonForTerrain(terrain).contains(point))
				return true;
		}
		return false;
	}

	/**
	 * @return the pixel size of a map with the given layout
	 */
	private static Dimension mapSize(int columns, int rows, int hexWidth, int hexHeight, int hexInterleave) {
		// Rows overlap by the interleave. Example: 21 rows of 22-pixel hexes overlapping by 4 give
		// 20 * 18 + 22 = 382.
		return new Dimension(columns * hexWidth, (rows - 1) * (hexHeight - hexInterleave) + hexHeight);
	}

	/**
	 * Keeps the map at its full height; the width may follow the window.
	 */
	private void setMapSize(Dimension size) {
		setPreferredSize(size);
		// A minimum width of 0 lets the map shrink sideways while the full height is kept.
		setMinimumSize(new Dimension(0, size.height));
		setMaximumSize(new Dimension(Short.MAX_VALUE, size.height));
	}

	/**
	 * @return the terrain images clipped to their hexes, painted once per map
	 */
	private BufferedImage getMapImage() {
		if (mapImage == null) {
			// The image is sized from the preferred size that setMap derived from the map layout.
			Dimension size = getPreferredSize();
			mapImage = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2 = mapImage.createGraphics();
			g2.setColor(ColorSupport.myBlack);
			g2.fillRect(0, 0, size.width, size.height);
			for (TerrainImmutable terrain : map.getAllTerrains()) {
				Polygon hex = map.getHexPolygonForTerrain(terrain);
				// The clip keeps each rectangular terrain image inside its own hex. A terrain
				// colour is filled over the image.
				g2.setClip(hex);
				g2.drawImage(terrain.getImage(), terrain.getPoint().x, terrain.getPoint().y, null);
				if (terrain.getColor() != null) {
					g2.setColor(terrain.getColor());
					g2.fillPolygon(hex);
				}
			}
			g2.dispose();
		}
		return mapImage;
	}

	/**
	 * @return the mech image, its white pixels in the side colour
	 */
	private Image createMechImage(MechImmutable mech) {
		BufferedImage image = mech.getImage();
		// Destroyed or uncoloured mechs keep their plain image. A null image is stored and skipped
		// when painting.
		if (image == null || mech.isDestroyed() || mech.getColor() == null)
			return image;
		MechImageFilter filter = new MechImageFilter();
		filter.setDestinationColor(mech.getColor());
		// Component.createImage builds this image from the producer lazily. So paintMechs passes
		// this component as observer, which repaints once the image is ready.
		return createImage(new FilteredImageSource(image.getSource(), filter));
	}

	/**
	 * Paints each mech centered in its hex.
	 */
	private void paintMechs(Graphics2D g2) {
		// Example: a hex 22 wide with an 18-pixel image gives an offset of 2.
		int offsetX = (map.getHexWidth() - MECH_IMAGE_SIZE) / 2;
		int offsetY = (map.getHexHeight() - MECH_IMAGE_SIZE) / 2;
		for (Map.Entry<MechImmutable, Image> entry : mechImages.entrySet()) {
			Point point = entry.getKey().getPoint();
			if (point == null || entry.getValue() == null)
				continue;
			g2.drawImage(entry.getValue(), point.x + offsetX, point.y + offsetY, this);
		}
	}

	/**
	 * Paints the running weapon lines.
	 */
	private void paintLineAnimations(Graphics2D g2) {
		g2.setColor(ColorSupport.myRed);
		for (FireWeaponEffect effect : lineAnimations) {
			Point start = effect.getStartPosition();
			Point end = effect.getEndPosition();
			g2.drawLine(start.x, start.y, end.x, end.y);
		}
	}

	/**
	 * Paints the weapon images at their current place between start and end.
	 */
	private void paintProjectiles(Graphics2D g2) {
		for (Map.Entry<FireWeaponEffect, Integer> entry : projectileDistances.entrySet()) {
			FireWeaponEffect effect = entry.getKey();
			// A missing image only skips drawing; the animation keeps running.
			Image image = ImagePool.getActive().getImage(effect.getAnimationFilename());
			if (image == null)
				continue;
			Point start = effect.getStartPosition();
			Point end = effect.getEndPosition();
			double length = start.distance(end);
			// The fraction is capped at 1, and a zero-length path puts the image at the end point.
			double part = length == 0 ? 1.0 : Math.min(1.0, entry.getValue() / length);
			int x = (int) Math.round(start.x + (end.x - start.x) * part);
			int y = (int) Math.round(start.y + (end.y - start.y) * part);
			// The image is centered on the point of the path.
			g2.drawImage(image, x - image.getWidth(null) / 2, y - image.getHeight(null) / 2, null);
		}
	}

	/**
	 * Paints the current image of each running explosion.
	 */
	private void paintExplosions(Graphics2D g2) {
		for (Map.Entry<ExplosionEffect, Integer> entry : explosionFrames.entrySet()) {
			ExplosionEffect effect = entry.getKey();
			Point position = effect.getAnimationPosition();
			// The frame index stays below the frame count, because the timer removes the entry on
			// reaching it.
			Image image = ImagePool.getActive().getImage(effect.getAnimationFilenames().get(entry.getValue()));
			if (position == null || image == null)
				continue;
			g2.drawImage(image, position.x, position.y, null);
		}
	}

	/**
	 * Paints the current round in the upper left corner.
	 */
	private void paintRound(Graphics2D g2) {
		String text = "Round: " + round;
		FontMetrics fontMetrics = g2.getFontMetrics();
		g2.setColor(ColorSupport.myBlack);
		// A black box behind the text keeps it readable over the terrain.
		g2.fillRect(0, 0, fontMetrics.stringWidth(text) + 4, fontMetrics.getHeight());
		g2.setColor(ColorSupport.myWhite);
		g2.drawString(text, 2, fontMetrics.getAscent());
	}
}

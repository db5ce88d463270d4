/*
 * Snapshots a mech's map position, facing, heat, state and attack components for one round so the
 * client can draw it without touching the live model. Its sprite is loaded lazily from the image
 * pool and cached on first use.
 */
package client.model;

import client.services.ColorSupport;
import client.services.ImagePool;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import model.AttackComponent;
import model.Mech;

public class MechImmutable implements Serializable
{
	private static final long serialVersionUID = 4944652003696559027L;

	private final long round;
	private final int orientation;

	private final Point point;
	private final List<AttackComponentImmutable> attackComponents;
	private final int heat;
	private final boolean isDown;
	private final boolean isDestroyed;
	private final Color color;

	private final String imageFilename;
	private final String name;

	/**
	 * This is not final: it stays null until the first getImage call and is then reused.
	 */
	private BufferedImage image;

	public MechImmutable(Mech p_mech, long p_round)
	{
		round = p_round;
		orientation = p_mech.getOrientation();
		// The grid point comes from the map that owns the mech's current terrain, not from pixel
		// coordinates.
		point = p_mech.getTerrain().getMap().getTerrainPoint(p_mech.getTerrain());

		attackComponents = new ArrayList<AttackComponentImmutable>();

		for (AttackComponent l_attackComponent : p_mech.getAttackComponents())
		{
			// Each attack component makes its own snapshot, tagged with the same round as this
			// mech.
			attackComponents.add(l_attackComponent.createImmutableDisplayObject(round));
		}

		heat = p_mech.getHeat();
		isDown = p_mech.isDown();
		isDestroyed = p_mech.getState() == Mech.STATE.destroyed;
		color = p_mech.getColor();
		imageFilename = p_mech.getMechType().getChassisDescription().getImageFilename();
		name = p_mech.getMechType().getName();
	}

	/**
	 * A destroyed mech always shows the shared destroyed image. Otherwise the sprite file is a
	 * vertical strip of 18x18 frames: rows 0..5 are orientations 1..6 and row 6 is the down pose.
	 * For example, orientation 3 cuts the frame at y = 36, and a down mech at y = 108.
	 */
	public BufferedImage getImage()
	{
		if(image == null)
		{
			if(isDestroyed())
			{
				image = ImagePool.getActive().getImage("Destroyed.png");
			}
			else
			{
				BufferedImage l_image = ImagePool.getActive().getImage(getImageFilename());
				if(isDown())
				{
					image = l_image.getSubimage(0, 6*18, 18, 18);
				}
				else
				{
					image = l_image.getSubimage(0, (getOrientation()-1)*18, 18, 18);	
				}	
			}
		}

		return image;
	}

	/**
	 * Thresholds are inclusive, so heat of exactly 1900 is red and 799 is green.
	 */
	public Color heatColor()
	{
		if (getHeat() >= 1900)
			return ColorSupport.myRed;

		if (getHeat() >= 1400)
			return ColorSupport.myYellow;

		if (getHeat() >= 800)
			return ColorSupport.myBlue;

		return ColorSupport.myGreen;
	}

	public int getHeat()
	{
		return heat;
	}

	public boolean isDown()
	{
		return isDown;
	}

	public boolean isDestroyed()
	{
		return isDestroyed;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public Color getColor()
	{
		return color;
	}

	public String getImageFilename()
	{
		return imageFilename;
	}

	public List<AttackComponentImmutable> getAttackComponents()
	{
		return attackComponents;
	}

	public long getRound()
	{
		return round;
	}

	public Point getPoint()
	{
		return point;
	}

	public String getName()
	{
		return name;
	}
}

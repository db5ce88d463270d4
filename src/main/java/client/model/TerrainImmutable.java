/*
 * Snapshots one map terrain cell's grid point, damage flag, translated name, image file and a
 * colour chosen by the caller. The image is fetched from the image pool on first request and then
 * cached.
 */
package client.model;

import client.services.ImagePool;

import java.awt.Color;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.Serializable;

import model.Terrain;

public class TerrainImmutable implements Serializable
{
	private static final long serialVersionUID = -2101732748870876392L;

	private final Point point;
	private final boolean damaged;
	private final String translation;
	private final String imageFilename;
	/**
	 * The colour comes from the constructor argument, not from the terrain itself.
	 */
	private final Color color;

	/**
	 * This stays null until getImage first loads it from the pool.
	 */
	private BufferedImage image;

	public TerrainImmutable(Terrain p_terrain, Color p_color)
	{
		// The grid point comes from the terrain's own map.
		this.point = p_terrain.getMap().getTerrainPoint(p_terrain);
		this.damaged = p_terrain.isDamaged();
		this.translation = p_terrain.getDescription().getTranslation();
		this.imageFilename = p_terrain.getDescription().getImageFilename();
		this.color = p_color;
	}

	public Image getImage()
	{
		if (image == null)
		{
			image = ImagePool.getActive().getImage(getImageFilename());
		}

		return image;
	}

	public Point getPoint()
	{
		return point;
	}

	public boolean isDamaged()
	{
		return damaged;
	}

	public String getImageFilename()
	{
		return imageFilename;
	}

	public String getTranslation()
	{
		return translation;
	}

	public Color getColor()
	{
		return color;
	}
}

/*
 * Image filter that turns every opaque pure-white pixel (0xffffffff) into the destination colour
 * and leaves all others unchanged; the destination colour must be set before any white pixel is
 * filtered.
 */
package client.services;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

public class MechImageFilter extends RGBImageFilter {
	private Color destinationColor;
	
	public int filterRGB(int x, int y, int rgb) {
		if (rgb == 0xffffffff) {
			return getDestinationColor().getRGB();
		}
		else {
			return rgb;
		}
	}

	public Color getDestinationColor() {
		return destinationColor;
	}

	public void setDestinationColor(Color destinationColor) {
		this.destinationColor = destinationColor;
	}
	
}

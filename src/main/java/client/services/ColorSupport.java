/*
 * Holds constant RGB colours as public static fields, shared by the client's views.
 */
package client.services;

import java.awt.Color;

////////////////////////////////////////////////////////////////////////////
//
// ColorSupport
//
////////////////////////////////////////////////////////////////////////////

public class ColorSupport {
	final static public Color myLightBlue = new Color(102, 102, 255);
	final static public Color myLightBlue2 = new Color(34, 34, 204);
	final static public Color myBlue = new Color(0, 0, 153);
	final static public Color myYellow = new Color(255, 238, 0);
	final static public Color myGreen = new Color(68, 153, 68);
	final static public Color myDarkGreen = new Color(34, 102, 34);
	final static public Color myRed = new Color(204, 0, 0);
	final static public Color myDarkGrey = new Color(119, 119, 119);
	/**
	 * Off-white (238,238,238); Startup.setUIDefaults uses it as the default button background.
	 */
	final static public Color myWhite = new Color(238, 238, 238);
	final static public Color myBlack = new Color(0, 0, 0);
	final static public Color myBrown = new Color(136, 85, 34);
}

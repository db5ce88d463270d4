/*
 * Captures a pilot's mech facing and pixel centre, then draws a 60-degree pie wedge on the map in
 * that facing, shaded with a gradient. The constructor reads the position and orientation once,
 * and draw only uses those stored values plus the map's hex width.
 */
package client.model;

import client.services.ColorSupport;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Arc2D;
import java.io.Serializable;

import model.Mech;
import model.Pilot;

public class MarkPilotImmutable implements Serializable
{
	private static final long serialVersionUID = 3435561677971452705L;

	private final Point centerPosition;
	private final int orientation;

	public MarkPilotImmutable(Pilot p_pilot)
	{
		Mech l_mech = p_pilot.getMech();

		orientation = l_mech.getSwiveledOrientation();
		centerPosition = l_mech.getCenterPixelPosition();
	}

	public Point getCenterPosition()
	{
		return centerPosition;
	}

	public int getOrientation()
	{
		return orientation;
	}

	public void draw(Graphics2D p_graphics, MapImmutable p_map)
	{
		int l_x = getCenterPosition().x;
		int l_y = getCenterPosition().y;
		// The wedge reaches 8 pixels past half a hex, so it sticks out beyond the hex the mech
		// sits in.
		int l_radius = (p_map.getHexWidth() / 2) + 8;
		// Arc2D angles run counter-clockwise from 3 o'clock, and each facing step turns 60 degrees
		// clockwise; for example, orientation 1 gives 30 - 60 = -30, which is normalised to 330,
		// so the arc spans 330..390 and is centred on 0 degrees (east).
		int l_startAngle = 30 - (getOrientation() * 60);
		// One adjustment in each direction brings any orientation from 1 to 6 into 0..360.
		if (l_startAngle < 0)
			l_startAngle += 360;

		if (l_startAngle > 360)
			l_startAngle -= 360;

		Arc2D l_shape = new Arc2D.Double(Arc2D.PIE);
		// The arc is centred on startAngle + 30, the same direction the gradient end point uses
		// below.
		l_shape.setArcByCenter(l_x, l_y, l_radius, l_startAngle, 60, Arc2D.PIE);

		// The gradient end point uses cos for x and subtracts sin for y because screen y grows
		// downward while arc angles are measured upward.
		ColoredShape l_coloredShape = new ColoredShape();
		l_coloredShape.setShape(l_shape);

		// fades from white at the center to almost transparent along the middle of the arc
		GradientPaint l_gp = new GradientPaint(l_x, l_y, ColorSupport.myWhite, (float) (l_x+(l_radius*Math.cos(Math.toRadians(l_startAngle+30)))), (float) (l_y-(l_radius*Math.sin(Math.toRadians(l_startAngle+30)))), new Color(1.0f, 1.0f, 1.0f, 0.10f));
		l_coloredShape.setFillPaint(l_gp);
		l_coloredShape.draw(p_graphics);
	}

}

/*
 * Summarises the weapons a pilot has chosen and draws the two edges of their firing arc on the
 * map. The constructor takes the mech's centre pixel, body and swiveled orientation, and the map's
 * cross angle. It reduces the chosen components to the widest range span and four flags: forward,
 * backward, leg and non-leg weapons. draw turns an orientation into start and end angles and draws
 * one grey line along each arc edge, from minimum range out to maximum range.
 */
package client.model;

import client.services.ColorSupport;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;
import java.io.Serializable;
import java.util.List;

import model.AttackComponent;
import model.InternalStructureDescription;
import model.Mech;
import model.Pilot;

public class MarkFiringPilotImmutable implements Serializable {
	private static final long serialVersionUID = -6308066065721723305L;

	private final int orientation;
	private final int swiveledOrientation;

	private final Point centerPosition;
	private final int maximumRange;
	private final int minimumRange;
	private final boolean containsForwardWeapon;
	private final boolean containsBackwardWeapon;
	private final boolean containsLegWeapon;
	private final boolean containsNonLegWeapon;
	private final double crossDegree;

	public MarkFiringPilotImmutable(final Pilot pilot,
			final List<AttackComponent> chosenAttackComponents) {
		Mech mech = pilot.getMech();
		centerPosition = mech.getCenterPixelPosition();
		orientation = mech.getOrientation();
		swiveledOrientation = mech.getSwiveledOrientation();

		int tempMaximumRange = 0;
		// With an empty component list the loop never runs, leaving maximum range 0, minimum range
		// 1000 and all four flags false.
		int tempMinimumRange = 1000;
		boolean tempContainsForwardWeapon = false;
		boolean tempContainsBackwardWeapon = false;
		boolean tempContainsLegWeapon = false;
		boolean tempContainsNonLegWeapon = false;

		for (final AttackComponent component : chosenAttackComponents) {
			if (component.getMaximumRange() > tempMaximumRange) {
				tempMaximumRange = component.getMaximumRange();
			}
			if (component.getMinimumRange() < tempMinimumRange) {
				tempMinimumRange = component.getMinimumRange();
			}
			// Each component counts as exactly one of forward or backward, and one of leg or
			// non-leg, so mixed selections set both flags of a pair.
			if (component.isFireForward()) {
				tempContainsForwardWeapon = true;
			} else {
				tempContainsBackwardWeapon = true;
			}
			if ((component.getInternalStructure().getDescription().getId() == InternalStructureDescription.ID.RightLeg)
					|| (component.getInternalStructure().getDescription()
							.getId() == InternalStructureDescription.ID.LeftLeg)) {
				tempContainsLegWeapon = true;
			} else {
				tempContainsNonLegWeapon = true;
			}
		}
		maximumRange = tempMaximumRange;
		minimumRange = tempMinimumRange;
		containsForwardWeapon = tempContainsForwardWeapon;
		containsBackwardWeapon = tempContainsBackwardWeapon;
		containsLegWeapon = tempContainsLegWeapon;
		containsNonLegWeapon = tempContainsNonLegWeapon;
		crossDegree = mech.getTerrain().getMap().getCrossDegree();
	}

	public Point getCenterPosition() {
		return centerPosition;
	}

	public int getMaximumRange() {
		return maximumRange;
	}

	public int getMinimumRange() {
		return minimumRange;
	}

	public boolean isContainsForwardWeapon() {
		return containsForwardWeapon;
	}

	public boolean isContainsBackwardWeapon() {
		return containsBackwardWeapon;
	}

	public boolean isContainsLegWeapon() {
		return containsLegWeapon;
	}

	public boolean isContainsNonLegWeapon() {
		return containsNonLegWeapon;
	}

	public void draw(final Graphics2D graphics, final MapImmutable map) {

		// Grenzen errechnen
		int xPos = getCenterPosition().x;
		int yPos = getCenterPosition().y;
		int hexWidth = map.getHexWidth();
		int hexHeight = map.getHexHeight();

		// The body orientation is used only when every chosen weapon sits in a leg; any non-leg
		// weapon switches to the swiveled orientation.
		double startDegree;
		if (containsLegWeapon && !containsNonLegWeapon) {
			startDegree = getStartDegree(getOrientation());
		} else {
			startDegree = getStartDegree(getSwiveledOrientation());
		}
		// Bei reinen Rückwärtswaffen muss der Grad um 180° gedreht werden
		if (containsBackwardWeapon && !containsForwardWeapon) {
			// The wrap subtracts 360 only above 360, e.g. 270 + 180 = 450 becomes 90, while
			// exactly 360 stays as an equivalent angle.
			startDegree += 180;
			if (startDegree > 360) {
				startDegree = startDegree - 360.0;
			}
		}

		double angle = Math.toRadians(startDegree);
		double startX = Math.cos(angle);
		double startY = Math.sin(angle);
		// Range in hexes is scaled by hex width along x and hex height along y, so with differing
		// sizes the points lie on an ellipse. The y terms are subtracted because screen y grows
		// downward. Example: start angle 180, centre (200, 100), hex width 40 and range 1 to 3
		// give a line from (160, 100) to (80, 100).
		double startXMin = xPos + hexWidth * minimumRange * startX;
		double startYMin = yPos - hexHeight * minimumRange * startY;
		double startXMax = xPos + hexWidth * maximumRange * startX;
		double startYMax = yPos - hexHeight * maximumRange * startY;

		// Strahl erzeugen
		ColoredShape beam = new ColoredShape();
		// The line runs from the minimum-range point to the maximum-range point, leaving the area
		// inside minimum range unmarked.
		beam.setShape(new Line2D.Double(startXMin, startYMin, startXMax,
				startYMax));
		beam.setPaint(ColorSupport.myDarkGrey);
		beam.draw(graphics);

		double endDegree;
		if (containsLegWeapon && !containsNonLegWeapon) {
			endDegree = getEndDegree(getOrientation());
		} else {
			endDegree = getEndDegree(getSwiveledOrientation());
		}
		// Bei reinen Rückwärtswaffen muss der Grad um 180° gedreht werden
		if (containsBackwardWeapon && !containsForwardWeapon) {
			// Applies the same rotation and wrap as the start edge, so both edges of a backward
			// arc turn together.
			endDegree += 180;
			if (endDegree > 360) {
				endDegree = endDegree - 360.0;
			}
		}

		angle = Math.toRadians(endDegree);
		double endX = Math.cos(angle);
		double endY = Math.sin(angle);
		// Uses the same scaling as the start edge, but along the end angle.
		double endXMin = xPos + hexWidth * minimumRange * endX;
		double endYMin = yPos - hexHeight * minimumRange * endY;
		double endXMax = xPos + hexWidth * maximumRange * endX;
		double endYMax = yPos - hexHeight * maximumRange * endY;

		// Strahl erzeugen
		ColoredShape beam2 = new ColoredShape();
		beam2.setShape(new Line2D.Double(endXMin, endYMin, endXMax, endYMax));
		beam2.setPaint(ColorSupport.myDarkGrey);
		beam2.draw(graphics);

	}

	/**
	 * Maps orientations 1 to 6 to the angle of one arc edge, measured counter-clockwise from the
	 * positive x axis; any other value gives -1. Example: if the cross angle were 60, orientation
	 * 1 would give 300 here and 60 from getEndDegree, an arc crossing 0.
	 */
	private double getStartDegree(final int orientation) {
		if (orientation == 1) {
			return 360 - getCrossDegree();
		}
		if (orientation == 2) {
			return 180 + getCrossDegree();
		}
		if (orientation == 3) {
			return 180;
		}
		if (orientation == 4) {
			return 180 - getCrossDegree();
		}
		if (orientation == 5) {
			return 0 + getCrossDegree();
		}
		if (orientation == 6) {
			return 0;
		}
		return -1;
	}

	/**
	 * Gives the other edge for the same orientations; paired with getStartDegree, orientation 3
	 * spans from 180 to 360 minus the cross angle.
	 */
	private double getEndDegree(final int orientation) {
		if (orientation == 1) {
			return 0 + getCrossDegree();
		}
		if (orientation == 2) {
			return 0;
		}
		if (orientation == 3) {
			return 360 - getCrossDegree();
		}
		if (orientation == 4) {
			return 180 + getCrossDegree();
		}
		if (orientation == 5) {
			return 180;
		}
		if (orientation == 6) {
			return 180 - getCrossDegree();
		}
		return -1;
	}

	public int getOrientation() {
		return orientation;
	}

	public int getSwiveledOrientation() {
		return swiveledOrientation;
	}

	public double getCrossDegree() {
		return crossDegree;
	}

}

/*
 * Paints a table for the pilot's mech straight onto the component: a white title bar, a red header
 * row, then one row per internal location. Each paint measures the column widths from the font
 * metrics of the headers and of every row value, and if full location names do not fit, measures
 * again with short names. Front and rear armour are found by mapping each internal location id to
 * external structure ids. setPilot stores the pilot and repaints; with no pilot only the
 * background is filled.
 */
package client.view;

import client.model.ExternalStructureImmutable;
import client.model.InternalSlotImmutable;
import client.model.InternalStructureImmutable;
import client.model.MechStatusImmutable;
import client.model.PilotStatusImmutable;
import client.services.ColorSupport;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Collection;
import java.util.Map;

import javax.swing.JComponent;

import model.ExternalStructure;
import model.InternalStructureDescription;

/**
 * Structure card of the combat status view: one line per location of the
 * pilot's mech with front and rear armour, internal points, the slots (destroyed
 * ones in red) and the number of destroyed slots.
 */
public class StructureStatusComponent extends JComponent {

	private static final long serialVersionUID = 3911187318520961736L;
	/**
	 * The order of these headers fixes the column indices 0 to 5 used by columnWidths and
	 * paintComponent.
	 */
	private static final String[] HEADERS = { "Location", "Armour", "Rear", "Internal", "Slots", "Lost" };
	private static final String EMPTY_SLOT = ".";
	private PilotStatusImmutable pilot;

	protected void paintComponent(Graphics g) {

		g.setColor(getBackground());
		// The whole area is cleared first so rows from a previous paint vanish, also when there is
		// no pilot.
		g.fillRect( 0, 0, getWidth(), getHeight() );
		if ( pilot == null )
			return;
		MechStatusImmutable mech = pilot.getMech();

		// Drawing happens on a copy, so colour changes do not leak into the caller's Graphics; the
		// copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		FontMetrics fontMetrics = getFontMetrics( getFont() );
		int asc = fontMetrics.getAscent();
		int linespace = fontMetrics.getHeight();
		int start = 0;
		int left = 0;

		g2.setColor(ColorSupport.myWhite);
		g2.fillRect( left, start, getWidth(), linespace);

		g2.setColor( ColorSupport.myBlue);
		// The title is drawn from x 0 with a leading run of spaces; start + asc puts the baseline
		// one ascent below the top of the line.
		g2.drawString("           " +
				pilot.getName() +
				" in a " + mech.getName() + " (" + Integer.toString(mech.getWeightClass())+ ")",
				left, start + asc);

		left = 2;

		start += linespace;

		Map<ExternalStructure.ID, ExternalStructureImmutable> externals = mech.getExternalStructures();
		Collection<InternalStructureImmutable> internals = mech.getInternalStructures().values();
		int gap = fontMetrics.stringWidth(" ");

		boolean shortNames = false;
		int[] widths = columnWidths(fontMetrics, internals, externals, shortNames);
		// Example: widths summing to 300 with 5 gaps of 4 need 320 pixels; a 310-pixel component
		// leaves 306 after both margins, so short names are chosen. There is a single retry, and
		// the short-name widths are used whether or not they fit.
		if (sum(widths) + gap * (widths.length - 1) > getWidth() - 2 * left) {
			shortNames = true;
			widths = columnWidths(fontMetrics, internals, externals, shortNames);
		}

		int x = left;
		g2.setColor( ColorSupport.myRed );
		for (int column = 0; column < HEADERS.length; column++) {
			g2.drawString(HEADERS[column], x, start + asc);
			x += widths[column] + gap;
		}

		for (InternalStructureImmutable internal : internals) {
			start += linespace;
			x = left;

			g2.setColor( internal.isDestroyed() ? ColorSupport.myRed : ColorSupport.myGreen );
			g2.drawString(shortNames ? internal.getShortTranslation() : internal.getTranslation(), x, start + asc);
			x += widths[0] + gap;

			// Armour is right-aligned within its column; a location with no external entry shows
			// "-".
			drawPoints(g2, fontMetrics, armourOf(externals.get(front(internal.getId()))), x, widths[1], start + asc);
			x += widths[1] + gap;

			// rear returns null for every location but the three torsos, and armourOf shows a null
			// entry as "-".
			drawPoints(g2, fontMetrics, armourOf(externals.get(rear(internal.getId()))), x, widths[2], start + asc);
			x += widths[2] + gap;

			drawPoints(g2, fontMetrics, Integer.toString(internal.getArmor()), x, widths[3], start + asc);
			x += widths[3] + gap;

			int slotX = x;
			// Slots are drawn one after another from the column's left edge, each one advancing by
			// its own width, in red when destroyed, dark grey when empty and white otherwise.
			for (InternalSlotImmutable slot : internal.getSlots()) {
				String slotChar = slotChar(slot);
				if (slot.isDestroyed())
					g2.setColor( ColorSupport.myRed );
				else if (slot.getTranslationChar() == null)
					g2.setColor( ColorSupport.myDarkGrey );
				else
					g2.setColor( ColorSupport.myWhite );
				g2.drawString(slotChar, slotX, start + asc);
				slotX += fontMetrics.stringWidth(slotChar);
			}
			// The next column starts after the full measured slot width, however many slots this
			// row has.
			x += widths[4] + gap;

			int lost = destroyedSlots(internal);
			g2.setColor( lost > 0 ? ColorSupport.myRed : ColorSupport.myWhite );
			String lostText = Integer.toString(lost);
			// The count of destroyed slots is right-aligned and red when above zero.
			g2.drawString(lostText, x + widths[5] - fontMetrics.stringWidth(lostText), start + asc);
		}

		g2.dispose();

	}

	/**
	 * @param pilot the pilot whose mech's structure is shown
	 */
	public void setPilot(PilotStatusImmutable pilot) {
		this.pilot = pilot;
		repaint();
	}

	/**
	 * Each column starts at its header's width and grows to the widest value in any row, using the
	 * same strings paintComponent draws, so every drawn value fits its measured column.
	 */
	private int[] columnWidths(FontMetrics fontMetrics, Collection<InternalStructureImmutable> internals,
			Map<ExternalStructure.ID, ExternalStructureImmutable> externals, boolean shortNames) {
		int[] widths = new int[HEADERS.length];
		for (int column = 0; column < HEADERS.length; column++)
			widths[column] = fontMetrics.stringWidth(HEADERS[column]);
		for (InternalStructureImmutable internal : internals) {
			String name = shortNames ? internal.getShortTranslation() : internal.getTranslation();
			StringBuilder slots = new StringBuilder();
			for (InternalSlotImmutable slot : internal.getSlots())
				slots.append(slotChar(slot));
			widths[0] = Math.max(widths[0], fontMetrics.stringWidth(name));
			widths[1] = Math.max(widths[1], fontMetrics.stringWidth(armourOf(externals.get(front(internal.getId())))));
			widths[2] = Math.max(widths[2], fontMetrics.stringWidth(armourOf(externals.get(rear(internal.getId())))));
			widths[3] = Math.max(widths[3], fontMetrics.stringWidth(Integer.toString(internal.getArmor())));
			widths[4] = Math.max(widths[4], fontMetrics.stringWidth(slots.toString()));
			widths[5] = Math.max(widths[5], fontMetrics.stringWidth(Integer.toString(destroyedSlots(internal))));
		}
		return widths;
	}

	private int sum(int[] widths) {
		int sum = 0;
		for (int width : widths)
			sum += width;
		return sum;
	}

	/**
	 * Right-aligns the text: for a 30-pixel column and a text 14 pixels wide, drawing starts at x
	 * + 16. "-" is grey, "0" is red and any other value is white.
	 */
	private void drawPoints(Graphics2D g2, FontMetrics fontMetrics, String points, int x, int width, int y) {
		if (points.equals("-"))
			g2.setColor( ColorSupport.myDarkGrey );
		else if (points.equals("0"))
			g2.setColor( ColorSupport.myRed );
		else
			g2.setColor( ColorSupport.myWhite );
		g2.drawString(points, x + width - fontMetrics.stringWidth(points), y);
	}

	private String armourOf(ExternalStructureImmutable external) {
		return external == null ? "-" : Integer.toString(external.getArmor());
	}

	private String slotChar(InternalSlotImmutable slot) {
		return slot.getTranslationChar() == null ? EMPTY_SLOT : slot.getTranslationChar();
	}

	private int destroyedSlots(InternalStructureImmutable internal) {
		int destroyed = 0;
		for (InternalSlotImmutable slot : internal.getSlots()) {
			if (slot.isDestroyed())
				destroyed++;
		}
		return destroyed;
	}

	/**
	 * Every internal id maps to one external id; the default branch covers RightLeg and any id not
	 * listed.
	 */
	private ExternalStructure.ID front(InternalStructureDescription.ID id) {
		switch (id) {
		case Head:
			return ExternalStructure.ID.Head;
		case LeftTorso:
			return ExternalStructure.ID.LeftFrontTorso;
		case CenterTorso:
			return ExternalStructure.ID.CenterFrontTorso;
		case RightTorso:
			return ExternalStructure.ID.RightFrontTorso;
		case LeftArm:
			return ExternalStructure.ID.LeftArm;
		case RightArm:
			return ExternalStructure.ID.RightArm;
		case LeftLeg:
			return ExternalStructure.ID.LeftLeg;
		default:
			return ExternalStructure.ID.RightLeg;
		}
	}

	/**
	 * Only the three torso locations have rear armour; all other ids yield null.
	 */
	private ExternalStructure.ID rear(InternalStructureDescription.ID id) {
		switch (id) {
		case LeftTorso:
			return ExternalStructure.ID.LeftBackTorso;
		case CenterTorso:
			return ExternalStructure.ID.CenterBackTorso;
		case RightTorso:
			return ExternalStructure.ID.RightBackTorso;
		default:
			return null;
		}
	}
}

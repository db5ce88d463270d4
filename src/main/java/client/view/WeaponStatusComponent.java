/*
 * Paints, for one pilot, a title line with the pilot name, the mech name and the weight class,
 * followed by a table of the mech's attack components. paintComponent turns each component into
 * seven text cells and seven colors through cellsOf and colorsOf. It then works out how many rows
 * fit and passes row ranges to paintTable, which sizes the columns and draws each cell through
 * drawCell. setPilot stores the pilot and requests a repaint; with no pilot, only the background
 * is filled.
 */
package client.view;

import client.model.AttackComponentImmutable;
import client.model.InternalStructureImmutable;
import client.model.MechStatusImmutable;
import client.model.PilotStatusImmutable;
import client.services.ColorSupport;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.List;

import javax.swing.JComponent;

/**
 * Weapons card of the combat status view: one line per attack component of the
 * pilot's mech with location, damage, heat, firing arc, recycle state and
 * shots left. When the lines do not fit, two compact columns are drawn.
 */
public class WeaponStatusComponent extends JComponent {

	private static final long serialVersionUID = -2794263360553807614L;
	private static final String[] HEADERS = { "Loc", "Weapon", "Dmg", "Heat", "Arc", "Recycle", "Ammo" };
	private static final String[] COMPACT_HEADERS = { "Loc", "Weapon", "Dmg", "Heat", "Arc", "State", "Ammo" };
	/**
	 * Indexed by the original column number, as are HEADERS and the cell and color arrays; the
	 * column-list arrays choose which of the seven columns are drawn.
	 */
	private static final boolean[] RIGHT_ALIGNED = { false, false, true, true, false, false, true };
	private static final int NAME = 1;
	private static final int[] FULL_COLUMNS = { 0, 1, 2, 3, 4, 5, 6 };
	/**
	 * Compact mode drops damage, heat and arc, keeping location, name, state and ammo.
	 */
	private static final int[] COMPACT_COLUMNS = { 0, 1, 5, 6 };
	private PilotStatusImmutable pilot;

	protected void paintComponent(Graphics g) {

		g.setColor(getBackground());
		g.fillRect( 0, 0, getWidth(), getHeight() );
		if ( pilot == null )
			return;
		MechStatusImmutable mech = pilot.getMech();

		// Drawing goes to a copy of the Graphics, disposed at the end, so color changes stay out
		// of the caller's context.
		Graphics2D g2 = (Graphics2D) g.create();
		FontMetrics fontMetrics = getFontMetrics( getFont() );
		int asc = fontMetrics.getAscent();
		int linespace = fontMetrics.getHeight();
		int start = 0;
		int left = 0;

		g2.setColor(ColorSupport.myWhite);
		g2.fillRect( left, start, getWidth(), linespace);

		g2.setColor( ColorSupport.myBlue);
		g2.drawString("           " +
				pilot.getName() +
				" in a " + mech.getName() + " (" + Integer.toString(mech.getWeightClass())+ ")",
				left, start + asc);

		left = 2;

		start += linespace;

		List<AttackComponentImmutable> components = mech.getAttackComponents();
		String[][] cells = new String[components.size()][];
		Color[][] colors = new Color[components.size()][];
		for (int i = 0; i < components.size(); i++) {
			cells[i] = cellsOf(components.get(i), mech);
			colors[i] = colorsOf(components.get(i));
		}

		int width = getWidth() - 2 * left;
		// Rows that fit below the title, minus one for the header row, with at least 1: with a
		// height of 200, a line height of 16 and a start of 16, 184 / 16 − 1 = 10 rows.
		int lines = Math.max(1, (getHeight() - start) / linespace - 1);
		// With more components than rows, two compact half-width tables are drawn, rows [0, lines)
		// on the left and [lines, 2 × lines) on the right, so at most 2 × lines components appear.
		if (cells.length <= lines) {
			paintTable(g2, fontMetrics, HEADERS, FULL_COLUMNS, cells, colors, 0, cells.length,
					left, start, width);
		} else {
			int gap = fontMetrics.stringWidth("  ");
			int half = (width - gap) / 2;
			paintTable(g2, fontMetrics, COMPACT_HEADERS, COMPACT_COLUMNS, cells, colors, 0, lines,
					left, start, half);
			paintTable(g2, fontMetrics, COMPACT_HEADERS, COMPACT_COLUMNS, cells, colors, lines, Math.min(cells.length, 2 * lines),
					left + half + gap, start, half);
		}

		g2.dispose();

	}

	/**
	 * @param pilot the pilot whose mech's weapons are shown
	 */
	public void setPilot(PilotStatusImmutable pilot) {
		this.pilot = pilot;
		repaint();
	}

	private void paintTable(Graphics2D g2, FontMetrics fontMetrics, String[] headers, int[] columns, String[][] cells, Color[][] colors,
			int from, int to, int left, int start, int width) {
		int asc = fontMetrics.getAscent();
		int linespace = fontMetrics.getHeight();
		int gap = fontMetrics.stringWidth(" ");

		int[] widths = new int[headers.length];
		// Starts with the gaps between the drawn columns; the loop adds every width except the
		// name's, so the name column gets whatever space is left.
		int others = gap * (columns.length - 1);
		for (int column : columns) {
			widths[column] = fontMetrics.stringWidth(headers[column]);
			for (int row = from; row < to; row++)
				widths[column] = Math.max(widths[column], fontMetrics.stringWidth(cells[row][column]));
			if (column != NAME)
				others += widths[column];
		}
		// The name width is cut to the remaining space and never goes below 0; drawCell then
		// shortens long names to fit.
		widths[NAME] = Math.max(0, Math.min(widths[NAME], width - others));

		int x = left;
		g2.setColor( ColorSupport.myRed );
		for (int column : columns) {
			drawCell(g2, fontMetrics, headers[column], column, x, widths[column], start + asc);
			// Each column moves x on by its own width plus one space, so headers and cells line up
			// at the same x positions.
			x += widths[column] + gap;
		}

		for (int row = from; row < to; row++) {
			start += linespace;
			x = left;
			for (int column : columns) {
				g2.setColor( colors[row][column] );
				drawCell(g2, fontMetrics, cells[row][column], column, x, widths[column], start + asc);
				x += widths[column] + gap;
			}
		}
	}

	private void drawCell(Graphics2D g2, FontMetrics fontMetrics, String text, int column, int x, int width, int y) {
		String shown = text;
		// Drops trailing characters one at a time until the text fits, possibly down to an empty
		// string.
		while (shown.length() > 0 && fontMetrics.stringWidth(shown) > width)
			shown = shown.substring(0, shown.length() - 1);
		if (RIGHT_ALIGNED[column])
			x += width - fontMetrics.stringWidth(shown);
		g2.drawString(shown, x, y);
	}

	private String[] cellsOf(AttackComponentImmutable component, MechStatusImmutable mech) {
		String location = "";
		String name = component.getAttackComponentString();
		// A '|' wins, so "A|B" gives location A and name B; otherwise the part after the last " -
		// " is shortened through shortLocation; with neither, the location stays empty.
		int bar = name.indexOf('|');
		int dash = name.lastIndexOf(" - ");
		if (bar >= 0) {
			location = name.substring(0, bar);
			name = name.substring(bar + 1);
		} else if (dash >= 0) {
			location = shortLocation(name.substring(dash + 3), mech);
			name = name.substring(0, dash);
		}
		return new String[] {
				location,
				name,
				Integer.toString(component.getDamage()),
				Integer.toString(component.getHeat()),
				component.isFireForward() ? "Front" : "Rear",
				stateOf(component),
				component.getShotsString() };
	}

	private String shortLocation(String translation, MechStatusImmutable mech) {
		// Returns the short form of the structure whose translation equals the text, or the text
		// unchanged if none matches.
		for (InternalStructureImmutable structure : mech.getInternalStructures().values()) {
			if (translation.equals(structure.getTranslation()))
				return structure.getShortTranslation();
		}
		return translation;
	}

	private String stateOf(AttackComponentImmutable component) {
		// Checked in priority order: destroyed, then unable to fire, then recycling, then ready; a
		// destroyed component that also cannot fire shows Dest.
		if (component.isDestroyed())
			return "Dest.";
		if (!component.canFire())
			return component.isWeapon() ? "Empty" : "Off";
		if (component.getRecycleRoundsLeft() > 0)
			return Long.toString(component.getRecycleRoundsLeft());
		return "Ready";
	}

	private Color[] colorsOf(AttackComponentImmutable component) {
		// Destroyed components are greyed in the value columns; the location column is always
		// green, and state and ammo get their own colors.
		Color value = component.isDestroyed() ? ColorSupport.myDarkGrey : ColorSupport.myWhite;
		Color state;
		if (!component.canFire())
			state = ColorSupport.myRed;
		else if (component.getRecycleRoundsLeft() > 0)
			state = ColorSupport.myYellow;
		else
			state = ColorSupport.myGreen;
		Color ammo;
		// Ammo is red when the shots text is exactly "0", yellow when reduced, and otherwise takes
		// the value color.
		if (component.getShotsString().equals("0"))
			ammo = ColorSupport.myRed;
		else if (component.isAmmoReduced())
			ammo = ColorSupport.myYellow;
		else
			ammo = value;
		return new Color[] { ColorSupport.myGreen, value, value, value, value, state, ammo };
	}
}

/*
 * Paints a fixed text sheet of a pilot's and mech's combat figures, read afresh from the stored
 * pilot and game references on every paint. Rows run top to bottom, each one font line high, with
 * labels and values in two columns at fixed pixel offsets from the left edge. Nothing beyond the
 * background appears until a pilot is set; the game is optional and only feeds the wind value. The
 * setters store references without repainting, so whoever changes them must call repaint.
 */
package client.view;

import client.model.GameImmutable;
import client.model.MechStatusImmutable;
import client.model.PilotStatusImmutable;
import client.services.ColorSupport;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class CombatStatusComponent extends JComponent {

	private static final long serialVersionUID = 6571915984276609571L;
	/**
	 * Source of every pilot and mech value; while null the component stays blank.
	 */
	private PilotStatusImmutable pilot;
	/**
	 * Read only for the wind direction and may stay null.
	 */
	private GameImmutable game;

	protected void paintComponent(Graphics g) {

		// The background is filled before the null check, so a missing pilot still gives a
		// cleared, blank component.
		g.setColor(getBackground());
		g.fillRect( 0, 0, getWidth(), getHeight() );
		if ( pilot == null )
			return;
		MechStatusImmutable mech = pilot.getMech();

		// Drawing goes through a copy of the Graphics so colour changes stay off the context Swing
		// passed in; the copy is disposed at the end.
		Graphics2D g2 = (Graphics2D) g.create();
		FontMetrics fontMetrics = getFontMetrics( getFont() );
		// asc is the baseline offset inside a row and linespace the row height. Each row is drawn
		// at start + asc, and start grows by linespace, so row n begins at n * linespace. With a
		// 15-pixel line the thirteenth and last row (winds) begins at 180.
		int asc = fontMetrics.getAscent();
		int linespace = fontMetrics.getHeight();
		int start = 0;
		int left = 0;

		g2.setColor(ColorSupport.myWhite);
		// Header row: a white band across the full width, with pilot name, mech name and weight
		// class in blue, drawn at x 0 before the indent below applies.
		g2.fillRect( left, start, getWidth(), linespace);

		g2.setColor( ColorSupport.myBlue);
		g2.drawString("           " +
				pilot.getName() +
				" in a " + pilot.getMech().getName() + " (" + Integer.toString(pilot.getMech().getWeightClass())+ ")",
				left, start + asc);

		// Every later row is indented two pixels. Left-column values sit at left + 140 (left + 110
		// on some rows), right-column labels at left + 220 and their values at left + 340.
		left = 2;

		start += linespace;

		g2.setColor( ColorSupport.myRed );
		g2.drawString("Pilot Status:", left, start + asc );
		g2.setColor(ColorSupport.myWhite);
		g2.drawString(pilot.getPilotStatusString(), left + 110, start + asc );

		g2.setColor( ColorSupport.myRed);
		g2.drawString("Heat Status:", left + 220, start + asc);
		// A shut-down mech shows text. Otherwise the heat value is a 30-pixel swatch in the mech's
		// heat colour, starting one pixel below the row top and asc - 1 high.
		if ( mech.isShutdown() ) {
             g2.setColor( ColorSupport.myWhite);
		     g2.drawString("Shut Down", left + 320, start + asc);
		} else {
             g2.setColor( mech.heatColor() );
		     g2.fillRect( left + 320, start + 1, 30, asc-1 );
		}

		start += linespace;
		g2.setColor( ColorSupport.myGreen);
		g2.drawString("      Hit Points:", left, start + asc);
		g2.setColor(ColorSupport.myWhite);
		g2.drawString(Integer.toString(pilot.getHits()), left + 140, start + asc);

		g2.setColor( ColorSupport.myGreen );

		g2.drawString("   Temperature:", left + 220, start + asc );
		g2.setColor(ColorSupport.myWhite);
		g2.drawString(Integer.toString(mech.getHeat()), left + 340, start + asc );

		start += linespace;
		g2.setColor( ColorSupport.myGreen);
		g2.drawString("  Piloting Skill:", left, start + asc);
		g2.setColor(ColorSupport.myWhite);
		g2.drawString(Integer.toString(pilot.getPilotingSkillRoll()), left + 140, start + asc);

		g2.setColor( ColorSupport.myGreen );

		g2.drawString("    Heat Sinks:", left + 220, start + asc );
		g2.setColor(ColorSupport.myWhite);
		g2.drawString(Integer.toString(mech.getHeatSinks()), left + 340, start + asc );

		start += linespace;
		g2.setColor( ColorSupport.myGreen);
		g2.drawString("   Gunnery Skill:", left, start + asc);
		g2.setColor(ColorSupport.myWhite);
		g2.drawString(Integer.toString(pilot.getGunnerySkillRoll()), left + 140, start + asc);

		g2.setColor( ColorSupport.myGreen );

		g2.drawString("      Move Mod:", left + 220, start + asc );
		g2.setColor(ColorSupport.myWhite);
		// Move Mod has no value source here and is printed as N/A.
		g2.drawString("N/A", left + 340, start + asc );

		start += linespace;
		g2.setColor( ColorSupport.myGreen);
		g2.drawString("   Avail Exp Pts:", left, start + asc);
		g2.setColor(ColorSupport.myWhite);
		g2.drawString(Integer.toString(pilot.getAvailExperience()), left + 140, start + asc);

		g2.setColor( ColorSupport.myGreen );


		g2.drawString("     ToHit Mod:", left + 220, start + asc );

		g2.setColor(ColorSupport.myWhite);
		g2.drawString(Integer.toString(mech.getToHitModifier()), left + 340, start + asc );

		start += linespace;
		g2.setColor( ColorSupport.myRed );
		g2.drawString("Combat Mech Status:", left, start + asc);
		g2.setColor( ColorSupport.myWhite );
		g2.drawString(" " + mech.getMechStatusString(), left + 140, start + asc);

		start += linespace;
		g2.setColor( ColorSupport.myGreen );
		g2.drawString("   Jump Time:", left, start + asc );
		g2.setColor( ColorSupport.myWhite );
		g2.drawString("N/A", left + 110, start + asc );

		g2.setColor( ColorSupport.myGreen );
		g2.drawString("  Heading:", left + 140, start + asc);
		g2.setColor( ColorSupport.myWhite );
		g2.drawString(mech.getOrientationString(), left + 230, start + asc);

		g2.setColor( ColorSupport.myGreen );

		g2.drawString("Torso:", left + 270, start + asc );
		g2.setColor( ColorSupport.myWhite );
		g2.drawString(mech.getSwivelModeString(), left + 320, start + asc );

		start += linespace;
		g2.setColor( ColorSupport.myRed );
		g2.drawString("Game Timing", left, start + asc);

		start += linespace;
		g2.setColor( ColorSupport.myGreen );
		g2.drawString("    Current Time:", left, start + asc);

		g2.setColor( ColorSupport.myWhite );
		g2.drawString(Long.toString(mech.getRound()), left + 140, start + asc );

		g2.setColor( ColorSupport.myGreen );
		g2.drawString("    Total Move:", left + 220, start + asc );
		g2.setColor( ColorSupport.myWhite );
		g2.drawString(Integer.toString(pilot.getCurrentMovementRounds()) + "/" +
				Integer.toString(pilot.getCurrentMovementRoundsRun()), left + 340, start + asc );

		start += linespace;
		g2.setColor( ColorSupport.myGreen );
		g2.drawString("       Next Move:", left, start + asc);
		g2.setColor( ColorSupport.myWhite );
		// The round number goes at left + 140 and the action state text follows at left + 180 on
		// the same line.
		g2.drawString(Long.toString(pilot.getNextMoveActionRound()),
				left + 140, start + asc );
		g2.drawString(pilot.getMoveActionState(),
				left + 180, start + asc );

		g2.setColor( ColorSupport.myGreen );
		g2.drawString("     Base Move:", left + 220, start + asc );
		g2.setColor( ColorSupport.myWhite );
		g2.drawString(Integer.toString(mech.getBaseMovementRate()), left + 340, start + asc );

		start += linespace;
		g2.setColor( ColorSupport.myGreen );
		g2.drawString("     Next Attack:", left, start + asc);
		g2.setColor( ColorSupport.myWhite );
		g2.drawString(Long.toString(pilot.getNextWeaponActionRound()),
				left + 140, start + asc );
		g2.drawString(pilot.getWeaponActionState(),
				left + 180, start + asc );

		g2.setColor( ColorSupport.myGreen );
		g2.drawString("      Heat Mod:", left + 220, start + asc );
		g2.setColor( ColorSupport.myWhite );
		// %1$2d pads to two characters, so 3 prints as " 3" and -1 as "-1", which keeps single
		// digits aligned with negatives.
		g2.drawString(String.format("%1$2d", mech.getHeatMovementModifier()), left + 340, start + asc );

		start += linespace;
		g2.setColor( ColorSupport.myGreen );
		g2.drawString("           Winds:", left, start + asc);
		g2.setColor( ColorSupport.myWhite );
		// Without a game the wind value is skipped, but its label is still drawn.
		if (getGame() != null)
			g2.drawString(getGame().getWindDirectionString(), left + 140, start + asc);

		g2.setColor( ColorSupport.myGreen );
		g2.drawString("    Damage Mod:", left + 220, start + asc);
		g2.setColor( ColorSupport.myWhite );
		g2.drawString(String.format("%1$2d", mech.getDamageMovementModifier()), left + 340, start + asc);

		// Releases the Graphics copy created above.
		g2.dispose();

	}
	/**
	 * @return the pilot
	 */

	public PilotStatusImmutable getPilot() {
		return pilot;
	}

	/**
	 * @param pilot the pilot to set
	 */

	public void setPilot(PilotStatusImmutable pilot) {
		// Stores the reference only; no repaint is triggered here.
		this.pilot = pilot;
	}

	/* (non-Javadoc)
	 * @see javax.swing.JComponent#isFocusable()
	 */
	public boolean isFocusable() {
		// Returning true lets the component receive keyboard focus.
		return true;
	}

	public void setGame(GameImmutable game) {
		// Stored without a repaint, like the pilot.
		this.game = game;
	}

	public GameImmutable getGame() {
		return game;
	}

}

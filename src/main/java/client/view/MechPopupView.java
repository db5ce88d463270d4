/*
 * Shows, in an internal frame, a title line, an optional grid of pilot figures, a grid of mech
 * figures and a weapon list, all rebuilt from the stored status objects each time the view is
 * shown. Callers set the mech status, and the pilot status if there is one, through the setters
 * and then call showView, which fills the panels, packs, centres the frame and gives the content
 * panel the keyboard focus. A mouse click or key press on the content panel sends an "ok"
 * operation through call.
 */
package client.view;

import client.model.AttackComponentImmutable;
import client.model.MechStatusImmutable;
import client.model.PilotStatusImmutable;
import client.services.ColorSupport;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import services.CommonOperation;

/**
 * Shows the status of a mech and of its pilot, if it has one. Any mouse click
 * or key press closes it.
 */
public class MechPopupView extends CommonInternalFrame {

	private static final long serialVersionUID = -3318807950447418236L;
	/**
	 * Must be set before showView, because fillStatus reads its fields without a null check.
	 */
	private MechStatusImmutable mechStatus = null;
	/**
	 * Null hides the pilot panel and leaves the pilot's name out of the title line.
	 */
	private PilotStatusImmutable pilotStatus = null;
	private JPanel jPanel = null;
	private JLabel jLabel = null;
	private JPanel pilotPanel = null;
	private JPanel mechPanel = null;
	private JPanel weaponsPanel = null;

	/**
	 * This is the default constructor
	 */
	public MechPopupView() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setLocation(new Point(0, 40));
		// The frame's own close control neither hides nor disposes the frame, so it is closed only
		// through the "ok" operation sent by the listeners below.
		this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		this.setBackground(ColorSupport.myBlack);
		this.setBorder(BorderFactory.createLineBorder(ColorSupport.myWhite, 2));
		this.setContentPane(getJPanel());
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
			jPanel.setBackground(ColorSupport.myBlack);
			// A plain JPanel does not take focus by default; without this the key listener would
			// never receive key events, and showView could not focus the panel.
			jPanel.setFocusable(true);
			jPanel.add(getJLabel(), null);
			jPanel.add(getPilotPanel(), null);
			jPanel.add(getMechPanel(), null);
			jPanel.add(getWeaponsPanel(), null);
			jPanel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					call(new CommonOperation("ok"));
				}
			});
			jPanel.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					call(new CommonOperation("ok"));
				}
			});
		}
		return jPanel;
	}

	/**
	 * This method initializes jLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel() {
		if (jLabel == null) {
			jLabel = new JLabel();
			jLabel.setOpaque(true);
			jLabel.setBackground(ColorSupport.myWhite);
			jLabel.setForeground(ColorSupport.myBlue);
			jLabel.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel.setAlignmentX(0.5f);
			// BoxLayout does not stretch a label past its maximum size, so this large maximum lets
			// the label span the full width, with its white background and centred text.
			jLabel.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
			jLabel.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
		}
		return jLabel;
	}

	/**
	 * This method initializes pilotPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getPilotPanel() {
		if (pilotPanel == null) {
			// Zero rows lets the grid add rows as needed; four columns hold two caption/value
			// pairs per row. For example, the five pilot lines give ten labels, which fill three
			// rows, the last one half full.
			GridLayout gridLayout = new GridLayout(0, 4);
			gridLayout.setHgap(6);
			pilotPanel = new JPanel();
			pilotPanel.setLayout(gridLayout);
			pilotPanel.setBackground(ColorSupport.myBlack);
			pilotPanel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		}
		return pilotPanel;
	}

	/**
	 * This method initializes mechPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMechPanel() {
		if (mechPanel == null) {
			GridLayout gridLayout = new GridLayout(0, 4);
			gridLayout.setHgap(6);
			mechPanel = new JPanel();
			mechPanel.setLayout(gridLayout);
			mechPanel.setBackground(ColorSupport.myBlack);
			mechPanel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		}
		return mechPanel;
	}

	/**
	 * This method initializes weaponsPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getWeaponsPanel() {
		if (weaponsPanel == null) {
			// Two columns put the "Weapons:" header and a blank filler in the first row, then two
			// weapons in each following row.
			GridLayout gridLayout = new GridLayout(0, 2);
			gridLayout.setHgap(6);
			weaponsPanel = new JPanel();
			weaponsPanel.setLayout(gridLayout);
			weaponsPanel.setBackground(ColorSupport.myBlack);
			weaponsPanel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
		}
		return weaponsPanel;
	}

	/**
	 * Adds a caption and its value to a panel.
	 */
	private void addLine(JPanel panel, String caption, Color captionColor, String value) {
		// Adds two labels, caption then value, so the order of calls decides where each pair lands
		// in the panel's grid.
		JLabel captionLabel = new JLabel(caption);
		captionLabel.setForeground(captionColor);
		panel.add(captionLabel, null);
		JLabel valueLabel = new JLabel(value);
		valueLabel.setForeground(ColorSupport.myWhite);
		panel.add(valueLabel, null);
	}

	/**
	 * Writes the status of the mech and the pilot into the panels.
	 */
	private void fillStatus() {
		// Each panel is emptied with removeAll before refilling, so repeated calls to showView do
		// not stack old labels under the new ones.
		MechStatusImmutable mech = getMechStatus();
		PilotStatusImmutable pilot = getPilotStatus();
		// A mech with weight class 50 gives "<name> (50)", and with a pilot the title becomes
		// "<pilot> in a <name> (50)".
		String mechName = mech.getName() + " (" + Integer.toString(mech.getWeightClass()) + ")";
		getJLabel().setText(pilot == null ? mechName : pilot.getName() + " in a " + mechName);

		getPilotPanel().removeAll();
		// BoxLayout skips invisible components, so pack sizes the frame without the empty pilot
		// panel when there is no pilot.
		getPilotPanel().setVisible(pilot != null);
		if (pilot != null) {
			addLine(getPilotPanel(), "Pilot Status:", ColorSupport.myRed, pilot.getPilotStatusString());
			addLine(getPilotPanel(), "Hit Points:", ColorSupport.myGreen, Integer.toString(pilot.getHits()));
			addLine(getPilotPanel(), "Piloting Skill:", ColorSupport.myGreen,
					Integer.toString(pilot.getPilotingSkillRoll()));
			addLine(getPilotPanel(), "Gunnery Skill:", ColorSupport.myGreen,
					Integer.toString(pilot.getGunnerySkillRoll()));
			addLine(getPilotPanel(), "Avail Exp Pts:", ColorSupport.myGreen,
					Integer.toString(pilot.getAvailExperience()));
		}

		getMechPanel().removeAll();
		addLine(getMechPanel(), "Mech Status:", ColorSupport.myRed, mech.getMechStatusString());
		addLine(getMechPanel(), "Heat Sinks:", ColorSupport.myGreen, Integer.toString(mech.getHeatSinks()));
		addLine(getMechPanel(), "Base Move:", ColorSupport.myGreen, Integer.toString(mech.getBaseMovementRate()));
		addLine(getMechPanel(), "Jump Jets:", ColorSupport.myGreen, mech.canJump() ? "Yes" : "No");
		addLine(getMechPanel(), "ToHit Mod:", ColorSupport.myGreen, Integer.toString(mech.getToHitModifier()));
		addLine(getMechPanel(), "Armor:", ColorSupport.myGreen, mech.isArmorReduced() ? "Reduced" : "Full");
		addLine(getMechPanel(), "Engine Hits:", ColorSupport.myGreen, Integer.toString(mech.getEngineHits()));
		addLine(getMechPanel(), "Gyro Hits:", ColorSupport.myGreen, Integer.toString(mech.getGyroHits()));
		addLine(getMechPanel(), "Sensor Hits:", ColorSupport.myGreen, Integer.toString(mech.getSensorHits()));
		addLine(getMechPanel(), "Life Support Hits:", ColorSupport.myGreen,
				Integer.toString(mech.getLifeSupportHits()));

		getWeaponsPanel().removeAll();
		JLabel weaponsLabel = new JLabel("Weapons:");
		weaponsLabel.setForeground(ColorSupport.myRed);
		getWeaponsPanel().add(weaponsLabel, null);
		// The blank label fills the second column of the header row, so the first weapon starts in
		// column one of the next row.
		getWeaponsPanel().add(new JLabel(), null);
		for (AttackComponentImmutable attackComponent : mech.getAttackComponents()) {
			// An empty shots string adds nothing, while a shots string of "12" gives "<weapon>
			// (12)".
			String shots = attackComponent.getShotsString();
			JLabel weaponLabel = new JLabel(attackComponent.getAttackComponentString()
					+ (shots.length() > 0 ? " (" + shots + ")" : ""));
			// Destroyed weapons stay in the list, drawn in dark grey.
			weaponLabel.setForeground(attackComponent.isDestroyed() ? ColorSupport.myDarkGrey : ColorSupport.myWhite);
			getWeaponsPanel().add(weaponLabel, null);
		}
	}

	@Override
	public void showView() {
		// The panels are filled before pack so that pack measures the new labels.
		fillStatus();
		pack();
		centerHorizontal();
		super.showView();
		// Focus is requested after the frame is shown, because only a displayed component can take
		// it; this is what routes key presses to the key listener.
		getJPanel().requestFocusInWindow();
	}

	MechStatusImmutable getMechStatus() {
		return mechStatus;
	}

	/**
	 * @param mechStatus
	 *            the status of the mech to show
	 */
	public void setMechStatus(MechStatusImmutable mechStatus) {
		this.mechStatus = mechStatus;
	}

	PilotStatusImmutable getPilotStatus() {
		return pilotStatus;
	}

	/**
	 * @param pilotStatus
	 *            the status of the mech's pilot, or null for a mech without
	 *            pilot
	 */
	public void setPilotStatus(PilotStatusImmutable pilotStatus) {
		this.pilotStatus = pilotStatus;
	}
}

/*
 * Builds an internal frame that lists up to eight warriors of one team, each with a pilot name, a
 * mech name and an input device button, plus a team button and Load, Reset and Done buttons. The
 * constructor calls initialize, and the lazy get methods build the whole Swing tree from there, so
 * every component exists once the object is constructed. Each button only hands a named operation
 * to call, and the row buttons add their 0-based row as the single argument. Data arrives through
 * setWarriorSelectionImmutable and is written into the fixed rows by setTexts, which showView also
 * runs before showing the frame.
 */
package client.view;

import client.model.WarriorSelectionImmutable;
import client.services.ColorSupport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import services.CommonOperation;

/**
 * This view shows the warriors loaded into a team and lets the user switch teams, change their
 * input devices, load more warriors, reset the team and finish the selection.
 */
public class WarriorSelectionView extends CommonInternalFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Fixed number of warrior rows: the grids, the label arrays and the button array are all sized
	 * from it, and setTexts fills only this many rows, so pilots past the eighth are not shown.
	 */
	private static final int NUMBER_OF_ROWS = 8;
	/**
	 * Must be set before setTexts or showView runs, since both read it without a null check.
	 */
	private WarriorSelectionImmutable warriorSelectionImmutable = null;
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JLabel jLabel = null;
	private JPanel jPanel2 = null;
	private JLabel jTeamLabel = null;
	private JButton teamButton = null;
	private JPanel jPanel3 = null;
	private JPanel jPanel4 = null;
	private JLabel jPilotHeaderLabel = null;
	private JLabel jMechHeaderLabel = null;
	/**
	 * Parallel arrays indexed by row and filled by getJPanel4; index 0 is the first warrior, not
	 * the header row.
	 */
	private JLabel[] pilotNameLabels = null;
	private JLabel[] mechNameLabels = null;
	private JPanel jPanel5 = null;
	private JLabel jInputHeaderLabel = null;
	/**
	 * One per row, built by getInputDeviceButtons and hidden until setTexts gives the row a
	 * device.
	 */
	private JButton[] inputDeviceButtons = null;
	private JPanel jPanel6 = null;
	private JButton loadButton = null;
	private JButton resetButton = null;
	private JButton doneButton = null;

	/**
	 * This is the default constructor
	 */
	public WarriorSelectionView() {
		super();
		// Builds the whole component tree during construction, so the row arrays that setTexts
		// uses exist before any data arrives.
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setBackground(ColorSupport.myBlue);
		this.setBorder(BorderFactory.createEmptyBorder(0, 2, 1, 2));
		this.setLocation(new Point(16, 16));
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
			jPanel.setBackground(ColorSupport.myLightBlue);
			// Calling getJPanel here does not recurse further: jPanel was assigned above, so the
			// nested call just returns it as the BoxLayout target.
			jPanel.setLayout(new BoxLayout(getJPanel(), BoxLayout.Y_AXIS));
			jPanel.add(getJPanel1(), null);
			jPanel.add(getJPanel2(), null);
			jPanel.add(getJPanel3(), null);
			jPanel.add(getJPanel6(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jLabel = new JLabel();
			jLabel.setText("Select Warriors");
			jLabel.setForeground(ColorSupport.myYellow);
			jLabel.setHorizontalAlignment(SwingConstants.CENTER);
			jPanel1 = new JPanel();
			jPanel1.setBackground(ColorSupport.myBlue);
			jPanel1.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlue, 2));
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(jLabel, BorderLayout.CENTER);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			jTeamLabel = new JLabel();
			jTeamLabel.setText("Team ");
			jTeamLabel.setForeground(ColorSupport.myBlue);
			jPanel2 = new JPanel();
			jPanel2.setBackground(ColorSupport.myLightBlue);
			jPanel2.setBorder(BorderFactory.createLineBorder(ColorSupport.myLightBlue, 3));
			jPanel2.setLayout(new BorderLayout());
			jPanel2.add(jTeamLabel, BorderLayout.WEST);
			jPanel2.add(getTeamButton(), BorderLayout.CENTER);
		}
		return jPanel2;
	}

	/**
	 * This method initializes teamButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getTeamButton() {
		if (teamButton == null) {
			teamButton = new JButton();
			teamButton.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			teamButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// The operation carries only its name and no argument.
					call(new CommonOperation("teamChanged"));
				}
			});
		}
		return teamButton;
	}

	/**
	 * This method initializes jPanel3
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel3() {
		if (jPanel3 == null) {
			jPanel3 = new JPanel();
			jPanel3.setBackground(ColorSupport.myLightBlue);
			jPanel3.setBorder(BorderFactory.createLineBorder(ColorSupport.myLightBlue, 3));
			jPanel3.setLayout(new BorderLayout(3, 0));
			jPanel3.add(getJPanel4(), BorderLayout.CENTER);
			jPanel3.add(getJPanel5(), BorderLayout.EAST);
		}
		return jPanel3;
	}

	/**
	 * This method initializes jPanel4
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel4() {
		if (jPanel4 == null) {
			jPilotHeaderLabel = new JLabel();
			jPilotHeaderLabel.setText("Warrior");
			jPilotHeaderLabel.setForeground(ColorSupport.myBlue);
			jMechHeaderLabel = new JLabel();
			jMechHeaderLabel.setText("Mech");
			jMechHeaderLabel.setForeground(ColorSupport.myBlue);
			GridLayout gridLayout = new GridLayout();
			// One extra grid row holds the Warrior and Mech headers; GridLayout fills row by row,
			// so adding the pilot label and then the mech label for each row keeps them side by
			// side.
			gridLayout.setRows(NUMBER_OF_ROWS + 1);
			gridLayout.setColumns(2);
			gridLayout.setHgap(3);
			gridLayout.setVgap(2);
			jPanel4 = new JPanel();
			jPanel4.setBackground(ColorSupport.myLightBlue);
			jPanel4.setLayout(gridLayout);
			jPanel4.add(jPilotHeaderLabel, null);
			jPanel4.add(jMechHeaderLabel, null);
			pilotNameLabels = new JLabel[NUMBER_OF_ROWS];
			mechNameLabels = new JLabel[NUMBER_OF_ROWS];
			for (int row = 0; row < NUMBER_OF_ROWS; row++) {
				pilotNameLabels[row] = new JLabel();
				pilotNameLabels[row].setForeground(ColorSupport.myBlack);
				mechNameLabels[row] = new JLabel();
				mechNameLabels[row].setForeground(ColorSupport.myBlack);
				jPanel4.add(pilotNameLabels[row], null);
				jPanel4.add(mechNameLabels[row], null);
			}
		}
		return jPanel4;
	}

	/**
	 * This method initializes jPanel5
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel5() {
		if (jPanel5 == null) {
			jInputHeaderLabel = new JLabel();
			jInputHeaderLabel.setText("Input");
			jInputHeaderLabel.setForeground(ColorSupport.myBlue);
			jInputHeaderLabel.setHorizontalAlignment(SwingConstants.CENTER);
			GridLayout gridLayout1 = new GridLayout();
			gridLayout1.setRows(NUMBER_OF_ROWS + 1);
			gridLayout1.setColumns(1);
			gridLayout1.setVgap(2);
			jPanel5 = new JPanel();
			jPanel5.setBackground(ColorSupport.myLightBlue);
			jPanel5.setLayout(gridLayout1);
			jPanel5.add(jInputHeaderLabel, null);
			// Rows are added in the same order as in getJPanel4 and the header takes the first
			// cell in both panels, so button row r lines up with warrior row r.
			JButton[] buttons = getInputDeviceButtons();
			for (int row = 0; row < NUMBER_OF_ROWS; row++) {
				jPanel5.add(buttons[row], null);
			}
		}
		return jPanel5;
	}

	/**
	 * This method initializes inputDeviceButtons
	 * 
	 * @return the input device buttons of the rows
	 */
	private JButton[] getInputDeviceButtons() {
		if (inputDeviceButtons == null) {
			inputDeviceButtons = new JButton[NUMBER_OF_ROWS];
			for (int row = 0; row < NUMBER_OF_ROWS; row++) {
				// Copied into a final local so that each listener keeps its own row; the loop
				// variable itself cannot be captured.
				final int pilotIndex = row;
				inputDeviceButtons[row] = new JButton();
				inputDeviceButtons[row].setBorder(BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
				// Hidden at first, so rows without a device show no button until setTexts reveals
				// them.
				inputDeviceButtons[row].setVisible(false);
				inputDeviceButtons[row].addActionListener(new java.awt.event.ActionListener() {
					public void actionPerformed(java.awt.event.ActionEvent e) {
						// Sends the 0-based row as a one-element list; for example, the third
						// button sends [2].
						call("inputDeviceChanged", Arrays.asList(Integer.valueOf(pilotIndex)));
					}
				});
			}
		}
		return inputDeviceButtons;
	}

	/**
	 * This method initializes jPanel6
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel6() {
		if (jPanel6 == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setHgap(6);
			flowLayout.setVgap(3);
			jPanel6 = new JPanel();
			jPanel6.setBackground(ColorSupport.myLightBlue);
			jPanel6.setLayout(flowLayout);
			jPanel6.add(getLoadButton(), null);
			jPanel6.add(getResetButton(), null);
			jPanel6.add(getDoneButton(), null);
		}
		return jPanel6;
	}

	/**
	 * This method initializes loadButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getLoadButton() {
		if (loadButton == null) {
			loadButton = new JButton();
			loadButton.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			loadButton.setText(" Load ");
			loadButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					call(new CommonOperation("loadFiles"));
				}
			});
		}
		return loadButton;
	}

	/**
	 * This method initializes resetButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getResetButton() {
		if (resetButton == null) {
			resetButton = new JButton();
			resetButton.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			resetButton.setText(" Reset ");
			resetButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					call(new CommonOperation("resetWarriors"));
				}
			});
		}
		return resetButton;
	}

	/**
	 * This method initializes doneButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getDoneButton() {
		if (doneButton == null) {
			doneButton = new JButton();
			doneButton.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			doneButton.setText(" Done ");
			doneButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					call(new CommonOperation("done"));
				}
			});
		}
		return doneButton;
	}

	/**
	 * @param warriorSelectionImmutable the team name and the warriors of the team to show
	 */
	public void setWarriorSelectionImmutable(WarriorSelectionImmutable warriorSelectionImmutable) {
		this.warriorSelectionImmutable = warriorSelectionImmutable;
		// Off the event dispatch thread the texts are not touched, and the stored data is shown
		// later by the setTexts call in showView.
		if (SwingUtilities.isEventDispatchThread()) {
			setTexts();
		}
	}

	/**
	 * Shows the team name and, row by row, the warriors with their mechs and input devices.
	 */
	public void setTexts() {
		getTeamButton().setText(warriorSelectionImmutable.getTeamName());
		int numberOfPilots = warriorSelectionImmutable.getPilotNames().size();
		int numberOfInputDevices = warriorSelectionImmutable.getInputDevices().size();
		for (int row = 0; row < NUMBER_OF_ROWS; row++) {
			// Rows past the last pilot are blanked, so a smaller team does not leave the previous
			// team's names on screen.
			if (row < numberOfPilots) {
				pilotNameLabels[row].setText(warriorSelectionImmutable.getPilotNames().get(row));
				// Mech names are read with the pilot row index, so getMechNames needs at least as
				// many entries as getPilotNames.
				mechNameLabels[row].setText(warriorSelectionImmutable.getMechNames().get(row));
			} else {
				pilotNameLabels[row].setText("");
				mechNameLabels[row].setText("");
			}
			JButton inputDeviceButton = getInputDeviceButtons()[row];
			// Visibility follows the device list and enablement follows the pilot list, each on
			// its own: with 3 pilots and 5 devices, rows 0 to 2 show enabled buttons, rows 3 and 4
			// show disabled ones and rows 5 to 7 are hidden.
			if (row < numberOfInputDevices) {
				inputDeviceButton.setText(warriorSelectionImmutable.getInputDevices().get(row));
				inputDeviceButton.setVisible(true);
			} else {
				inputDeviceButton.setText("");
				inputDeviceButton.setVisible(false);
			}
			inputDeviceButton.setEnabled(row < numberOfPilots);
		}
	}

	/* (non-Javadoc)
	 * @see client.view.CommonInternalFrame#showView()
	 */
	@Override
	public void showView() {
		setTexts();
		// Sizing happens only while the frame has no parent: pack, then widen to at least 300
		// pixels, so a packed width of 240 becomes 300 while 320 stays 320.
		if (getParent() == null) {
			pack();
			setSize(Math.max(getWidth(), 300), getHeight());
		}
		super.showView();
	}
}

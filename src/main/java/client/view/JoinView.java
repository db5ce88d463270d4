/*
 * Shows a join dialog in which each of up to four team slots gets an input device and a side
 * label, then reports the chosen device names. Callers set the available device names, the
 * selectable-team flags, the side strings and the game type before calling showView, which enables
 * or greys out each slot, resets every slot to device index 0 and fills the texts. Clicking a team
 * button cycles that slot's index through the available devices. Ok sends the device name of all
 * four slots to "teamSelectionDone", and Cancel sends a "cancel" operation.
 */
package client.view;

import client.services.ColorSupport;

import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import services.CommonOperation;

/**
 * 		This frameView lets the user select the input devices of the teams when joining a game.
 *
 */
public class JoinView extends CommonInternalFrame {
	private static final long serialVersionUID = 3842601633737088548L;
	private JPanel jPanel = null;
	private JLabel jLabel = null;
	private JLabel jLabel1 = null;
	private JLabel jTeam1Label = null;
	private JPanel jPanel2 = null;
	private JButton inputTeam1Button = null;
	private JButton inputTeam2Button = null;
	private JButton inputTeam3Button = null;
	private JButton inputTeam4Button = null;
	private JLabel jTeam2Label = null;
	private JLabel jTeam3Label = null;
	private JLabel jTeam4Label = null;
	private JPanel jPanel1 = null;
	private JButton jOkButton = null;
	private JButton jOrdersButton = null;
	private JButton jCancelButton = null;
	private JPanel jPanel3 = null;
	/**
	 * Device names shown on the team buttons; each entry of inputDevices is an index into this
	 * list, so it must hold at least one name before showView.
	 */
	private List<String> availableInputDevices;
	/**
	 * One flag per team slot, read by showView; slots beyond the list's size are treated as not
	 * selectable.
	 */
	private List<Boolean> selectableTeams;
	/**
	 * Side names shown in the team labels; slots beyond the list's size show "N/A".
	 */
	private List<String> teamSideStrings;
	private String gameTypeString;
	/**
	 * Selected device index per team slot, replaced by showView with a new four-entry list of
	 * zeros and advanced by inputDeviceAction.
	 */
	private List<Integer> inputDevices;
	/**
	 * jPanel4 and jPanel5 are empty light-blue panels placed between the Ok, Orders and Cancel
	 * buttons in the bottom row.
	 */
	private JPanel jPanel4 = null;
	private JPanel jPanel5 = null;
	/**
	 * This is the default constructor
	 */
	public JoinView() {
		super();
		initialize();
	}
	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setBackground(ColorSupport.myBlue);
		this.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 2, 1, 2));
		this.setLocation(new Point(270, 100));
		this.setContentPane(getJPanel());
	}
	/**
	 * This method initializes jPanel	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jTeam1Label = new JLabel();
			jTeam1Label.setText("Team1");
			jLabel1 = new JLabel();
			jLabel1.setForeground(ColorSupport.myYellow);
			jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel1.setText("Select your Team(s)");
			jLabel = new JLabel();
			jLabel.setForeground(ColorSupport.myYellow);
			jLabel.setHorizontalAlignment(SwingConstants.CENTER);
			// At construction gameTypeString is still null, so this text is replaced when
			// setGameTypeString is called.
			jLabel.setText("Join " + getGameTypeString());
			jPanel = new JPanel();
			jPanel.setBackground(ColorSupport.myBlue);
			jPanel.setOpaque(true);
			// The nested getJPanel() call returns the panel just created, because jPanel is
			// already non-null; BoxLayout needs the container it lays out.
			jPanel.setLayout(new BoxLayout(getJPanel(), BoxLayout.Y_AXIS));
			// Stacked top to bottom: title and prompt, the team grid, then the button row.
			jPanel.add(getJPanel3(), null);
			jPanel.add(getJPanel2(), null);
			jPanel.add(getJPanel1(), null);
		}
		return jPanel;
	}
	/**
	 * This method initializes jPanel2	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			jTeam4Label = new JLabel();
			jTeam4Label.setText("Team4");
			jTeam3Label = new JLabel();
			jTeam3Label.setText("Team3");
			jTeam2Label = new JLabel();
			jTeam2Label.setText("Team2");
			// With a non-zero row count GridLayout derives the columns from the component count,
			// so the three columns set below are not used: eight components in five rows give (8 +
			// 4) / 5 = 2 columns, a label beside each button in rows one to four, with the fifth
			// row empty.
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(5);
			gridLayout.setHgap(3);
			gridLayout.setVgap(3);
			gridLayout.setColumns(3);
			jPanel2 = new JPanel();
			jPanel2.setBorder(javax.swing.BorderFactory.createLineBorder(ColorSupport.myLightBlue, 3));
			jPanel2.setLayout(gridLayout);
			jPanel2.setBackground(ColorSupport.myLightBlue);
			// Label and button are added in pairs so each team's side label sits left of its
			// device button.
			jPanel2.add(jTeam1Label, null);
			jPanel2.add(getInputTeam1Button(), null);
			jPanel2.add(jTeam2Label, null);
			jPanel2.add(getInputTeam2Button(), null);
			jPanel2.add(jTeam3Label, null);
			jPanel2.add(getInputTeam3Button(), null);
			jPanel2.add(jTeam4Label, null);
			jPanel2.add(getInputTeam4Button(), null);
		}
		return jPanel2;
	}
	/**
	 * This method initializes inputTeam1Button	
	 * @return javax.swing.JButton	
	 */
	private JButton getInputTeam1Button() {
		if (inputTeam1Button == null) {
			inputTeam1Button = new JButton();
			inputTeam1Button.setBorder(javax.swing.BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			inputTeam1Button.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Each team button passes its own slot index, 0 to 3, so the four listeners
					// differ only in that number.
					inputDeviceAction(0);
				}
			});
		}
		return inputTeam1Button;
	}
	/**
	 * This method initializes inputTeam2Button	
	 * @return javax.swing.JButton	
	 */
	private JButton getInputTeam2Button() {
		if (inputTeam2Button == null) {
			inputTeam2Button = new JButton();
			inputTeam2Button.setBorder(javax.swing.BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			inputTeam2Button.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					inputDeviceAction(1);
				}
			});
		}
		return inputTeam2Button;
	}
	/**
	 * This method initializes inputTeam3Button	
	 * @return javax.swing.JButton	
	 */
	private JButton getInputTeam3Button() {
		if (inputTeam3Button == null) {
			inputTeam3Button = new JButton();
			inputTeam3Button.setBorder(javax.swing.BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			inputTeam3Button.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					inputDeviceAction(2);
				}
			});
		}
		return inputTeam3Button;
	}
	/**
	 * This method initializes inputTeam4Button	
	 * @return javax.swing.JButton	
	 */
	private JButton getInputTeam4Button() {
		if (inputTeam4Button == null) {
			inputTeam4Button = new JButton();
			inputTeam4Button.setBorder(javax.swing.BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			inputTeam4Button.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					inputDeviceAction(3);
				}
			});
		}
		return inputTeam4Button;
	}
	/**
	 * This method initializes jPanel1	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BoxLayout(getJPanel1(), BoxLayout.X_AXIS));
			jPanel1.add(getJOkButton(), null);
			jPanel1.add(getJPanel4(), null);
			jPanel1.add(getJOrdersButton(), null);
			jPanel1.add(getJPanel5(), null);
			jPanel1.add(getJCancelButton(), null);
		}
		return jPanel1;
	}
	/**
	 * This method initializes jOkButton	
	 * @return javax.swing.JButton	
	 */
	private JButton getJOkButton() {
		if (jOkButton == null) {
			jOkButton = new JButton();
			jOkButton.setBorder(javax.swing.BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			jOkButton.setText("  Ok  ");
			jOkButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// All four slots are reported, disabled ones included, each still on device 0
					// unless it was cycled.
					List<String> actualInputDevices = new ArrayList<String>(getInputDevices().size());
					for (int i = 0; i < getInputDevices().size(); i++) {
						actualInputDevices.add(getInputDeviceText(i));
					}
					// The name list is wrapped as the single element of the argument list passed
					// with the operation name.
					call("teamSelectionDone", Arrays.asList(new List<?>[] {actualInputDevices}));
				}
			});
		}
		return jOkButton;
	}
	/**
	 * This method initializes jOrdersButton	
	 * @return javax.swing.JButton	
	 */
	private JButton getJOrdersButton() {
		if (jOrdersButton == null) {
			jOrdersButton = new JButton();
			jOrdersButton.setBorder(javax.swing.BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			jOrdersButton.setEnabled(false);
			jOrdersButton.setText(" Orders ");
			jOrdersButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					System.out.println("actionPerformed()");
				}
			});
		}
		return jOrdersButton;
	}
	/**
	 * This method initializes jCancelButton	
	 * @return javax.swing.JButton	
	 */
	private JButton getJCancelButton() {
		if (jCancelButton == null) {
			jCancelButton = new JButton();
			jCancelButton.setBorder(javax.swing.BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			jCancelButton.setText(" Cancel ");
			jCancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Cancel sends a "cancel" operation through the frame's call method instead of
					// closing the frame here.
					call(new CommonOperation("cancel"));
				}
			});
		}
		return jCancelButton;
	}
	/**
	 * This method initializes jPanel3	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel3() {
		if (jPanel3 == null) {
			GridLayout gridLayout1 = new GridLayout();
			// Two rows hold the game-type title above the "Select your Team(s)" prompt.
			gridLayout1.setRows(2);
			gridLayout1.setColumns(1);
			jPanel3 = new JPanel();
			jPanel3.setBackground(ColorSupport.myBlue);
			jPanel3.setLayout(gridLayout1);
			jPanel3.add(jLabel, null);
			jPanel3.add(jLabel1, null);
		}
		return jPanel3;
	}
	/**
	 * 
	 * @param availableInputDevices the availableInputDevices to set
	 */
	public void setAvailableInputDevices(List<String> availableInputDevices) {
		this.availableInputDevices = availableInputDevices;
	}
	/**
	 * @return the availableInputDevices
	 */
	public List<String> getAvailableInputDevices() {
		return availableInputDevices;
	}
	/**
	 * 
	 * @param selectableTeams the selectableTeams to set
	 */
	public void setSelectableTeams(List<Boolean> selectableTeams) {
		this.selectableTeams = selectableTeams;
	}
	/**
	 * @return the selectableTeams
	 */
	public List<Boolean> getSelectableTeams() {
		return selectableTeams;
	}
	/**
	 * 
	 * @param teamSideStrings the teamSideStrings to set
	 */
	public void setTeamSideStrings(List<String> teamSideStrings) {
		this.teamSideStrings = teamSideStrings;
	}
	/**
	 * @return the teamSideStrings
	 */
	public List<String> getTeamSideStrings() {
		return teamSideStrings;
	}
	/**
	 * 
	 * @param gameTypeString the gameTypeString to set
	 */
	public void setGameTypeString(String gameTypeString) {
		this.gameTypeString = gameTypeString;
		// jLabel exists from the constructor, so the title can be refreshed here at any time after
		// construction.
		jLabel.setText("Join " + gameTypeString);
	}
	/**
	 * @return the gameTypeString
	 */
	public String getGameTypeString() {
		return gameTypeString;
	}
	/**
	 * Switches the team to the next available input device, wrapping around to the first one.
	 * @param team index of the team
	 */
	public void inputDeviceAction(int team) {
		// Advances the slot's index and wraps past the end: with three devices, index 2 becomes 3,
		// which is not below 3, so it is set back to 0. inputDevices must already exist, which
		// showView ensures.
		getInputDevices().set(team, getInputDevices().get(team) + 1);
		if (getInputDevices().get(team) >= getAvailableInputDevices().size()) {
			getInputDevices().set(team, 0);
		}
		// Only the button and label texts change, so the frame is not resized for longer device
		// names.
		setTexts();
	}
	/**
	 * 
	 * @param inputDevices the inputDevices to set
	 */
	public void setInputDevices(List<Integer> inputDevices) {
		this.inputDevices = inputDevices;
	}
	/**
	 * @return the inputDevices
	 */
	public List<Integer> getInputDevices() {
		return inputDevices;
	}
	/* (non-Javadoc)
	 * @see client.view.CommonInternalFrame#showView()
	 */
	@Override
	public void showView() {
		// The size check comes first, so a flag list shorter than four disables the remaining
		// slots instead of throwing.
		if (getSelectableTeams().size() > 0 && getSelectableTeams().get(0)) {
			getInputTeam1Button().setEnabled(true);
		} else {
			getInputTeam1Button().setEnabled(false);
			// Disabled slots also get a dark grey background to mark them as unavailable.
			getInputTeam1Button().setBackground(ColorSupport.myDarkGrey);
		}
		if (getSelectableTeams().size() > 1 && getSelectableTeams().get(1)) {
			getInputTeam2Button().setEnabled(true);
		} else {
			getInputTeam2Button().setEnabled(false);
			getInputTeam2Button().setBackground(ColorSupport.myDarkGrey);
		}
		if (getSelectableTeams().size() > 2 && getSelectableTeams().get(2)) {
			getInputTeam3Button().setEnabled(true);
		} else {
			getInputTeam3Button().setEnabled(false);
			getInputTeam3Button().setBackground(ColorSupport.myDarkGrey);
		}
		if (getSelectableTeams().size() > 3 && getSelectableTeams().get(3)) {
			getInputTeam4Button().setEnabled(true);
		} else {
			getInputTeam4Button().setEnabled(false);
			getInputTeam4Button().setBackground(ColorSupport.myDarkGrey);
		}
		// Every showing starts all four slots at device index 0, and this list must exist before
		// setTexts reads it.
		setInputDevices(new ArrayList<Integer>(4));
		for (int i = 0; i<4; i++) {
			getInputDevices().add(0);
		}
		setTexts();
		// pack runs after setTexts so the frame is sized to the filled-in texts before it is
		// centered and shown.
		pack();
		centerHorizontal();
		super.showView();
	}
	/**
	 * Updates the button texts with the selected input devices and the labels with the team sides.
	 */
	public void setTexts() {
		// Each button shows the name at its slot's index; this needs inputDevices and
		// availableInputDevices to be set.
		getInputTeam1Button().setText(getInputDeviceText(0));
		getInputTeam2Button().setText(getInputDeviceText(1));
		getInputTeam3Button().setText(getInputDeviceText(2));
		getInputTeam4Button().setText(getInputDeviceText(3));
		// teamSideStrings must not be null here; a list with fewer than four entries leaves the
		// later labels as "N/A".
		if (getTeamSideStrings().size() > 0) {
			jTeam1Label.setText(getTeamSideStrings().get(0));
		} else {
			jTeam1Label.setText("N/A");
		}
		if (getTeamSideStrings().size() > 1) {
			jTeam2Label.setText(getTeamSideStrings().get(1));
		} else {
			jTeam2Label.setText("N/A");
		}
		if (getTeamSideStrings().size() > 2) {
			jTeam3Label.setText(getTeamSideStrings().get(2));
		} else {
			jTeam3Label.setText("N/A");
		}
		if (getTeamSideStrings().size() > 3) {
			jTeam4Label.setText(getTeamSideStrings().get(3));
		} else {
			jTeam4Label.setText("N/A");
		}
	}
	/**
	 * 
	 * @param team index of the team
	 * @return the name of the input device selected for the team
	 */
	public String getInputDeviceText(int team) {
		// The index is looked up directly, so availableInputDevices must still hold more entries
		// than the stored index.
		int inputDevice = getInputDevices().get(team);
		return getAvailableInputDevices().get(inputDevice);
	}
	/**
	 * This method initializes jPanel4	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel4() {
		if (jPanel4 == null) {
			jPanel4 = new JPanel();
			jPanel4.setBackground(ColorSupport.myLightBlue);
			// Has no children; it only adds a light-blue gap between neighbouring buttons.
			jPanel4.setLayout(new GridBagLayout());
		}
		return jPanel4;
	}
	/**
	 * This method initializes jPanel5	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel5() {
		if (jPanel5 == null) {
			jPanel5 = new JPanel();
			jPanel5.setBackground(ColorSupport.myLightBlue);
			jPanel5.setLayout(new GridBagLayout());
		}
		return jPanel5;
	}
}

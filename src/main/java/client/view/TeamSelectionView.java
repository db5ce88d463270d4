/*
 * Shows a small grid where up to four teams are each put on side A or side B and given an input
 * device, then reports the choices. Two parallel lists indexed by team, sides and inputDevices,
 * hold the state. showView must run after setMaximumNumberOfTeams and setAvailableInputDevices,
 * because it builds both lists and disables the rows beyond the maximum. Each grid button calls
 * sideAction or inputDeviceAction with its zero-based team index; those update the lists and call
 * setTexts, which redraws every row's labels from them. The Done button turns device indexes into
 * names and passes both lists on through call, and Escape sends a quit operation.
 */
package client.view;

import client.model.ErrorMessageImmutable;
import client.services.ColorSupport;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import services.CommonOperation;

public class TeamSelectionView extends CommonInternalFrame {
	
	private static final long serialVersionUID = 3275289652500171301L;
	/**
	 * Number of team rows in use. showView sizes both state lists to it and disables the third and
	 * fourth rows when it is below 3 or 4. setTexts always reads the first two entries, so it is
	 * expected to be at least 2.
	 */
	private int maximumNumberOfTeams;
	/**
	 * One entry per team: "A", "B", or the empty string for a team with no side yet. Index 0 is
	 * Team #1.
	 */
	private List<String> sides;
	/**
	 * One entry per team, parallel to sides: an index into availableInputDevices, or -1 when the
	 * team has no device.
	 */
	private List<Integer> inputDevices;
	/**
	 * Names of the devices the input buttons cycle through. It must be set before a side is chosen
	 * or Done is pressed, since inputDeviceAction and getInputDeviceText read it.
	 */
	private List<String> availableInputDevices;
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JLabel jLabel = null;
	private JPanel jPanel2 = null;
	private JLabel jLabel1 = null;
	private JLabel jLabel2 = null;
	private JLabel jLabel3 = null;
	private JButton sideATeam1Button = null;
	private JButton inputTeam1Button = null;
	private JButton sideBTeam1Button = null;
	private JButton sideATeam2Button = null;
	private JButton sideBTeam4Button = null;
	private JButton inputTeam4Button = null;
	private JButton sideATeam4Button = null;
	private JButton sideBTeam3Button = null;
	private JButton inputTeam3Button = null;
	private JButton sideATeam3Button = null;
	private JButton sideBTeam2Button = null;
	private JButton inputTeam2Button = null;
	private JPanel jPanel3 = null;
	private JButton jButton12 = null;
	private JPanel jPanel4 = null;

	/**
	 * This is the default constructor
	 */
	public TeamSelectionView() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        this.setSize(new Dimension(192, 160));
        this.setBackground(ColorSupport.myBlue);
        this.setBorder(BorderFactory.createEmptyBorder(0, 2, 1, 2));
        this.setLocation(new java.awt.Point(270, 100));
        this.setContentPane(getJPanel());
        // The frame must be focusable to receive the key events handled by the listener below.
        this.setFocusable(true);
		this.addKeyListener(new java.awt.event.KeyAdapter() { 
			public void keyReleased(java.awt.event.KeyEvent e) {
				// Escape, on key release, sends a quit operation through call; every other key is
				// only passed on to the adapter.
				if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
					call(new CommonOperation("quit"));
				}
				super.keyReleased(e);
			}
		});
		// Input buttons start by showing their team number, the same text setTexts uses while a
		// team has device -1.
		getInputTeam1Button().setText("1");
		getInputTeam2Button().setText("2");
		getInputTeam3Button().setText("3");
		getInputTeam4Button().setText("4");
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
			// The nested getJPanel() call returns the panel assigned just above, because the field
			// is no longer null, so the BoxLayout is bound to this same panel.
			jPanel.setLayout(new BoxLayout(getJPanel(), BoxLayout.Y_AXIS));
			// Stacks the title row, the team grid and the Done row from top to bottom.
			jPanel.add(getJPanel1(), null);
			jPanel.add(getJPanel4(), null);
			jPanel.add(getJPanel3(), null);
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
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(1);
			gridLayout.setColumns(1);
			jLabel = new JLabel();
			jLabel.setText("Choose Up Teams");
			jLabel.setForeground(ColorSupport.myYellow);
			jLabel.setHorizontalAlignment(SwingConstants.CENTER);
			jPanel1 = new JPanel();
			jPanel1.setBackground(ColorSupport.myBlue);
			jPanel1.setLayout(gridLayout);
			jPanel1.add(jLabel, null);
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
			GridLayout gridLayout1 = new GridLayout();
			// Five rows of three cells: a header row, then one row per team holding side A, input
			// device and side B buttons. GridLayout fills row by row, so the add order below
			// decides which column each component lands in.
			gridLayout1.setRows(5);
			gridLayout1.setHgap(3);
			gridLayout1.setVgap(3);
			gridLayout1.setColumns(3);
			jLabel1 = new JLabel();
			jLabel1.setText("Side A");
			jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
			jLabel1.setForeground(ColorSupport.myBlue);
			jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
			jPanel2 = new JPanel();
			jPanel2.setBackground(ColorSupport.myLightBlue);
			jPanel2.setBorder(BorderFactory.createLineBorder(ColorSupport.myLightBlue, 3));
			jPanel2.setLayout(gridLayout1);
			jPanel2.add(jLabel1, null);
			jPanel2.add(getJLabel2(), null);
			jPanel2.add(getJLabel3(), null);
			jPanel2.add(getSideATeam1Button(), null);
			jPanel2.add(getInputTeam1Button(), null);
			jPanel2.add(getSideBTeam1Button(), null);
			jPanel2.add(getSideATeam2Button(), null);
			jPanel2.add(getInputTeam2Button(), null);
			jPanel2.add(getSideBTeam2Button(), null);
			jPanel2.add(getSideATeam3Button(), null);
			jPanel2.add(getInputTeam3Button(), null);
			jPanel2.add(getSideBTeam3Button(), null);
			jPanel2.add(getSideATeam4Button(), null);
			jPanel2.add(getInputTeam4Button(), null);
			jPanel2.add(getSideBTeam4Button(), null);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jLabel2	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabel2() {
		if (jLabel2 == null) {
			jLabel2 = new JLabel();
			jLabel2.setText("Team");
			jLabel2.setForeground(ColorSupport.myBlue);
			jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return jLabel2;
	}

	/**
	 * This method initializes jLabel3	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabel3() {
		if (jLabel3 == null) {
			jLabel3 = new JLabel();
			jLabel3.setText("Side B");
			jLabel3.setForeground(ColorSupport.myBlue);
			jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		}
		return jLabel3;
	}

	/**
	 * This method initializes sideATeam1Button	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSideATeam1Button() {
		if (sideATeam1Button == null) {
			sideATeam1Button = new JButton();
			sideATeam1Button.setBorder(BorderFactory.createLineBorder(Color.black, 1));
			sideATeam1Button.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Team index 0 is Team #1; every side and input button passes its own row's
					// zero-based index.
					sideAction("A", 0);
				}
			});
		}
		return sideATeam1Button;
	}

	/**
	 * This method initializes inputTeam1Button	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getInputTeam1Button() {
		if (inputTeam1Button == null) {
			inputTeam1Button = new JButton();
			inputTeam1Button.setBorder(BorderFactory.createLineBorder(Color.black, 1));
			inputTeam1Button.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					inputDeviceAction(0);
				}
			});
		}
		return inputTeam1Button;
	}

	/**
	 * This method initializes sideBTeam1Button	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSideBTeam1Button() {
		if (sideBTeam1Button == null) {
			sideBTeam1Button = new JButton();
			sideBTeam1Button.setBorder(BorderFactory.createLineBorder(Color.black, 1));
			sideBTeam1Button.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					sideAction("B", 0);
				}
			});
		}
		return sideBTeam1Button;
	}

	/**
	 * This method initializes sideATeam2Button	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSideATeam2Button() {
		if (sideATeam2Button == null) {
			sideATeam2Button = new JButton();
			sideATeam2Button.setBorder(BorderFactory.createLineBorder(Color.black, 1));
			sideATeam2Button.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					sideAction("A", 1);
				}
			});
		}
		return sideATeam2Button;
	}

	/**
	 * This method initializes sideBTeam4Button	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSideBTeam4Button() {
		if (sideBTeam4Button == null) {
			sideBTeam4Button = new JButton();
			sideBTeam4Button.setBorder(BorderFactory.createLineBorder(Color.black, 1));
			sideBTeam4Button.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					sideAction("B", 3);
				}
			});
		}
		return sideBTeam4Button;
	}

	/**
	 * This method initializes inputTeam4Button	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getInputTeam4Button() {
		if (inputTeam4Button == null) {
			inputTeam4Button = new JButton();
			inputTeam4Button.setBorder(BorderFactory.createLineBorder(Color.black, 1));
			inputTeam4Button.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					inputDeviceAction(3);
				}
			});
		}
		return inputTeam4Button;
	}

	/**
	 * This method initializes sideATeam4Button	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSideATeam4Button() {
		if (sideATeam4Button == null) {
			sideATeam4Button = new JButton();
			sideATeam4Button.setBorder(BorderFactory.createLineBorder(Color.black, 1));
			sideATeam4Button.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					sideAction("A", 3);
				}
			});
		}
		return sideATeam4Button;
	}

	/**
	 * This method initializes sideBTeam3Button	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSideBTeam3Button() {
		if (sideBTeam3Button == null) {
			sideBTeam3Button = new JButton();
			sideBTeam3Button.setBorder(BorderFactory.createLineBorder(Color.black, 1));
			sideBTeam3Button.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					sideAction("B", 2);
				}
			});
		}
		return sideBTeam3Button;
	}

	/**
	 * This method initializes inputTeam3Button	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getInputTeam3Button() {
		if (inputTeam3Button == null) {
			inputTeam3Button = new JButton();
			inputTeam3Button.setBorder(BorderFactory.createLineBorder(Color.black, 1));
			inputTeam3Button.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					inputDeviceAction(2);
				}
			});
		}
		return inputTeam3Button;
	}

	/**
	 * This method initializes sideATeam3Button	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSideATeam3Button() {
		if (sideATeam3Button == null) {
			sideATeam3Button = new JButton();
			sideATeam3Button.setBorder(BorderFactory.createLineBorder(Color.black, 1));
			sideATeam3Button.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					sideAction("A", 2);
				}
			});
		}
		return sideATeam3Button;
	}

	/**
	 * This method initializes sideBTeam2Button	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSideBTeam2Button() {
		if (sideBTeam2Button == null) {
			sideBTeam2Button = new JButton();
			sideBTeam2Button.setBorder(BorderFactory.createLineBorder(Color.black, 1));
			sideBTeam2Button.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					sideAction("B", 1);
				}
			});
		}
		return sideBTeam2Button;
	}

	/**
	 * This method initializes inputTeam2Button	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getInputTeam2Button() {
		if (inputTeam2Button == null) {
			inputTeam2Button = new JButton();
			inputTeam2Button.setBorder(BorderFactory.createLineBorder(Color.black, 1));
			inputTeam2Button.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					inputDeviceAction(1);
				}
			});
		}
		return inputTeam2Button;
	}

	/**
	 * This method initializes jPanel3	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel3() {
		if (jPanel3 == null) {
			jPanel3 = new JPanel();
			// As in getJPanel, the nested call returns this panel because the field is already
			// set.
			jPanel3.setLayout(new BoxLayout(getJPanel3(), BoxLayout.X_AXIS));
			jPanel3.add(getJButton12(), null);
		}
		return jPanel3;
	}

	/**
	 * This method initializes jButton12	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton12() {
		if (jButton12 == null) {
			jButton12 = new JButton();
			jButton12.setBorder(BorderFactory.createLineBorder(Color.black, 1));
			jButton12.setText("Done");
			jButton12.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Each device index is turned into its name, or an empty string for -1, so the
					// receiver gets two lists of team-count length in team order. For example,
					// with available devices ["x","y"] and indexes [1,-1], the names are ["y",""].
					List<String> inputDevicesText = new ArrayList<String> (getInputDevices().size());
					for (int i = 0; i < getInputDevices().size(); i++) {
						inputDevicesText.add(getInputDeviceText(i));
					}
					call("teamSelectionDone", Arrays.asList(getSides(), inputDevicesText));
				}
			});
		}
		return jButton12;
	}

	/**
	 * This method initializes jPanel4	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel4() {
		if (jPanel4 == null) {
			jPanel4 = new JPanel();
			jPanel4.setLayout(new BorderLayout());
			jPanel4.add(getJPanel2(), BorderLayout.CENTER);
		}
		return jPanel4;
	}

	public void setMaximumNumberOfTeams(int maximumNumberOfTeams) {
		this.maximumNumberOfTeams = maximumNumberOfTeams;
	}

	public int getMaximumNumberOfTeams() {
		return maximumNumberOfTeams;
	}

	public void showView() {
		// Rows are disabled but stay visible. A maximum of 2 passes both checks, so rows 3 and 4
		// are both disabled.
		if (getMaximumNumberOfTeams() < 4) {
			getSideATeam4Button().setEnabled(false);
			getInputTeam4Button().setEnabled(false);
			getSideBTeam4Button().setEnabled(false);
		}
		if (getMaximumNumberOfTeams() < 3) {
			getSideATeam3Button().setEnabled(false);
			getInputTeam3Button().setEnabled(false);
			getSideBTeam3Button().setEnabled(false);
		}
		// New lists are built each time the view is shown, so earlier choices are discarded. Every
		// team starts with an empty side and device -1.
		setSides(new ArrayList<String>(getMaximumNumberOfTeams()));
		setInputDevices(new ArrayList<Integer>(getMaximumNumberOfTeams()));
		for (int i = 0; i < getMaximumNumberOfTeams(); i++) {
			getSides().add(new String());
			getInputDevices().add(-1);
		}
		// setTexts must follow the list setup because it reads both lists. pack then sizes the
		// frame to the new labels before it is shown.
		setTexts();
		pack();
		super.showView();
	}
	
	/**
	 * Rebuilds the labels of the used rows from sides and inputDevices. The button of the chosen
	 * side shows "Team #n" and the other shows seven spaces; both show spaces when no side is set.
	 * The input button shows the team number when the device is -1, otherwise the device name.
	 */
	public void setTexts() {
		int index = 0;
		if (getSides().get(index).equals("A")) {
			getSideATeam1Button().setText("Team #1");
			getSideBTeam1Button().setText("       ");
		}
		if (getSides().get(index).equals("B")) {
			getSideATeam1Button().setText("       ");
			getSideBTeam1Button().setText("Team #1");
		}
		if (getSides().get(index).equals("")) {
			getSideATeam1Button().setText("       ");
			getSideBTeam1Button().setText("       ");
		}
		if (getInputDevices().get(index) == -1) {
			getInputTeam1Button().setText("1");
		} else {
			getInputTeam1Button().setText(getInputDeviceText(index));
		}
		index++;
		if (getSides().get(index).equals("A")) {
			getSideATeam2Button().setText("Team #2");
			getSideBTeam2Button().setText("       ");
		}
		if (getSides().get(index).equals("B")) {
			getSideATeam2Button().setText("       ");
			getSideBTeam2Button().setText("Team #2");
		}
		if (getSides().get(index).equals("")) {
			getSideATeam2Button().setText("       ");
			getSideBTeam2Button().setText("       ");
		}
		if (getInputDevices().get(index) == -1) {
			getInputTeam2Button().setText("2");
		} else {
			getInputTeam2Button().setText(getInputDeviceText(index));
		}
		// Stops before row 3 when only two teams are used, since the lists then hold just two
		// entries.
		if (getMaximumNumberOfTeams() < 3) {
			return;
		}
		index++;
		if (getSides().get(index).equals("A")) {
			getSideATeam3Button().setText("Team #3");
			getSideBTeam3Button().setText("       ");
		}
		if (getSides().get(index).equals("B")) {
			getSideATeam3Button().setText("       ");
			getSideBTeam3Button().setText("Team #3");
		}
		if (getSides().get(index).equals("")) {
			getSideATeam3Button().setText("       ");
			getSideBTeam3Button().setText("       ");
		}
		if (getInputDevices().get(index) == -1) {
			getInputTeam3Button().setText("3");
		} else {
			getInputTeam3Button().setText(getInputDeviceText(index));
		}
		// Likewise stops before row 4 unless four teams are used.
		if (getMaximumNumberOfTeams() < 4) {
			return;
		}
		index++;
		if (getSides().get(index).equals("A")) {
			getSideATeam4Button().setText("Team #4");
			getSideBTeam4Button().setText("       ");
		}
		if (getSides().get(index).equals("B")) {
			getSideATeam4Button().setText("       ");
			getSideBTeam4Button().setText("Team #4");
		}
		if (getSides().get(index).equals("")) {
			getSideATeam4Button().setText("       ");
			getSideBTeam4Button().setText("       ");
		}
		if (getInputDevices().get(index) == -1) {
			getInputTeam4Button().setText("4");
		} else {
			getInputTeam4Button().setText(getInputDeviceText(index));
		}
	}
	
	/**
	 * Maps a team's device index to its name, returning an empty string for -1. For example, with
	 * available devices ["p","q"] and index 1, the result is "q".
	 */
	public String getInputDeviceText(int teamId) {
		int inputDeviceIndex = getInputDevices().get(teamId);
		if (inputDeviceIndex == -1) {
			return new String();
		} else {
			return getAvailableInputDevices().get(inputDeviceIndex);
		}
	}
	
	public void setSides(List<String> sides) {
		this.sides = sides;
	}
	
	public List<String> getSides() {
		return sides;
	}
	
	public void setInputDevices(List<Integer> inputDevices) {
		this.inputDevices = inputDevices;
	}
	
	public List<Integer> getInputDevices() {
		return inputDevices;
	}
	
	/**
	 * Pressing the side a team already has opens a Yes/No dialog asking whether to clear the team.
	 * Yes resets it to no side and device -1; any other answer leaves it unchanged. Pressing any
	 * other side assigns that side, and a team that had no device gets device 0, so a team with a
	 * side set here always has a device index. The labels are redrawn in every case.
	 */
	public void sideAction(String side, int teamId) {
		if (getSides().get(teamId).equals(side)) {
			int localErrorMessageReturnedValue = localDisplayErrorMessage(new ErrorMessageImmutable("!!! Warning !!!", "Do You Want to\nClear Team #" + (teamId + 1), JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION, Arrays.asList("Yes", "No")));
			if (localErrorMessageReturnedValue == JOptionPane.YES_OPTION) {
				getSides().set(teamId, "");
				getInputDevices().set(teamId, -1);
			}
		} else {
			getSides().set(teamId, side);
			if (getInputDevices().get(teamId) == -1) {
				getInputDevices().set(teamId, 0);
			}
		}
		setTexts();
	}
	
	/**
	 * Moves the team's device to the next available one, wrapping to 0 past the last. With three
	 * devices, index 2 becomes 3, which is not below 3, so it resets to 0. A team without a side
	 * only gets a warning and keeps its device.
	 */
	public void inputDeviceAction(int teamId) {
		if (getSides().get(teamId).equals("")) {
			// The dialog is given a single OK choice, and its return value is not used.
			localDisplayErrorMessage(new ErrorMessageImmutable("!!! Warning !!!", "Select Side for\nTeam First", JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION, Arrays.asList("OK")));
			return;
		}
		getInputDevices().set(teamId, getInputDevices().get(teamId) + 1);
		if (getInputDevices().get(teamId) >= getAvailableInputDevices().size()) {
			getInputDevices().set(teamId, 0);
		}
		setTexts();
	}
	
	public void setAvailableInputDevices(List<String> availableInputDevices) {
		this.availableInputDevices = availableInputDevices;
	}
	
	public List<String> getAvailableInputDevices() {
		return availableInputDevices;
	}
	
}

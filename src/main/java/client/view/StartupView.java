/*
 * Builds the client's first top-level window: a title block with the game name and version, fields
 * for the server address and port, and Start and Quit buttons. showView copies the address and
 * port from the shared ClientConfiguration into the fields and centres the window; startGame reads
 * them back, writes them into the same configuration, hides the window and sends a "startGame"
 * operation through call. Start is the root pane's default button, so Enter also triggers
 * startGame, while Quit and the window's close control both end the process.
 */
package client.view;

import client.model.ClientConfiguration;
import client.services.ColorSupport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import model.Game;

import services.CommonOperation;

/**
 * The main window of the client: lets the user choose the server and start or quit the game.
 */
public class StartupView extends CommonFrame {

	private static final long serialVersionUID = 1L;
	private JPanel jContentPane = null;
	private JPanel jPanel = null;
	private JLabel jNameLabel = null;
	private JLabel jVersionLabel = null;
	private JPanel jPanel1 = null;
	private JLabel jAddressLabel = null;
	private JTextField jAddressTextField = null;
	private JLabel jPortLabel = null;
	private JTextField jPortTextField = null;
	private JPanel jPanel2 = null;
	private JButton jStartButton = null;
	private JButton jQuitButton = null;

	/**
	 * This is the default constructor
	 */
	public StartupView() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setTitle(Game.getName() + " " + Game.getVersion());
		// Closing this window ends the whole process, just as the Quit button does.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setResizable(false);
		this.setContentPane(getJContentPane());
		// The lazy getter returns the same button that getJPanel2 placed in the layout, so Enter
		// pressed in either text field triggers that Start button.
		this.getRootPane().setDefaultButton(getJStartButton());
		// The fixed size comes from this pack, which depends mainly on the column counts of the
		// two text fields because the window cannot be resized.
		this.pack();
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.setBackground(ColorSupport.myLightBlue);
			jContentPane.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlue, 3));
			jContentPane.add(getJPanel(), BorderLayout.NORTH);
			jContentPane.add(getJPanel1(), BorderLayout.CENTER);
			jContentPane.add(getJPanel2(), BorderLayout.SOUTH);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jVersionLabel = new JLabel();
			jVersionLabel.setText(Game.getVersion());
			jVersionLabel.setForeground(ColorSupport.myYellow);
			jVersionLabel.setHorizontalAlignment(SwingConstants.CENTER);
			jNameLabel = new JLabel();
			jNameLabel.setText(Game.getName());
			jNameLabel.setForeground(ColorSupport.myYellow);
			jNameLabel.setHorizontalAlignment(SwingConstants.CENTER);
			// Two rows and one column put the name above the version.
			GridLayout gridLayout = new GridLayout();
			gridLayout.setRows(2);
			gridLayout.setColumns(1);
			jPanel = new JPanel();
			jPanel.setBackground(ColorSupport.myBlue);
			jPanel.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlue, 4));
			jPanel.setLayout(gridLayout);
			jPanel.add(jNameLabel, null);
			jPanel.add(jVersionLabel, null);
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
			jPortLabel = new JLabel();
			jPortLabel.setText("Port");
			jPortLabel.setForeground(ColorSupport.myBlue);
			jAddressLabel = new JLabel();
			jAddressLabel.setText("Server");
			jAddressLabel.setForeground(ColorSupport.myBlue);
			// A two by two grid: labels in the left column and fields in the right, in the order
			// they are added.
			GridLayout gridLayout1 = new GridLayout();
			gridLayout1.setRows(2);
			gridLayout1.setColumns(2);
			gridLayout1.setHgap(3);
			gridLayout1.setVgap(3);
			jPanel1 = new JPanel();
			jPanel1.setBackground(ColorSupport.myLightBlue);
			jPanel1.setBorder(BorderFactory.createLineBorder(ColorSupport.myLightBlue, 6));
			jPanel1.setLayout(gridLayout1);
			jPanel1.add(jAddressLabel, null);
			jPanel1.add(getJAddressTextField(), null);
			jPanel1.add(jPortLabel, null);
			jPanel1.add(getJPortTextField(), null);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jAddressTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJAddressTextField() {
		if (jAddressTextField == null) {
			// Sixteen columns set only the preferred width; the text itself has no length limit.
			jAddressTextField = new JTextField(16);
			jAddressTextField.setBackground(ColorSupport.myBlack);
			jAddressTextField.setForeground(ColorSupport.myWhite);
			jAddressTextField.setCaretColor(ColorSupport.myWhite);
			jAddressTextField.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlack, 2));
		}
		return jAddressTextField;
	}

	/**
	 * This method initializes jPortTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJPortTextField() {
		if (jPortTextField == null) {
			// Five columns fit a five-digit port such as 65535; longer input is still accepted and
			// simply scrolls.
			jPortTextField = new JTextField(5);
			jPortTextField.setBackground(ColorSupport.myBlack);
			jPortTextField.setForeground(ColorSupport.myWhite);
			jPortTextField.setCaretColor(ColorSupport.myWhite);
			jPortTextField.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlack, 2));
		}
		return jPortTextField;
	}

	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setHgap(12);
			flowLayout.setVgap(4);
			jPanel2 = new JPanel();
			jPanel2.setBackground(ColorSupport.myLightBlue);
			jPanel2.setLayout(flowLayout);
			jPanel2.add(getJStartButton(), null);
			jPanel2.add(getJQuitButton(), null);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jStartButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJStartButton() {
		if (jStartButton == null) {
			jStartButton = new JButton();
			jStartButton.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			jStartButton.setText(" Start ");
			jStartButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					startGame();
				}
			});
		}
		return jStartButton;
	}

	/**
	 * This method initializes jQuitButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJQuitButton() {
		if (jQuitButton == null) {
			jQuitButton = new JButton();
			jQuitButton.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			jQuitButton.setText(" Quit ");
			jQuitButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Ends the process at once, without sending any operation.
					System.exit(0);
				}
			});
		}
		return jQuitButton;
	}

	/**
	 * Stores the server address and port in the client configuration, hides the window and asks
	 * the server to start or join the game. A port that is not a number is refused with a beep.
	 */
	public void startGame() {
		// The text is trimmed first, so " 8080 " gives 8080; an empty field or "80a" throws and is
		// refused. Any int passes, including "-1"; a number beyond int range such as "99999999999"
		// throws and is refused.
		int port;
		try {
			port = Integer.parseInt(getJPortTextField().getText().trim());
		} catch (NumberFormatException e) {
			// no port number: the window stays for another one
			Toolkit.getDefaultToolkit().beep();
			// Focus returns to the port field so the user can retype, and the configuration is
			// left unchanged.
			getJPortTextField().requestFocusInWindow();
			return;
		}
		// The address is trimmed but not checked; an empty address is stored as it is.
		ClientConfiguration.getConfig().setServerAddress(getJAddressTextField().getText().trim());
		ClientConfiguration.getConfig().setServerPort(port);
		// Only a successfully parsed port reaches this point, so the window stays visible on the
		// refused path.
		this.setVisible(false);
		call(new CommonOperation("startGame"));
	}

	/* (non-Javadoc)
	 * @see client.view.CommonFrame#showView()
	 */
	@Override
	public void showView() {
		// The fields are refreshed on every showView, so coming back to this window shows the
		// values last stored by startGame.
		getJAddressTextField().setText(ClientConfiguration.getConfig().getServerAddress());
		getJPortTextField().setText(String.valueOf(ClientConfiguration.getConfig().getServerPort()));
		// A null argument centres the window on the screen.
		this.setLocationRelativeTo(null);
		super.showView();
	}

}

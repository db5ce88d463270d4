/*
 * Shows a waiting frame with a "Waiting..." heading, a read-only message area and a Cancel button.
 * setMessage puts caller text into the area, showView packs and centers the frame before showing
 * it, and Cancel sends a "cancel" operation through the frame's call method. Closing the frame
 * itself does nothing, so Cancel is the way out that this frame offers.
 */
package client.view;

import client.services.ColorSupport;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import services.CommonOperation;

public class JoinWaitView extends CommonInternalFrame {
	private static final long serialVersionUID = -1230407117666548833L;
	private JPanel jPanel = null;
	private JButton jButton = null;
	private String message;
	private JLabel jLabel1 = null;
	private JTextArea jTextArea = null;
	private JPanel jPanel1 = null;
	private JPanel jPanel2 = null;
	/**
	 * This is the default constructor
	 */
	public JoinWaitView() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setLocation(new Point(280, 100));
		// With DO_NOTHING_ON_CLOSE the frame's close control has no effect, so leaving goes
		// through the Cancel button's operation.
		this.setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
		this.setBackground(ColorSupport.myBlue);
		this.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 2, 1, 2));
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
			// The nested getJPanel() call returns the panel just assigned, since jPanel is no
			// longer null, giving BoxLayout its target container.
			jPanel.setLayout(new BoxLayout(getJPanel(), BoxLayout.Y_AXIS));
			jLabel1 = new JLabel();
			jLabel1.setForeground(ColorSupport.myYellow);
			jLabel1.setBackground(ColorSupport.myBlue);
			jLabel1.setHorizontalTextPosition(SwingConstants.CENTER);
			jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel1.setText("Waiting...");
			// Stacked top to bottom: the heading, the message area, then the Cancel button.
			jPanel.add(getJPanel1(), null);
			jPanel.add(getJTextArea(), null);
			jPanel.add(getJPanel2(), null);
		}
		return jPanel;
	}

	/**
	 * This method initializes jButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getJButton() {
		if (jButton == null) {
			jButton = new JButton();
			jButton.setBorder(javax.swing.BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			jButton.setText("Cancel");
			jButton.setHorizontalTextPosition(SwingConstants.CENTER);
			jButton.setHorizontalAlignment(SwingConstants.CENTER);
			jButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// Sends a "cancel" operation rather than closing the frame directly.
					call(new CommonOperation("cancel"));
				}
			});
		}
		return jButton;
	}
	/**
	 * 
	 * @param message the message to set and show
	 */
	public void setMessage(String message) {
		this.message = message;
		// jTextArea is built in the constructor, so a message can be set at any time after
		// construction.
		jTextArea.setText(message);
	}
	/* (non-Javadoc)
	 * @see client.view.CommonInternalFrame#showView()
	 */
	@Override
	public void showView() {
		// pack sizes the frame to its contents before centerHorizontal places it and the parent
		// showView makes it visible.
		pack();
		centerHorizontal();
		super.showView();
	}
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * This method initializes jTextArea	
	 * 	
	 * @return javax.swing.JTextArea	
	 */
	private JTextArea getJTextArea() {
		if (jTextArea == null) {
			jTextArea = new JTextArea();
			jTextArea.setBackground(ColorSupport.myLightBlue);
			jTextArea.setBorder(javax.swing.BorderFactory.createLineBorder(ColorSupport.myLightBlue, 2));
			jTextArea.setForeground(ColorSupport.myBlack);
			// Lines wrap at word boundaries and the area cannot be edited; three rows set its
			// preferred height.
			jTextArea.setLineWrap(true);
			jTextArea.setText("");
			jTextArea.setRows(3);
			jTextArea.setWrapStyleWord(true);
			jTextArea.setEditable(false);
		}
		return jTextArea;
	}

	/**
	 * This method initializes jPanel1	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setBackground(ColorSupport.myBlue);
			jPanel1.setBorder(javax.swing.BorderFactory.createLineBorder(ColorSupport.myBlue, 2));
			jPanel1.setLayout(new BorderLayout());
			jPanel1.add(jLabel1, BorderLayout.CENTER);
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
			jPanel2 = new JPanel();
			jPanel2.setBackground(ColorSupport.myLightBlue);
			jPanel2.setBorder(javax.swing.BorderFactory.createLineBorder(ColorSupport.myLightBlue, 2));
			jPanel2.setLayout(new GridBagLayout());
			// Default GridBagConstraints keep the button at its own size, centered in the panel.
			jPanel2.add(getJButton(), new GridBagConstraints());
		}
		return jPanel2;
	}

}

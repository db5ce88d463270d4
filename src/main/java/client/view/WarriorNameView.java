/*
 * Shows a small internal frame with a "Warrior Name" label above a twelve-character text field,
 * both placed at fixed pixel positions. Pressing Enter in the field sends an "ok" operation
 * carrying the typed text through call.
 */
package client.view;

import client.services.ColorSupport;
import client.services.LimitPlainDocument;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import services.CommonOperation;

public class WarriorNameView extends CommonInternalFrame {

	private static final long serialVersionUID = -1122837032234253127L;
	private JLabel jLabel = null;
	private JTextField jTextField = null;
	private JPanel jPanel = null;
	
	/**
	 * This is the default constructor
	 */
	public WarriorNameView() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
        this.setSize(new Dimension(128, 36));
        // Closing the frame from its own control has no effect; the name is submitted with Enter.
        this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
        this.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlack, 2));
        this.setForeground(ColorSupport.myWhite);
        this.setLocation(new java.awt.Point(16, 42));
        this.setContentPane(getJPanel());
	}

	/**
	 * This method initializes jLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getJLabel() {
		if (jLabel == null) {
			jLabel = new JLabel();
			jLabel.setText("Warrior Name");
			jLabel.setBounds(new Rectangle(14, 0, 110, 15));
			jLabel.setDisplayedMnemonic(java.awt.event.KeyEvent.VK_UNDEFINED);
			jLabel.setBackground(ColorSupport.myWhite);
		}
		return jLabel;
	}

	/**
	 * This method initializes jTextField	
	 * 	
	 * @return javax.swing.JTextField	
	 */
	private JTextField getJTextField() {
		if (jTextField == null) {
			jTextField = new JTextField(12);
			FontMetrics fontMetric = jTextField.getFontMetrics(jTextField.getFont());
			jTextField.setDocument(new LimitPlainDocument(12));
			jTextField.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			jTextField.setBackground(ColorSupport.myBlack);
			jTextField.setForeground(ColorSupport.myWhite);
			// The field's width is the pixel width of a twelve-digit sample at the field's font,
			// and its height is the font's line height. This matches the LimitPlainDocument
			// created with 12.
			jTextField.setBounds(new Rectangle(14, 14, fontMetric.stringWidth("123456789012"), 
                    fontMetric.getHeight()));
			jTextField.addActionListener(new java.awt.event.ActionListener() { 
				public void actionPerformed(java.awt.event.ActionEvent e) {    
					// Enter fires this action; the current text is sent as the only element of the
					// operation's list.
					call(new CommonOperation("ok", Arrays.asList(jTextField.getText())));
				}
			});
		}
		return jTextField;
	}

	/**
	 * This method initializes jPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jPanel = new JPanel();
			// Without a layout manager, the bounds set on the label and field are their only
			// placement.
			jPanel.setLayout(null);
			jPanel.setForeground(ColorSupport.myWhite);
			jPanel.add(getJLabel(), null);
			jPanel.add(getJTextField(), null);
		}
		return jPanel;
	}

}

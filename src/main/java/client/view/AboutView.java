package client.view;

import client.services.ColorSupport;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import services.CommonOperation;

/**
 * Read-only text window shown in a scroll pane. A mouse click or key release on the text sends an
 * "ok" operation through call, so the text pane also acts as the dialog's confirm control.
 */
public class AboutView extends CommonInternalFrame {

	private static final long serialVersionUID = 675503140381042810L;
	private JScrollPane jScrollPane = null;
	private JTextPane jTextPane = null;

	/**
	 * This is the default constructor
	 */
	public AboutView() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize() {
		this.setSize(new Dimension(450, 250));
		this.setBorder(BorderFactory.createLineBorder(ColorSupport.myGreen, 2));
		this.setLocation(new Point(100, 100));
		this.setContentPane(getJScrollPane());
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		// Built once and reused, so initialize and any later caller share the same viewport and
		// text pane.
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setViewportView(getJTextPane());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jTextPane
	 * 
	 * @return javax.swing.JTextPane
	 */
	private JTextPane getJTextPane() {
		if (jTextPane == null) {
			jTextPane = new JTextPane();
			jTextPane.setEditable(false);
			// any click or key press confirms the dialog
			jTextPane.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent event) {
					call(new CommonOperation("ok"));
				}
			});
			jTextPane.addKeyListener(new KeyAdapter() {
				public void keyReleased(KeyEvent event) {
					call(new CommonOperation("ok"));
				}
			});
		}
		return jTextPane;
	}

	/**
	 * @param string the text to show
	 */
	public void setText(String string) {
		// Goes through the lazy getter, so text can be set even before the pane has been built.
		getJTextPane().setText(string);
	}

}

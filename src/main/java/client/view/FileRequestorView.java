package client.view;

import client.model.FileRequestorImmutable;
import client.services.ColorSupport;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import services.CommonOperation;

/**
 * This view shows the files of a directory on the server and lets the user pick one to load or
 * name one to save.
 */
public class FileRequestorView extends CommonInternalFrame {

	private static final long serialVersionUID = 1L;
	private FileRequestorImmutable fileRequestorImmutable = null;
	private JPanel jPanel = null;
	private JLabel jTitleLabel = null;
	private JScrollPane jScrollPane = null;
	private JList<String> jList = null;
	private JPanel jPanel1 = null;
	private JTextField jNameTextField = null;
	private JPanel jPanel2 = null;
	private JButton jOkButton = null;
	private JButton jModeButton = null;
	private JButton jCancelButton = null;

	/**
	 * This is the default constructor
	 */
	public FileRequestorView() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setSize(new Dimension(224, 300));
		this.setBackground(ColorSupport.myBlue);
		this.setBorder(BorderFactory.createEmptyBorder(0, 2, 1, 2));
		// This is the default location. showView replaces it before the first attach.
		this.setLocation(new Point(213, 40));
		this.setContentPane(getJPanel());
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jTitleLabel = new JLabel();
			jTitleLabel.setForeground(ColorSupport.myYellow);
			jTitleLabel.setBackground(ColorSupport.myBlue);
			jTitleLabel.setOpaque(true);
			jTitleLabel.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlue, 3));
			jTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
			jPanel = new JPanel();
			jPanel.setBackground(ColorSupport.myLightBlue);
			jPanel.setLayout(new BorderLayout());
			jPanel.add(jTitleLabel, BorderLayout.NORTH);
			jPanel.add(getJScrollPane(), BorderLayout.CENTER);
			jPanel.add(getJPanel1(), BorderLayout.SOUTH);
		}
		return jPanel;
	}

	/**
	 * This method initializes jScrollPane
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPane() {
		if (jScrollPane == null) {
			jScrollPane = new JScrollPane();
			jScrollPane.setBorder(BorderFactory.createLineBorder(ColorSupport.myLightBlue, 3));
			jScrollPane.getViewport().setBackground(ColorSupport.myBlack);
			jScrollPane.setViewportView(getJList());
		}
		return jScrollPane;
	}

	/**
	 * This method initializes jList
	 * 
	 * @return javax.swing.JList
	 */
	private JList<String> getJList() {
		if (jList == null) {
			jList = new JList<String>(new DefaultListModel<String>());
			jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jList.setBackground(ColorSupport.myBlack);
			jList.setForeground(ColorSupport.myWhite);
			jList.setSelectionBackground(ColorSupport.myLightBlue);
			jList.setSelectionForeground(ColorSupport.myWhite);
			jList.setCellRenderer(new DefaultListCellRenderer() {
				private static final long serialVersionUID = 1L;

				@Override
				public Component getListCellRendererComponent(JList<?> list, Object value,
						int index, boolean isSelected, boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					// isDirectory reads fileRequestorImmutable, so that must be set before the
					// list is painted. The slash is only shown on screen; the model value and the
					// names sent stay without it.
					if (isDirectory(index)) {
						setText(value + "/");
						// A selected directory keeps the selection foreground so that it stays
						// readable on the highlight.
						if (!isSelected) {
							setForeground(ColorSupport.myYellow);
						}
					}
					return this;
				}
			});
			jList.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					// Clicks on the empty area below the last entry give null and are ignored.
					String fileName = getFileNameAt(e.getPoint());
					if (fileName == null) {
						return;
					}
					if (SwingUtilities.isRightMouseButton(e)) {
						// A right click selects the entry first, so the highlight matches the name
						// that is reported.
						getJList().setSelectedValue(fileName, false);
						call("mouseRightClicked", Arrays.asList(fileName));
					} else if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
						call("fileSelected", Arrays.asList(fileName));
					}
				}
			});
		}
		return jList;
	}

	/**
	 * This method initializes jPanel1
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel1() {
		if (jPanel1 == null) {
			jPanel1 = new JPanel();
			jPanel1.setBackground(ColorSupport.myLightBlue);
			jPanel1.setBorder(BorderFactory.createLineBorder(ColorSupport.myLightBlue, 3));
			// Inside its own initialisation, getJPanel1 returns the field that was just assigned.
			// So the BoxLayout gets the panel itself, with no recursion.
			jPanel1.setLayout(new BoxLayout(getJPanel1(), BoxLayout.Y_AXIS));
			jPanel1.add(getJNameTextField(), null);
			jPanel1.add(getJPanel2(), null);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jNameTextField
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getJNameTextField() {
		if (jNameTextField == null) {
			jNameTextField = new JTextField();
			jNameTextField.setBackground(ColorSupport.myBlack);
			jNameTextField.setForeground(ColorSupport.myWhite);
			jNameTextField.setCaretColor(ColorSupport.myWhite);
			jNameTextField.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlack, 2));
			// The field stays hidden until setTexts finds save mode.
			jNameTextField.setVisible(false);
			// Pressing Enter in the name field acts like the OK button.
			jNameTextField.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					okAction();
				}
			});
		}
		return jNameTextField;
	}

	/**
	 * This method initializes jPanel2
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel2() {
		if (jPanel2 == null) {
			FlowLayout flowLayout = new FlowLayout();
			flowLayout.setHgap(4);
			flowLayout.setVgap(3);
			jPanel2 = new JPanel();
			jPanel2.setBackground(ColorSupport.myLightBlue);
			jPanel2.setLayout(flowLayout);
			jPanel2.add(getJOkButton(), null);
			jPanel2.add(getJModeButton(), null);
			jPanel2.add(getJCancelButton(), null);
		}
		return jPanel2;
	}

	/**
	 * This method initializes jOkButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJOkButton() {
		if (jOkButton == null) {
			jOkButton = new JButton();
			jOkButton.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			jOkButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					okAction();
				}
			});
		}
		return jOkButton;
	}

	/**
	 * This method initializes jModeButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJModeButton() {
		if (jModeButton == null) {
			jModeButton = new JButton();
			jModeButton.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			jModeButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					// What a mode change means is decided by the server. This view waits for new
					// texts.
					call(new CommonOperation("modeChanged"));
				}
			});
		}
		return jModeButton;
	}

	/**
	 * This method initializes jCancelButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJCancelButton() {
		if (jCancelButton == null) {
			jCancelButton = new JButton();
			jCancelButton.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			jCancelButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					call(new CommonOperation("cancel"));
				}
			});
		}
		return jCancelButton;
	}

	/**
	 * Sends the typed name when saving, otherwise the selected entry (null if none is selected).
	 */
	public void okAction() {
		String fileName = getJList().getSelectedValue();
		// A typed name wins only when it is not blank, and it is sent trimmed: " a.xml " goes out
		// as "a.xml". If nothing is typed and nothing is selected, the list sent holds null.
		if (isSaveMode() && getJNameTextField().getText().trim().length() > 0) {
			fileName = getJNameTextField().getText().trim();
		}
		call("fileSelected", Arrays.asList(fileName));
	}

	/**
	 * @param point a point in the list
	 * @return the name of the entry at the point, or null if there is none
	 */
	private String getFileNameAt(Point point) {
		int index = getJList().locationToIndex(point);
		if (index < 0) {
			return null;
		}
		Rectangle cellBounds = getJList().getCellBounds(index, index);
		// locationToIndex gives the nearest cell even for points past the last entry, so the cell
		// bounds must also contain the point.
		if (cellBounds == null || !cellBounds.contains(point)) {
			return null;
		}
		return getJList().getModel().getElementAt(index);
	}

	/**
	 * @param index index of an entry of the list
	 * @return whether the entry is a directory
	 */
	private boolean isDirectory(int index) {
		List<Boolean> directoryFlags = fileRequestorImmutable.getDirectoryFlags();
		// A flags list that is absent, shorter than the entries, or holds null at this index marks
		// the entry as a plain file.
		return directoryFlags != null && index < directoryFlags.size()
				&& Boolean.TRUE.equals(directoryFlags.get(index));
	}

	/**
	 * @return whether the requestor saves a file, so that a name can be typed
	 */
	private boolean isSaveMode() {
		// Save mode is recognised only by an OK label of exactly "Save". Any other label turns off
		// the name field.
		return "Save".equals(fileRequestorImmutable.getOkString());
	}

	/**
	 * @param fileRequestorImmutable the title, entries and button texts to show
	 */
	public void setFileRequestorImmutable(FileRequestorImmutable fileRequestorImmutable) {
		this.fileRequestorImmutable = fileRequestorImmutable;
		// Swing components are only touched on the event thread. Off it, the texts wait for
		// showView, which calls setTexts.
		if (SwingUtilities.isEventDispatchThread()) {
			setTexts();
		}
	}

	/**
	 * Shows the title, the entries and the buttons of the current file requestor immutable.
	 */
	public void setTexts() {
		jTitleLabel.setText(fileRequestorImmutable.getWindowTitle());
		DefaultListModel<String> listModel = new DefaultListModel<String>();
		for (String fileName : fileRequestorImmutable.getFileNames()) {
			listModel.addElement(fileName);
		}
		// A fresh model replaces the old one, so any previous selection is dropped.
		getJList().setModel(listModel);
		setButtonText(getJOkButton(), fileRequestorImmutable.getOkString());
		setButtonText(getJModeButton(), fileRequestorImmutable.getModeString());
		setButtonText(getJCancelButton(), fileRequestorImmutable.getCancelString());
		getJNameTextField().setVisible(isSaveMode());
		getJPanel().revalidate();
		getJPanel().repaint();
	}

	/**
	 * @param button the button to label
	 * @param text the label, the button is hidden if it is null
	 */
	private void setButtonText(JButton button, String text) {
		// Null hides the button. An empty string still shows an empty button.
		if (text == null) {
			button.setText("");
			button.setVisible(false);
		} else {
			// The spaces pad the label inside the one-pixel line border.
			button.setText(" " + text + " ");
			button.setVisible(true);
		}
	}

	/* (non-Javadoc)
	 * @see client.view.CommonInternalFrame#showView()
	 */
	@Override
	public void showView() {
		setTexts();
		// The frame is placed only before it is first attached. super.showView then adds the
		// parent's modifiers to this location.
		if (getParent() == null) {
			if ("WarriorSelection".equals(fileRequestorImmutable.getScreenPositionId())) {
				setLocation(new Point(392, 16));
			} else {
				centerHorizontal();
			}
		}
		super.showView();
	}
}

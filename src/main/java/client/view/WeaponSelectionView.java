package client.view;

import client.model.AttackComponentImmutable;
import client.model.MechImmutable;
import client.services.ColorSupport;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Lists the attack components of a mech with their firing order, followed by
 * Cancel and Fire.
 */
public class WeaponSelectionView extends CommonInternalFrame {

	private static final long serialVersionUID = 7093152863148512473L;
	private MechImmutable mech = null;
	private String inputDevice = null;
	/**
	 * One entry per attack component: its 0-based firing order, or null when unmarked. setMech
	 * creates it with the component list's length.
	 */
	private List<Integer> markedItems = null;
	private List<JLabel> itemLabels = null;
	/**
	 * Line under the keyboard highlight, from 0 to components + 1, where the last two lines are
	 * Cancel and Fire.
	 */
	private int cursor = 0;
	private JPanel jPanel = null;
	private JPanel jPanel1 = null;
	private JLabel jLabel = null;
	private JPanel itemPanel = null;

	/**
	 * This is the default constructor
	 */
	public WeaponSelectionView() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setLocation(new Point(0, 60));
		// Closing the frame does nothing, so the view is left only through the Cancel or Fire
		// lines.
		this.setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		this.setBackground(ColorSupport.myBlue);
		this.setBorder(BorderFactory.createEmptyBorder(0, 2, 1, 2));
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
			jPanel.setBackground(ColorSupport.myBlue);
			jPanel.add(getJPanel1(), null);
			jPanel.add(getItemPanel(), null);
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
			jPanel1 = new JPanel();
			jPanel1.setLayout(new BorderLayout());
			jPanel1.setBackground(ColorSupport.myBlue);
			jPanel1.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlue, 2));
			jPanel1.add(getJLabel(), BorderLayout.CENTER);
		}
		return jPanel1;
	}

	/**
	 * This method initializes jLabel
	 * 
	 * @return javax.swing.JLabel
	 */
	private JLabel getJLabel() {
		if (jLabel == null) {
			jLabel = new JLabel();
			jLabel.setForeground(ColorSupport.myYellow);
			jLabel.setHorizontalAlignment(SwingConstants.CENTER);
			jLabel.setText("Select Weapons");
		}
		return jLabel;
	}

	/**
	 * This method initializes itemPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getItemPanel() {
		if (itemPanel == null) {
			itemPanel = new JPanel();
			itemPanel.setLayout(new GridLayout(0, 1));
			itemPanel.setBackground(ColorSupport.myBlue);
			itemPanel.setBorder(BorderFactory.createLineBorder(ColorSupport.myLightBlue, 2));
			// Must be focusable to receive the keys. showView requests focus for it after showing.
			itemPanel.setFocusable(true);
			itemPanel.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					itemKeyPressed(e.getKeyCode());
				}
			});
		}
		return itemPanel;
	}

	/**
	 * Fills the item panel with one line per attack component and the lines
	 * Cancel and Fire.
	 */
	private void fillItems() {
		getItemPanel().removeAll();
		itemLabels = new ArrayList<JLabel>();
		int count = getMech().getAttackComponents().size() + 2;
		for (int index = 0; index < count; index++) {
			final int itemIndex = index;
			JLabel itemLabel = new JLabel();
			itemLabel.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
			itemLabel.setBackground(ColorSupport.myLightBlue);
			itemLabel.setBorder(BorderFactory.createEmptyBorder(1, 4, 1, 4));
			itemLabel.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					// Clicks count only when the input device is the mouse; keyboard users go
					// through itemKeyPressed.
					if ("M".equals(getInputDevice())) {
						chooseItem(itemIndex);
					}
				}
			});
			itemLabels.add(itemLabel);
			getItemPanel().add(itemLabel, null);
		}
		refreshItems();
	}

	/**
	 * Writes the firing order marks into the item lines and highlights the
	 * line under the keyboard cursor.
	 */
	private void refreshItems() {
		// Before the first fillItems there are no labels, and setMarkedItems may arrive before
		// that.
		if (itemLabels == null)
			return;
		List<AttackComponentImmutable> attackComponents = getMech().getAttackComponents();
		for (int index = 0; index < itemLabels.size(); index++) {
			JLabel itemLabel = itemLabels.get(index);
			if (index < attackComponents.size()) {
				AttackComponentImmutable attackComponent = attackComponents.get(index);
				// A marked list shorter than the component list leaves the remaining lines
				// unmarked.
				Integer order = index < markedItems.size() ? markedItems.get(index) : null;
				// The firing order is shown 1-based, so order 0 appears as " 1".
				itemLabel.setText(String.format("%2s %-28s %3s", order == null ? "" : Integer.toString(order + 1),
						attackComponent.getAttackComponentString(), attackComponent.getShotsString()));
				if (order != null) {
					itemLabel.setForeground(ColorSupport.myYellow);
				} else if (!attackComponent.canFire() || attackComponent.getRecycleRoundsLeft() > 0) {
					itemLabel.setForeground(ColorSupport.myDarkGrey);
				} else {
					itemLabel.setForeground(ColorSupport.myWhite);
				}
			} else {
				itemLabel.setText(index == attackComponents.size() ? "   Cancel" : "   Fire");
				itemLabel.setForeground(ColorSupport.myWhite);
			}
			// Only the opaque background shows the highlight, and it is shown for the keyboard
			// device only.
			itemLabel.setOpaque(index == cursor && "K".equals(getInputDevice()));
		}
		getItemPanel().repaint();
	}

	/**
	 * Up and down move the cursor, Enter chooses the line under it.
	 */
	private void itemKeyPressed(int keyCode) {
		if (!"K".equals(getInputDevice()) || itemLabels == null)
			return;
		int count = itemLabels.size();
		if (keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_LEFT) {
			// Adding count keeps the value non-negative before the modulo: with 5 lines, cursor 0
			// wraps to 4.
			cursor = (cursor + count - 1) % count;
			refreshItems();
		} else if (keyCode == KeyEvent.VK_DOWN || keyCode == KeyEvent.VK_RIGHT) {
			cursor = (cursor + 1) % count;
			refreshItems();
		} else if (keyCode == KeyEvent.VK_ENTER) {
			chooseItem(cursor);
		}
	}

	/**
	 * An attack component is added to the end of the firing order or taken out
	 * of it, and the server is asked to accept the new order. Cancel and Fire
	 * are sent as the selection 1-based after the attack components.
	 * 
	 * @param index
	 *            the index of the line, 0-based
	 */
	private void chooseItem(int index) {
		// Moves the cursor to the chosen line, so a later key press continues from there.
		cursor = index;
		refreshItems();
		int numberOfComponents = getMech().getAttackComponents().size();
		if (index >= numberOfComponents) {
			call("onSelectionChanged", Arrays.asList(Integer.valueOf(index + 1)));
			return;
		}
		// Works on a copy; markedItems changes only when a new list arrives through
		// setMarkedItems.
		List<Integer> selectedComponents = new ArrayList<Integer>(markedItems);
		Integer order = selectedComponents.get(index);
		if (order == null) {
			int marked = 0;
			for (Integer other : selectedComponents) {
				if (other != null)
					marked++;
			}
			// A new mark takes the next free order, equal to the number already marked. With
			// orders 0 and 1 taken, it gets 2.
			selectedComponents.set(index, marked);
		} else {
			selectedComponents.set(index, null);
			// Closes the gap behind the removed mark: removing order 1 from 0, 1, 2 turns the 2
			// into 1.
			for (int other = 0; other < selectedComponents.size(); other++) {
				Integer otherOrder = selectedComponents.get(other);
				if (otherOrder != null && otherOrder > order)
					selectedComponents.set(other, otherOrder - 1);
			}
		}
		call("setSelectedComponents", Arrays.asList(selectedComponents));
	}

	@Override
	public void showView() {
		getJLabel().setText(getMech().getName() + " - Select Weapons");
		fillItems();
		pack();
		centerHorizontal();
		super.showView();
		// Requested after showing so the key presses reach the item panel.
		getItemPanel().requestFocusInWindow();
	}

	MechImmutable getMech() {
		return mech;
	}

	/**
	 * @param mech
	 *            the mech whose attack components are listed, none marked
	 */
	public void setMech(MechImmutable mech) {
		this.mech = mech;
		this.markedItems = new ArrayList<Integer>();
		for (int index = 0; index < mech.getAttackComponents().size(); index++) {
			this.markedItems.add(null);
		}
		this.cursor = 0;
	}

	String getInputDevice() {
		return inputDevice;
	}

	/**
	 * @param inputDevice
	 *            "M" for the mouse, "K" for the keyboard
	 */
	public void setInputDevice(String inputDevice) {
		this.inputDevice = inputDevice;
	}

	/**
	 * @param markedItems
	 *            per attack component its firing order, 0-based, or null
	 */
	public void setMarkedItems(List<?> markedItems) {
		// Copies the list element by element. Any element that is neither an Integer nor null
		// raises a ClassCastException.
		List<Integer> items = new ArrayList<Integer>();
		for (Object item : markedItems) {
			items.add((Integer) item);
		}
		this.markedItems = items;
		refreshItems();
	}
}

package client.view;

import client.model.PanelImmutable;
import client.services.ColorSupport;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;

import services.CommonOperation;

/**
 * The panel strip under the map: the label line of the current panel and
 * below it the line of its actions, one of them highlighted.
 */
public class GameControlComponent extends JComponent {

	private static final long serialVersionUID = -2358476025135569618L;
	private GameView view = null;
	private PanelImmutable panel = null;
	/**
	 * This is the 1-based index of the highlighted action.
	 */
	private int selection = 0;

	/**
	 * This is the default constructor
	 */
	public GameControlComponent() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setPreferredSize(new Dimension(640, 40));
		this.setMinimumSize(new Dimension(0, 40));
		// The height is fixed at 40, and the width follows the container.
		this.setMaximumSize(new Dimension(Short.MAX_VALUE, 40));
		this.setBackground(ColorSupport.myBlack);
		// The component must be focusable for the key listener to receive keys.
		this.setFocusable(true);
		this.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				actionClicked(e.getPoint());
			}
		});
		this.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				actionKeyPressed(e.getKeyCode());
			}
		});
	}

	protected void paintComponent(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		if (panel == null)
			return;

		Graphics2D g2 = (Graphics2D) g.create();
		FontMetrics fontMetrics = getFontMetrics(getFont());
		int asc = fontMetrics.getAscent();
		int left = 6;

		List<String> labelStrings = panel.getLabelStrings();
		for (int index = 0; index < labelStrings.size(); index++) {
			g2.setColor(getColor(panel.getLabelColors(), index, ColorSupport.myYellow));
			// Labels are drawn next to each other from x = 6, with no gap between them.
			g2.drawString(labelStrings.get(index), left, 2 + asc);
			left += fontMetrics.stringWidth(labelStrings.get(index));
		}

		List<String> actionStrings = panel.getActionStrings();
		for (int index = 0; index < actionStrings.size(); index++) {
			Rectangle bounds = getActionBounds(index);
			// selection is 1-based and index is 0-based. Empty action strings are never
			// highlighted.
			if (index + 1 == selection && actionStrings.get(index).length() > 0) {
				// When the panel is disabled, the highlight is shown as a grey outline instead of
				// a fill.
				if (isEnabled()) {
					g2.setColor(ColorSupport.myBlue);
					g2.fill(bounds);
				} else {
					g2.setColor(ColorSupport.myDarkGrey);
					g2.drawRect(bounds.x, bounds.y, bounds.width - 1, bounds.height - 1);
				}
			}
			g2.setColor(getColor(panel.getActionColors(), index, ColorSupport.myWhite));
			g2.drawString(actionStrings.get(index), bounds.x + 4, bounds.y + asc);
		}

		g2.dispose();
	}

	/**
	 * @param index
	 *            the index of the action, 0-based
	 * @return the area the action is drawn and highlighted in
	 */
	private Rectangle getActionBounds(int index) {
		FontMetrics fontMetrics = getFontMetrics(getFont());
		List<String> actionStrings = panel.getActionStrings();
		int left = 2;
		for (int before = 0; before < index; before++) {
			// Each earlier action takes its width, 8 pixels of padding and two spaces. Example:
			// widths 30 and 40 with a space width of 3 put action 2 at 2 + 30 + 8 + 6 = 46.
			left += fontMetrics.stringWidth(actionStrings.get(before)) + 8 + fontMetrics.stringWidth("  ");
		}
		// The action line sits one font height plus 4 pixels below the top, under the labels.
		return new Rectangle(left, 4 + fontMetrics.getHeight(),
				fontMetrics.stringWidth(actionStrings.get(index)) + 8, fontMetrics.getHeight());
	}

	/**
	 * @return the colour at index, or the default colour where the panel gives
	 *         none
	 */
	private Color getColor(List<Color> colors, int index, Color defaultColor) {
		// Colour lists that are short, null or hold null entries fall back to the default for each
		// index.
		if (colors == null || index >= colors.size() || colors.get(index) == null)
			return defaultColor;
		return colors.get(index);
	}

	/**
	 * @param inputDevice
	 *            "M" for the mouse, "K" for the keyboard
	 * @return true if the shown panel takes input from the device
	 */
	private boolean acceptsInput(String inputDevice) {
		return isEnabled() && panel != null && !panel.getActionStrings().isEmpty()
				&& panel.getInputDevices().contains(inputDevice);
	}

	/**
	 * Chooses the action under the mouse. A panel with a single action takes a
	 * click anywhere on the strip.
	 */
	private void actionClicked(Point point) {
		// Focus is taken even when input is refused, so keys reach the strip later.
		requestFocusInWindow();
		if (!acceptsInput("M"))
			return;
		for (int index = 0; index < panel.getActionStrings().size(); index++) {
			if (getActionBounds(index).contains(point)) {
				chooseAction(index + 1);
				return;
			}
		}
		// On a panel with one action, a click anywhere off that action also chooses it.
		if (panel.getActionStrings().size() == 1)
			chooseAction(1);
	}

	/**
	 * Arrows move the highlight, Enter chooses the highlighted action, the
	 * letters A, B, C ... choose the first, second, third ... action.
	 */
	private void actionKeyPressed(int keyCode) {
		if (!acceptsInput("K"))
			return;
		int count = panel.getActionStrings().size();
		if (keyCode == KeyEvent.VK_LEFT || keyCode == KeyEvent.VK_UP) {
			// Left or up wraps around. With 3 actions, 1 goes to 3, 3 goes to 2, and an
			// out-of-range selection goes to 3.
			selection = (selection > 1 && selection <= count) ? selection - 1 : count;
			repaint();
		} else if (keyCode == KeyEvent.VK_RIGHT || keyCode == KeyEvent.VK_DOWN) {
			// Right or down wraps from the last action, or from an out-of-range selection, to 1.
			selection = (selection >= 1 && selection < count) ? selection + 1 : 1;
			repaint();
		} else if (keyCode == KeyEvent.VK_ENTER) {
			if (selection >= 1 && selection <= count)
				chooseAction(selection);
		} else if (keyCode >= KeyEvent.VK_A && keyCode < KeyEvent.VK_A + count) {
			chooseAction(keyCode - KeyEvent.VK_A + 1);
		}
	}

	/**
	 * Highlights the action and tells the panel's control on the server.
	 * 
	 * @param actionIndex
	 *            the index of the action, 1-based
	 */
	private void chooseAction(int actionIndex) {
		// The highlight moves at once, before the server answers.
		selection = actionIndex;
		repaint();
		// The panel's ticket routes the choice to the panel's control. The view must be set before
		// any input arrives.
		view.call(new CommonOperation("onSelectionChanged", Arrays.asList(Integer.valueOf(actionIndex)),
				panel.getServerTicket()));
	}

	public void setView(GameView view) {
		this.view = view;
	}

	/**
	 * Shows the panel, or nothing for null. A panel without selection keeps
	 * the highlight where it is.
	 * 
	 * @param panel
	 *            the panel to show
	 */
	public void setPanel(PanelImmutable panel) {
		this.panel = panel;
		if (panel != null) {
			int count = panel.getActionStrings().size();
			// A panel without a selection keeps the old index, which is then clamped. For example,
			// an old index of 4 with 3 actions becomes 1.
			if (panel.getSelection() != null)
				selection = panel.getSelection();
			if (selection < 1 || selection > count)
				selection = 1;
			requestFocusInWindow();
		}
		repaint();
	}

	public void enablePanel() {
		setEnabled(true);
		repaint();
	}

	public void disablePanel() {
		setEnabled(false);
		repaint();
	}
}

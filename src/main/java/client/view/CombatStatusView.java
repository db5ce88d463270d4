/*
 * Wraps three status components (combat, structure and weapons) in a fixed-size internal frame
 * that shows one of them at a time through a card layout. Pilot and game updates are passed on to
 * the components and followed by a repaint: the pilot goes to all three, the game only to the
 * combat component. Showing the frame sizes it, centres it horizontally in the parent frame and
 * resets the visible card to the combat panel. Every panel and component is created lazily on
 * first access and reused afterwards.
 */
package client.view;

import client.model.GameImmutable;
import client.model.PilotStatusImmutable;
import client.services.ColorSupport;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class CombatStatusView extends CommonInternalFrame {

	private static final long serialVersionUID = -5108528257604837687L;
	private JPanel jContentPane = null;
	private PilotStatusImmutable pilot;
	private GameImmutable game;
	private JPanel mainPanel = null;
	private JPanel combatPanel = null;
	private JPanel structurePanel = null;
	private JPanel weaponsPanel = null;
	private CombatStatusComponent combatStatusComponent = null;
	private WeaponStatusComponent weaponStatusComponent = null;
	private StructureStatusComponent structureStatusComponent = null;

	/**
	 * This is the default constructor
	 */
	public CombatStatusView() {
		super();
		// initialize builds the whole layout before postInitialize runs, so that hook already sees
		// the content pane and its cards.
		initialize();
		postInitialize();
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() {
		this.setResizable(false);
		this.setPreferredSize(new Dimension(400, 210));
		this.setSize(new Dimension(400, 210));
		this.setBackground(ColorSupport.myWhite);
		this.setForeground(ColorSupport.myBlue);
		this.setContentPane(getJContentPane());
		this.setTitle("JFrame");
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() {
		if (jContentPane == null) {
			jContentPane = new JPanel();
			jContentPane.setLayout(new BoxLayout(jContentPane, BoxLayout.Y_AXIS));
			jContentPane.setBackground(Color.black);
			jContentPane.add(getMainPanel(), null);
		}
		return jContentPane;
	}

	/**
	 * Centers the view horizontally in the parent frame and shows the combat panel.
	 */
	public void show() {
		// The frame is packed before its size is read, so the centring below uses the final width.
		this.pack();
		int width = this.getWidth();
		int height = this.getHeight();
		// The parent view must be a JFrame, or this cast throws. With a 1024-pixel parent and a
		// 400-pixel view, x is (1024 - 400) / 2 = 312; y is fixed at 70.
		this.setBounds((((JFrame) this.getParentView()).getWidth() - width) / 2,
				70, width, height);
		// Every call to show returns to the combat card, whichever card was visible before.
		this.switchPanel("Combat");
		super.show();

	}

	/**
	 * @return the pilot
	 */

	PilotStatusImmutable getPilot() {
		return pilot;
	}

	/**
	 * @param pilot
	 *            the pilot to set
	 */

	public void setPilot(PilotStatusImmutable pilot) {
		this.pilot = pilot;
		// All three components get the same pilot reference. They do not repaint themselves, hence
		// the repaint below.
		this.getCombatStatusComponent().setPilot(pilot);
		this.getWeaponStatusComponent().setPilot(pilot);
		this.getStructureStatusComponent().setPilot(pilot);
		this.repaint();
	}

	/**
	 * This method initializes mainPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getMainPanel() {
		if (mainPanel == null) {
			mainPanel = new JPanel();
			// Each card is keyed by its panel's name, and switchPanel uses the same names to pick
			// a card.
			mainPanel.setLayout(new CardLayout());
			mainPanel.add(getCombatPanel(), getCombatPanel().getName());
			mainPanel.add(getStructurePanel(), getStructurePanel().getName());
			mainPanel.add(getWeaponsPanel(), getWeaponsPanel().getName());
		}
		return mainPanel;
	}

	/**
	 * This method initializes combatPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getCombatPanel() {
		if (combatPanel == null) {
			combatPanel = new JPanel();
			// Passing getCombatPanel() here does not recurse, because the field is already
			// assigned and the getter returns that same panel; the structure and weapons getters
			// rely on the same order.
			combatPanel.setLayout(new BoxLayout(getCombatPanel(), BoxLayout.Y_AXIS));
			combatPanel.setName("combatPanel");
			combatPanel.setBackground(Color.black);
			combatPanel.add(getCombatStatusComponent(), null);
		}
		return combatPanel;
	}

	/**
	 * This method initializes structurePanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getStructurePanel() {
		if (structurePanel == null) {
			structurePanel = new JPanel();
			structurePanel.setLayout(new BoxLayout(getStructurePanel(), BoxLayout.Y_AXIS));
			// The card key is "jPanel6", not "Structure"; switchPanel maps the caller's name to
			// it.
			structurePanel.setName("jPanel6");
			structurePanel.setBackground(Color.black);
			structurePanel.add(getStructureStatusComponent(), null);
		}
		return structurePanel;
	}

	/**
	 * This method initializes weaponsPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getWeaponsPanel() {
		if (weaponsPanel == null) {
			weaponsPanel = new JPanel();
			weaponsPanel.setLayout(new BoxLayout(getWeaponsPanel(), BoxLayout.Y_AXIS));
			weaponsPanel.setName("jPanel7");
			weaponsPanel.setBackground(Color.black);
			weaponsPanel.add(getWeaponStatusComponent(), null);
		}
		return weaponsPanel;
	}

	/**
	 * @param panelName
	 *            "Combat", "Structure" or "Weapons"
	 */
	public void switchPanel(String panelName) {
		// Only the exact strings "Combat", "Structure" and "Weapons" change the card. Any other
		// value leaves the view as it is, and null throws.
		if (panelName.equals("Combat"))
			((CardLayout) getMainPanel().getLayout()).show(getMainPanel(), getCombatPanel().getName());
		if (panelName.equals("Structure"))
			((CardLayout) getMainPanel().getLayout()).show(getMainPanel(), getStructurePanel().getName());
		if (panelName.equals("Weapons"))
			((CardLayout) getMainPanel().getLayout()).show(getMainPanel(), getWeaponsPanel().getName());
	}

	/**
	 * This method initializes combatStatusComponent
	 * 
	 * @return CombatStatusComponent
	 */
	private CombatStatusComponent getCombatStatusComponent() {
		if (combatStatusComponent == null) {
			combatStatusComponent = new CombatStatusComponent();
		}
		return combatStatusComponent;
	}

	/**
	 * This method initializes weaponStatusComponent
	 * 
	 * @return WeaponStatusComponent
	 */
	private WeaponStatusComponent getWeaponStatusComponent() {
		if (weaponStatusComponent == null) {
			weaponStatusComponent = new WeaponStatusComponent();
		}
		return weaponStatusComponent;
	}

	/**
	 * This method initializes structureStatusComponent
	 * 
	 * @return StructureStatusComponent
	 */
	private StructureStatusComponent getStructureStatusComponent() {
		if (structureStatusComponent == null) {
			structureStatusComponent = new StructureStatusComponent();
		}
		return structureStatusComponent;
	}

	/**
	 * @return the game
	 */
	GameImmutable getGame() {
		return game;
	}

	/**
	 * @param game
	 *            the game to set
	 */
	public void setGame(GameImmutable game) {
		this.game = game;
		// Only the combat component receives the game, which it uses for the wind display.
		this.getCombatStatusComponent().setGame(game);
		this.repaint();
	}

}

package client.view;

import client.services.ColorSupport;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import model.Game;

import services.CommonOperation;

/**
 * This view lets the creator of a game choose the game type or load a saved game.
 */
public class GameTypeSelectionView extends CommonInternalFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Read only in showView, where null counts the same as false.
	 */
	private Boolean developmentMode = Boolean.FALSE;
	private JPanel jPanel = null;
	private JLabel jLabel = null;
	private JPanel jPanel1 = null;
	private JButton simulatorButton = null;
	private JButton arenaChallengeButton = null;
	private JButton rovingPatrolButton = null;
	private JButton combatOrdersButton = null;
	private JButton developmentButton = null;
	private JButton loadGameButton = null;

	/**
	 * This is the default constructor
	 */
	public GameTypeSelectionView() {
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		this.setBackground(ColorSupport.myBlue);
		this.setBorder(BorderFactory.createEmptyBorder(0, 2, 1, 2));
		this.setLocation(new Point(240, 100));
		this.setContentPane(getJPanel());
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() {
		if (jPanel == null) {
			jLabel = new JLabel();
			jLabel.setText("Select Game Type");
			jLabel.setForeground(ColorSupport.myYellow);
			jLabel.setBackground(ColorSupport.myBlue);
			jLabel.setOpaque(true);
			jLabel.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlue, 3));
			jLabel.setHorizontalAlignment(SwingConstants.CENTER);
			jPanel = new JPanel();
			jPanel.setBackground(ColorSupport.myBlue);
			jPanel.setLayout(new BorderLayout());
			jPanel.add(jLabel, BorderLayout.NORTH);
			jPanel.add(getJPanel1(), BorderLayout.CENTER);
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
			jPanel1.setBackground(ColorSupport.myLightBlue);
			jPanel1.setBorder(BorderFactory.createLineBorder(ColorSupport.myLightBlue, 3));
			jPanel1.setLayout(new GridBagLayout());
			jPanel1.add(getSimulatorButton(), createButtonConstraints(0));
			jPanel1.add(getArenaChallengeButton(), createButtonConstraints(1));
			jPanel1.add(getRovingPatrolButton(), createButtonConstraints(2));
			jPanel1.add(getCombatOrdersButton(), createButtonConstraints(3));
			jPanel1.add(getDevelopmentButton(), createButtonConstraints(4));
			// Row order is the order on screen, so Load Game always comes last, below the hidden
			// development row.
			jPanel1.add(getLoadGameButton(), createButtonConstraints(5));
		}
		return jPanel1;
	}

	/**
	 * @param row the row of the button
	 * @return the constraints placing a button of full width in the given row
	 */
	private GridBagConstraints createButtonConstraints(int row) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		// With every button in column 0 and filled horizontally, all buttons take the width of the
		// widest one.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		// Two pixels above and below each button, so neighbouring buttons are four pixels apart.
		gridBagConstraints.insets = new Insets(2, 0, 2, 0);
		return gridBagConstraints;
	}

	/**
	 * This method initializes simulatorButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getSimulatorButton() {
		if (simulatorButton == null) {
			simulatorButton = createGameTypeButton(Game.GameType.Simulator);
		}
		return simulatorButton;
	}

	/**
	 * This method initializes arenaChallengeButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getArenaChallengeButton() {
		if (arenaChallengeButton == null) {
			arenaChallengeButton = createGameTypeButton(Game.GameType.ArenaChallenge);
		}
		return arenaChallengeButton;
	}

	/**
	 * This method initializes rovingPatrolButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getRovingPatrolButton() {
		if (rovingPatrolButton == null) {
			rovingPatrolButton = createGameTypeButton(Game.GameType.RovingPatrol);
		}
		return rovingPatrolButton;
	}

	/**
	 * This method initializes combatOrdersButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getCombatOrdersButton() {
		if (combatOrdersButton == null) {
			combatOrdersButton = createGameTypeButton(Game.GameType.CombatOrders);
		}
		return combatOrdersButton;
	}

	/**
	 * This method initializes developmentButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getDevelopmentButton() {
		if (developmentButton == null) {
			developmentButton = createGameTypeButton(Game.GameType.Development);
			// Hidden from the start, so the development row is left out until showView decides
			// otherwise.
			developmentButton.setVisible(false);
		}
		return developmentButton;
	}

	/**
	 * This method initializes loadGameButton
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getLoadGameButton() {
		if (loadGameButton == null) {
			loadGameButton = new JButton();
			loadGameButton.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
			loadGameButton.setText(" Load Game ");
			loadGameButton.addActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					call(new CommonOperation("loadGame"));
				}
			});
		}
		return loadGameButton;
	}

	/**
	 * @param gameType the game type the button selects
	 * @return a button showing the name of the game type and sending it when pressed
	 */
	private JButton createGameTypeButton(final Game.GameType gameType) {
		// This Game is built only to get the display name of the type and is then dropped.
		Game game = new Game();
		game.setGameType(gameType);
		JButton button = new JButton();
		button.setBorder(BorderFactory.createLineBorder(ColorSupport.myBlack, 1));
		button.setText(" " + game.getGameTypeString() + " ");
		button.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {
				// The chosen type is passed as the only argument of the operation.
				call("setGameType", Arrays.asList(gameType));
			}
		});
		return button;
	}

	/**
	 * @param developmentMode whether the development game type is offered
	 */
	public void setDevelopmentMode(Boolean developmentMode) {
		// Takes effect only at the next showView, which is where the button's visibility is set.
		this.developmentMode = developmentMode;
	}

	/* (non-Javadoc)
	 * @see client.view.CommonInternalFrame#showView()
	 */
	@Override
	public void showView() {
		// Visibility must be set before pack, so the frame's height includes or leaves out the
		// development row.
		getDevelopmentButton().setVisible(Boolean.TRUE.equals(developmentMode));
		pack();
		centerHorizontal();
		super.showView();
	}
}

/*
 * Main game window: a fixed-size frame whose content is the map component stacked above the
 * control component, with a menu bar on top. State pushed in by the caller (map, mechs, round,
 * panel, marks, effects and menu layout) is passed on to those two components or used to rebuild
 * the menus. User actions go the other way: menu picks, map clicks, mouse moves and chosen files
 * each become a CommonOperation with a name and an argument list, handed to call. Each widget is
 * built once by a lazy getter and reused. The constructor builds everything through initialize
 * before postInitialize runs.
 */
package client.view;

import client.model.MapImmutable;
import client.model.MarkFiringPilotImmutable;
import client.model.MarkPilotImmutable;
import client.model.MechImmutable;
import client.model.MenuBarImmutable;
import client.model.PanelImmutable;
import client.model.SoundClip;
import client.services.ColorSupport;

import java.awt.BorderLayout;
import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import model.Configuration;
import model.ExplosionEffect;
import model.FireWeaponEffect;
import model.Game;
import model.SoundEffect;

import services.CommonOperation;

public class GameView extends CommonFrame 
{

	private static final long serialVersionUID = -106491144407047632L;
	/**
	 * Menus added by setMenuBarImmutable (team menus and, in development mode, the development
	 * menu), kept so the next call can take them off the bar again; the Game menu is never put in
	 * this list, so it stays.
	 */
	private List<JMenu> menus = new ArrayList<>();
	private JPanel jContentPane = null;
	private JPanel jPanel = null;
	private JMenuBar jJMenuBar = null;
	private GameMapComponent gameMapComponent = null;
	private GameControlComponent gameControlComponent = null;
	private JMenu gameMenu = null;
	private JMenuItem quitMenuItem = null;
	private JMenuItem aboutMenuItem = null;
	private JMenu saveMenu = null;
	private JMenuItem saveGameMenuItem = null;
	private JMenuItem saveMapMenuItem = null;
	private JMenuItem silenceMenuItem = null;
	private JMenuItem setupMenuItem = null;
	private JMenuItem colorMenuItem = null;
	private JCheckBoxMenuItem fullScreenCheckBoxMenuItem = null;
	private JMenu developmentMenu = null;
	/**
	 * The five development items, by label: 7 loads a map, 8 and 9 add a mech to side A and B, 11
	 * and 10 add a pilot to side A and B.
	 */
	private JMenuItem jMenuItem7 = null;
	private JMenuItem jMenuItem8 = null;
	private JMenuItem jMenuItem9 = null;
	private JMenuItem jMenuItem10 = null;
	private JMenuItem jMenuItem11 = null;
	
	/**
	 * initialize sets the content pane and menu bar first, so postInitialize runs against a frame
	 * whose widgets already exist.
	 */
	public GameView()
	{
		super();
		initialize();
		postInitialize();
	}


	/**
	 * Returns at once, with no dialog, when no map directory is configured. Only APPROVE_OPTION
	 * sends the chosen File, as the single argument; cancel or a dialog error sends nothing.
	 */
	public void developmentLoadMap()
	{
		JFileChooser fc = new JFileChooser();
		
		if (Configuration.getConfig().getMapDirectory() == null)
		{
			return;
		}

		fc.setCurrentDirectory(Configuration.getConfig().getMapDirectory());
		int iReturnVal = fc.showOpenDialog(this);
		
		if (iReturnVal == JFileChooser.APPROVE_OPTION)
		{
		    File file = fc.getSelectedFile();
	    	call(new CommonOperation("developmentLoadMap", Arrays.asList(file)));
		}
	}
	
	/**
	 * Same flow as developmentLoadMap but starts in the mech directory and sends the operation for
	 * side A.
	 */
	public void developmentAddMechSideA()
	{
		JFileChooser fc = new JFileChooser();
		
		if (Configuration.getConfig().getMechDirectory() == null)
		{
			return;
		}

		fc.setCurrentDirectory(Configuration.getConfig().getMechDirectory());
		int iReturnVal = fc.showOpenDialog(this);
		
		if (iReturnVal == JFileChooser.APPROVE_OPTION)
		{
		    File file = fc.getSelectedFile();
	    	call(new CommonOperation("developmentAddMechSideA", Arrays.asList(file)));
		}
	}
	

	/**
	 * Same as the side A version; only the operation name differs.
	 */
	public void developmentAddMechSideB()
	{
		JFileChooser fc = new JFileChooser();
		
		if (Configuration.getConfig().getMechDirectory() == null)
		{
			return;
		}

		fc.setCurrentDirectory(Configuration.getConfig().getMechDirectory());
		int iReturnVal = fc.showOpenDialog(this);
		
		if (iReturnVal == JFileChooser.APPROVE_OPTION)
		{
		    File file = fc.getSelectedFile();
	    	call(new CommonOperation("developmentAddMechSideB", Arrays.asList(file)));
		}
	}

	
	/**
	 * Starts the chooser in the warrior directory; with none configured it returns without a
	 * dialog.
	 */
	public void developmentAddPilotSideA()
	{
		JFileChooser fc = new JFileChooser();
		
		if (Configuration.getConfig().getWarriorDirectory() == null)
		{
			return;
		}

		fc.setCurrentDirectory(Configuration.getConfig().getWarriorDirectory());
		int iReturnVal = fc.showOpenDialog(this);
		
		if (iReturnVal == JFileChooser.APPROVE_OPTION)
		{
		    File file = fc.getSelectedFile();
	    	call(new CommonOperation("developmentAddPilotSideA", Arrays.asList(file)));
		}
	}
	
	/**
	 * Same as the side A version; only the operation name differs.
	 */
	public void developmentAddPilotSideB()
	{
		JFileChooser fc = new JFileChooser();
		
		if (Configuration.getConfig().getWarriorDirectory() == null)
		{
			return;
		}

		fc.setCurrentDirectory(Configuration.getConfig().getWarriorDirectory());
		int iReturnVal = fc.showOpenDialog(this);
		
		if (iReturnVal == JFileChooser.APPROVE_OPTION)
		{
		    File file = fc.getSelectedFile();
	    	call(new CommonOperation("developmentAddPilotSideB", Arrays.asList(file)));
		}
	}
	
	/**
	 * Gives the control component its back reference to this window. The field must already be
	 * assigned, which the lazy getter guarantees by calling this right after construction.
	 */
	public void initControlComponent()
	{
		gameControlComponent.setView(this);
	}
	
	/**
	 * Counterpart of initControlComponent for the map component; it also dereferences the field,
	 * so it is called only after the field is set.
	 */
	public void initMapComponent()
	{
		gameMapComponent.setView(this);
	}
	
	/**
	 * This and the other setters below hand data to the map component, creating it first if it
	 * does not exist yet.
	 */
	public void setMechs(List<MechImmutable> mechs)
	{
		getGameMapComponent().setMechs(mechs);
	}

	/**
	 * Forwards the clicked map point as the single argument of the operation.
	 */
	public void onMapClicked(Point pointInformation)
	{
		call(new CommonOperation("onMapClicked", Arrays.asList(pointInformation)));
	}

	public void onMouseMoved(Point pointInformation)
	{
		call(new CommonOperation("onMouseMoved", Arrays.asList(pointInformation)));
	}

	/**
	 * The control component gets the panel as is, null included. A null panel turns both of the
	 * map component's report flags off; otherwise each flag is copied from the panel, so one panel
	 * can ask for clicks but not movement.
	 */
	public void setPanel(PanelImmutable panelImmutable)
	{
		getGameControlComponent().setPanel(panelImmutable);
		if (panelImmutable == null)
		{
			getGameMapComponent().setReportMouseClicked(false);
			getGameMapComponent().setReportMouseMovement(false);
		}
		else
		{
			getGameMapComponent().setReportMouseClicked(panelImmutable.isReportMapClicks());
			getGameMapComponent().setReportMouseMovement(panelImmutable.isReportMouseMovement());
		}
	}

	/**
	 * This method initializes this
	 * 
	 * @return void
	 */
	private void initialize() 
	{
		// Fixed 650 by 480 window and not resizable; passing null to setLocationRelativeTo centres
		// it on the screen.
		this.setSize(650, 480);
		this.setLocationRelativeTo(null);
		this.setContentPane(getJContentPane());
		this.setJMenuBar(getJJMenuBar());
		// Closing the window disposes it. Before that, the listener below sends the quit
		// operation, so the window close and the Quit menu item go down the same path.
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setResizable(false);
		this.setTitle(Game.getName() + " " + Game.getVersion());
		
	    addWindowListener(new java.awt.event.WindowAdapter() 
	    {
	    	public void windowClosing(java.awt.event.WindowEvent e) 
	    	{
	    		quit(); 
	    	}
	    });
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane() 
	{
		// Built on first use only; the inner panel fills the centre of the BorderLayout.
		if (jContentPane == null) 
		{
			jContentPane = new JPanel();
			jContentPane.setLayout(new BorderLayout());
			jContentPane.setBackground(ColorSupport.myBlack);
			jContentPane.add(getJPanel(), BorderLayout.CENTER);
		}
		return jContentPane;
	}

	/**
	 * This method initializes jPanel
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJPanel() 
	{
		if (jPanel == null) 
		{
			jPanel = new JPanel();
			// The Y axis BoxLayout stacks children in the order they are added, so the map sits
			// above the controls; swapping the two add calls would swap them on screen.
			jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
			// Calling the getters here creates both components, and each gets its view reference
			// as it is created.
			jPanel.add(getGameMapComponent(), null);
			jPanel.add(getGameControlComponent(), null);
			jPanel.setBackground(ColorSupport.myBlack);
		}
		return jPanel;
	}

	/**
	 * This method initializes jJMenuBar	
	 * 	
	 * @return javax.swing.JMenuBar	
	 */
	private JMenuBar getJJMenuBar() 
	{
		if (jJMenuBar == null) 
		{
			jJMenuBar = new JMenuBar();
			// At first only the Game menu is on the bar; setMenuBarImmutable later appends team
			// menus and the development menu to its right.
			jJMenuBar.add(getGameMenu());
		}
		return jJMenuBar;
	}

	/**
	 * This method initializes gameMapComponent	
	 * 	
	 * @return client.view.GameMapComponent	
	 */
	private GameMapComponent getGameMapComponent() 
	{
		if (gameMapComponent == null) 
		{
			// The field is assigned before initMapComponent is called, because that method reads
			// the field.
			gameMapComponent = new GameMapComponent();
			
			initMapComponent();
		}
		return gameMapComponent;
	}
	
	public void setMap(MapImmutable mapImmutable)
	{
		getGameMapComponent().setMap(mapImmutable);
	}
	
	public void setRound(long round)
	{
		getGameMapComponent().setRound(round);
	}

	/**
	 * This method initializes gameControlComponent	
	 * 	
	 * @return client.view.GameControlComponent	
	 */
	private GameControlComponent getGameControlComponent() 
	{
		if (gameControlComponent == null) 
		{
			gameControlComponent = new GameControlComponent();
			initControlComponent();
		}
		return gameControlComponent;
	}

	/**
	 * This method initializes gameMenu	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getGameMenu() 
	{
		if (gameMenu == null) 
		{
			// Items appear in the order they are added: About, Save, Silence, Setup, Color,
			// FullScreen, Quit.
			gameMenu = new JMenu();
			gameMenu.add(getAboutMenuItem());
			gameMenu.add(getSaveMenu());
			gameMenu.add(getSilenceMenuItem());
			gameMenu.add(getSetupMenuItem());
			gameMenu.add(getColorMenuItem());
			gameMenu.add(getFullScreenCheckBoxMenuItem());
			gameMenu.add(getQuitMenuItem());
			gameMenu.setText("Game");
		}
		return gameMenu;
	}

	/**
	 * This method initializes quitMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getQuitMenuItem() 
	{
		if (quitMenuItem == null) 
		{
			quitMenuItem = new JMenuItem();
			quitMenuItem.setText("Quit");
			quitMenuItem.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{ 
					quit();
				}
			});
		}
		return quitMenuItem;
	}

	/**
	 * This method initializes aboutMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getAboutMenuItem() 
	{
		if (aboutMenuItem == null) 
		{
			aboutMenuItem = new JMenuItem();
			aboutMenuItem.setText("About");
			aboutMenuItem.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{ 
					call(new CommonOperation("openAbout"));
				}
			});
		}
		return aboutMenuItem;
	}

	/**
	 * This method initializes saveMenu	
	 * 	
	 * @return javax.swing.JMenu	
	 */
	private JMenu getSaveMenu() 
	{
		if (saveMenu == null) 
		{
			saveMenu = new JMenu();
			// Save stays disabled until setMenuBarImmutable runs for the first time and enables
			// it.
			saveMenu.setEnabled(false);
			saveMenu.add(getSaveGameMenuItem());
			saveMenu.add(getSaveMapMenuItem());
			saveMenu.setText("Save");
		}
		return saveMenu;
	}

	/**
	 * This method initializes saveGameMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getSaveGameMenuItem() 
	{
		if (saveGameMenuItem == null) 
		{
			saveGameMenuItem = new JMenuItem();
			saveGameMenuItem.setText("Game");
			saveGameMenuItem.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{ 
					call(new CommonOperation("saveGame"));
				}
			});
		}
		return saveGameMenuItem;
	}

	/**
	 * This method initializes saveMapMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getSaveMapMenuItem() 
	{
		if (saveMapMenuItem == null) 
		{
			saveMapMenuItem = new JMenuItem();
			saveMapMenuItem.setText("Map");
			saveMapMenuItem.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{ 
					call(new CommonOperation("saveMap"));
				}
			});
		}
		return saveMapMenuItem;
	}

	/**
	 * This method initializes silenceMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getSilenceMenuItem() 
	{
		if (silenceMenuItem == null) 
		{
			silenceMenuItem = new JMenuItem();
			silenceMenuItem.setText("Silence");
			// Disabled from the start; its listener only prints a line, and the same holds for
			// Setup and Color below.
			silenceMenuItem.setEnabled(false);
			silenceMenuItem.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{ 
					System.out.println("actionPerformed()");
				}
			});
		}
		return silenceMenuItem;
	}

	/**
	 * This method initializes setupMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getSetupMenuItem() 
	{
		if (setupMenuItem == null) 
		{
			setupMenuItem = new JMenuItem();
			setupMenuItem.setText("Setup");
			setupMenuItem.setEnabled(false);
			setupMenuItem.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{ 
					System.out.println("actionPerformed()");
				}
			});
		}
		return setupMenuItem;
	}

	/**
	 * This method initializes colorMenuItem	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getColorMenuItem() 
	{
		if (colorMenuItem == null) 
		{
			colorMenuItem = new JMenuItem();
			colorMenuItem.setText("Color");
			colorMenuItem.setEnabled(false);
			colorMenuItem.addActionListener(new java.awt.event.ActionListener() 
			{
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{ 
					System.out.println("actionPerformed()");
				}
			});
		}
		return colorMenuItem;
	}

	/**
	 * This method initializes fullScreenCheckBoxMenuItem	
	 * 	
	 * @return javax.swing.JCheckBoxMenuItem	
	 */
	private JCheckBoxMenuItem getFullScreenCheckBoxMenuItem() 
	{
		if (fullScreenCheckBoxMenuItem == null) 
		{
			fullScreenCheckBoxMenuItem = new JCheckBoxMenuItem();
			fullScreenCheckBoxMenuItem.setText("FullScreen");
			fullScreenCheckBoxMenuItem.addItemListener(new java.awt.event.ItemListener() 
			{ 
				public void itemStateChanged(java.awt.event.ItemEvent e) 
				{ 
					// Selecting the item tries full-screen mode. If the frame is still not in
					// full-screen mode afterwards, the tick is cleared; that change fires a
					// DESELECTED event, so switchToWindowedMode also runs.
					if (e.getStateChange() == java.awt.event.ItemEvent.SELECTED) 
					{ 
						switchToFullScreenMode();
						if (isFullScreenMode() == false)
						{
							fullScreenCheckBoxMenuItem.setState(false);
						}
					} 
					else if (e.getStateChange() == java.awt.event.ItemEvent.DESELECTED) 
					{
						switchToWindowedMode();
					}
				}
			});
		}
		return fullScreenCheckBoxMenuItem;
	}
	
	/**
	 * Used by both the Quit item and the window-closing listener; it only sends the operation and
	 * does not close the frame itself.
	 */
	public void quit()
	{
		call(new CommonOperation("quit"));
	}

	private JMenu getDevelopmentMenu() 
	{
		if (developmentMenu == null) 
		{
			// Built once and reused on every setMenuBarImmutable call. Items appear in add order,
			// which gives Load Map, Mech A, Mech B, then Pilot A (item 11) before Pilot B (item
			// 10); the setText call between the adds does not change that order.
			developmentMenu = new JMenu();
			developmentMenu.add(getJMenuItem7());
			developmentMenu.add(getJMenuItem8());
			developmentMenu.setText("Development");
			developmentMenu.add(getJMenuItem9());
			developmentMenu.add(getJMenuItem11());
			developmentMenu.add(getJMenuItem10());
		}
		return developmentMenu;
	}

	/**
	 * This method initializes jMenuItem7	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJMenuItem7() 
	{
		if (jMenuItem7 == null) 
		{
			jMenuItem7 = new JMenuItem();
			jMenuItem7.setText("Load Map...");
			jMenuItem7.addActionListener(new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{ 
					developmentLoadMap();
				}
			});
		}
		return jMenuItem7;
	}

	/**
	 * This method initializes jMenuItem8	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJMenuItem8() 
	{
		if (jMenuItem8 == null) 
		{
			jMenuItem8 = new JMenuItem();
			jMenuItem8.setText("Add Mech Side A...");
			jMenuItem8.addActionListener(new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{ 
					developmentAddMechSideA();
				}
			});
		}
		return jMenuItem8;
	}

	/**
	 * This method initializes jMenuItem9	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJMenuItem9() 
	{
		if (jMenuItem9 == null) 
		{
			jMenuItem9 = new JMenuItem();
			jMenuItem9.setText("Add Mech Side B...");
			jMenuItem9.addActionListener(new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{ 
					developmentAddMechSideB();
				}
			});
		}
		return jMenuItem9;
	}

	/**
	 * This method initializes jMenuItem10	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJMenuItem10() 
	{
		if (jMenuItem10 == null) 
		{
			jMenuItem10 = new JMenuItem();
			jMenuItem10.setText("Add Pilot Side B...");
			jMenuItem10.addActionListener(new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{ 
					developmentAddPilotSideB();
				}
			});
		}
		return jMenuItem10;
	}

	/**
	 * This method initializes jMenuItem11	
	 * 	
	 * @return javax.swing.JMenuItem	
	 */
	private JMenuItem getJMenuItem11() 
	{
		if (jMenuItem11 == null) 
		{
			jMenuItem11 = new JMenuItem();
			jMenuItem11.setText("Add Pilot Side A...");
			jMenuItem11.addActionListener(new java.awt.event.ActionListener() 
			{ 
				public void actionPerformed(java.awt.event.ActionEvent e) 
				{ 
					developmentAddPilotSideA();
				}
			});
		}
		return jMenuItem11;
	}
	
	public void triggerFireWeaponEffect(FireWeaponEffect fireWeaponEffect)
	{
		// A new clip is made and played for every effect, so sounds from effects that come close
		// together can overlap.
		new SoundClip(fireWeaponEffect.getSoundFilename(), fireWeaponEffect.getPanning()).play();
		
		// The line animation and the file-based animation are checked separately; an effect with
		// both turned on starts both on the map.
		if (fireWeaponEffect.isUseDrawLineAnimation() == true)
		{
			getGameMapComponent().startLineAnimation(fireWeaponEffect);
		}
		if (fireWeaponEffect.getAnimationFilename() != null)
		{
			getGameMapComponent().startAnimation(fireWeaponEffect);
		}
	}

	public void triggerExplosionEffect(ExplosionEffect explosionEffect)
	{
		// Explosions always play their sound and start their animation, with no conditions.
		new SoundClip(explosionEffect.getSoundFilename(), explosionEffect.getPanning()).play();
		getGameMapComponent().startExplosionAnimation(explosionEffect);
	}

	public void triggerSoundEffect(SoundEffect soundEffect)
	{
		new SoundClip(soundEffect.getSoundFilename(), soundEffect.getPanning()).play();
	}

	/**
	 * Rebuilds the menus from scratch: first removes every menu added last time, then adds one
	 * menu per team, plus the development menu when asked. Team names and pilot name lists are
	 * read in parallel by position, so each team position must have a pilot list; with fewer lists
	 * than names, get throws.
	 */
	public void setMenuBarImmutable(MenuBarImmutable menuBarImmutable)
	{
		for (JMenu jMenu : menus)
		{
			getJMenuBar().remove(jMenu);
		}
		menus.clear();
		
		for (int iTeam=0; iTeam < menuBarImmutable.getTeamNames().size(); iTeam++)
		{
			JMenu jMenuTeam = new JMenu();
			jMenuTeam.setText(menuBarImmutable.getTeamNames().get(iTeam));
			menus.add(jMenuTeam);
			
			for (int iPilot=0; iPilot < menuBarImmutable.getPilotNames().get(iTeam).size(); iPilot++)
			{
				JMenu jMenuPilot = new JMenu();
				jMenuPilot.setText(menuBarImmutable.getPilotNames().get(iTeam).get(iPilot));
				jMenuTeam.add(jMenuPilot);

				// The team index sent out comes from getTeamIndices, not from the menu position.
				// The pilot index is the position within that team's list. For example, with team
				// indices [1, 0], picking Mech Status on the second pilot under the second team
				// menu sends MechStatus with [0, 1].
				final int finalTeamIndex = menuBarImmutable.getTeamIndices().get(iTeam);
				// Copied into final locals because the anonymous listeners below capture them, and
				// each listener needs its own values from this pass of the loop.
				final int finalPilotIndex = iPilot;
				
				JMenuItem jMenuItemPilotMechStatus = new JMenuItem();
				jMenuItemPilotMechStatus.setText("Mech Status");
				// Each pilot gets four items (Mech Status, Break Attack, Break Move, Special). All
				// four send the same team and pilot index pair and differ only in the operation
				// name.
				jMenuItemPilotMechStatus.addActionListener(new java.awt.event.ActionListener() 
				{ 
					public void actionPerformed(java.awt.event.ActionEvent e) 
					{ 
						call(new CommonOperation("MechStatus", Arrays.asList(finalTeamIndex, finalPilotIndex)));
					}
				});
				jMenuPilot.add(jMenuItemPilotMechStatus);

				JMenuItem jMenuItemPilotBreakAttack = new JMenuItem();
				jMenuItemPilotBreakAttack.setText("Break Attack");
				jMenuItemPilotBreakAttack.addActionListener(new java.awt.event.ActionListener() 
				{ 
					public void actionPerformed(java.awt.event.ActionEvent e) 
					{ 
						call(new CommonOperation("BreakAttack", Arrays.asList(finalTeamIndex, finalPilotIndex)));
					}
				});
				jMenuPilot.add(jMenuItemPilotBreakAttack);

				JMenuItem jMenuItemPilotBreakMove = new JMenuItem();
				jMenuItemPilotBreakMove.setText("Break Move");
				jMenuItemPilotBreakMove.addActionListener(new java.awt.event.ActionListener() 
				{ 
					public void actionPerformed(java.awt.event.ActionEvent e) 
					{ 
						call(new CommonOperation("BreakMove", Arrays.asList(finalTeamIndex, finalPilotIndex)));
					}
				});
				jMenuPilot.add(jMenuItemPilotBreakMove);

				JMenuItem jMenuItemPilotSpecial = new JMenuItem();
				jMenuItemPilotSpecial.setText("Special");
				jMenuItemPilotSpecial.addActionListener(new java.awt.event.ActionListener() 
				{ 
					public void actionPerformed(java.awt.event.ActionEvent e) 
					{ 
						call(new CommonOperation("Special", Arrays.asList(finalTeamIndex, finalPilotIndex)));
					}
				});
				jMenuPilot.add(jMenuItemPilotSpecial);
			}
			
			getJMenuBar().add(jMenuTeam);
		}
		
		if (menuBarImmutable.isDevelopmentMode() == true)
		{
			JMenu jMenuDevelopment = getDevelopmentMenu();
			// Recorded in menus so that a later call made without development mode takes it off
			// the bar again.
			menus.add(jMenuDevelopment);
			getJMenuBar().add(jMenuDevelopment);
		}
		
		// Revalidates the bar after adding and removing menus, so the new layout is used; enabling
		// Save here ties it to the first menu setup.
		getJMenuBar().validate();
		getSaveMenu().setEnabled(true);
	}

	public void enablePanel() 
	{
		// Both panel toggles pass straight to the control component; this window tracks no enabled
		// state of its own.
		getGameControlComponent().enablePanel();
	}


	public void disablePanel() 
	{
		getGameControlComponent().disablePanel();
	}
	
	public int getLocationYModifier()
	{
		// Extends the superclass offset by the menu bar's current height, so vertical positions
		// account for the bar above the content.
		return super.getLocationYModifier() + getJMenuBar().getHeight();
	}

	public void markPilots(MarkPilotImmutable markPilotImmutable, MarkFiringPilotImmutable markFiringPilotImmutable) 
	{
		// Both marks go to the map component together in one call.
		getGameMapComponent().markPilots(markPilotImmutable, markFiringPilotImmutable);
	}
	
}

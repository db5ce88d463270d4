/*
 * Drives the game-type selection screen, passing the development-mode flag to the view as an extra
 * open argument. A setGameType event sets the type on the current game and confirms. A loadGame
 * event closes the view and opens a file requestor rooted in the configured game directory. The
 * chosen file is loaded into a game that replaces the current one before confirming. A failed load
 * reports the exception and reopens the requestor, and cancelling reopens the selection view.
 */
package control;

import access.GameLoader;

import client.view.GameTypeSelectionView;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;

import model.Configuration;
import model.Game;
import model.ServerClient;

import services.CommonOperation;
import services.Server;

public class GameTypeSelectionControl extends SelectionControl {

	public GameTypeSelectionControl(CommonControl parentControl,ServerClient serverClient) {
		super(parentControl,serverClient);
	}

	@Override
	public String getViewName() {
		return GameTypeSelectionView.class.getCanonicalName();
	}
	
	@Override
	public void addAdditionalOpenViewArguments(List<Object> arguments) {
		arguments.add(Configuration.getConfig().isDevelopmentMode());
	}

	@Override
	public void handleCallback(String name, List<?> arguments, List<?> parameters) {
		
		if (name.equals("FileRequestorOk")) {
			
			// The first callback parameter is the chosen file path as a string.
			String filename = (String)parameters.get(0);
			
			File file = new File(filename);
			Game game = null;
			
			try {
				game = GameLoader.loadGame(file);
			} catch (Exception e) {
				Server.getActive().handleException(e);
				openFileRequestor();
				return;
			}
			Server.getActive().getLogger().log(Level.INFO,"Game loaded");
			
			// The loaded game replaces the game control's current game before ok confirms the
			// selection.
			getGameControl().setGame(game);
			
			ok();
			return;
			
		} else if (name.equals("FileRequestorCancel")) {
			openView();
			return;
		}			
		
		super.handleCallback(name, arguments, parameters);
	}
	
	@Override
	public void handleEvent(CommonOperation event) {
		// The selection view is closed while the requestor is shown; FileRequestorCancel reopens
		// it.
		if (event.getOperation().equals("loadGame")) {
			closeView();
			openFileRequestor();
			return;
		}
		if (event.getOperation().equals("setGameType")) {
			// The first event argument must be a Game.GameType; ok follows right away.
			getGameControl().getGame().setGameType((Game.GameType)event.getArguments().get(0));
			ok();
			return;
		}		
		super.handleEvent(event);
	}
	
	public void openFileRequestor() {
		
		FileRequestorControl fileRequestorControl = new FileRequestorControl(this,getServerClient());
		fileRequestorControl.setParentViewName(getGameControl().getViewName());
		fileRequestorControl.setRootDirectory(Configuration.getConfig().getGameDirectory());
		fileRequestorControl.setCurrentDirectory(Configuration.getConfig().getGameDirectory());
		// The requestor is limited to the Game mode, and both of its callbacks route back to
		// handleCallback here.
		fileRequestorControl.setModes(Arrays.asList("Game"));
		fileRequestorControl.registerCallback("okDone","FileRequestorOk",this);
		fileRequestorControl.registerCallback("cancelDone","FileRequestorCancel",this);
		
		fileRequestorControl.start();
	}

}

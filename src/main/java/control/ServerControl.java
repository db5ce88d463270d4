/*
 * Top-level server control that reacts to client operations and owns at most one game at a time.
 * The first startGame request creates a GameControl, wires its callbacks, gives it a new Game and
 * starts it. Later startGame requests join the sender to that game. The game's gameEnded and
 * disconnect callbacks come back through handleCallback, where a client is told of the event and
 * dropped from the server. When the game ends, the game reference is cleared so the next startGame
 * builds a fresh game.
 */
package control;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import model.Game;
import model.ServerClient;

import services.CommonOperation;
import services.Server;
import services.ServerTicket;

public class ServerControl extends CommonControl {

	private GameControl gameControl;
	
	//*******************************************************************
	//								Constructor
	//*******************************************************************
	
	public ServerControl(CommonControl parent) {
		super(parent);
	}

	//*******************************************************************
	//								Handling
	//*******************************************************************
	
	@Override
	public void handleEvent(CommonOperation event) {
		
		// The first argument must be a map. Its HasJoystick entry is stored on the sending client
		// and later decides whether team selection offers the J device.
		if (event.getOperation().equals("setClientCapabilities")){
			getServerClientFromOperation(event).setHasJoystick((Boolean)((Map<?,?>)event.getArguments().get(0)).get("HasJoystick"));
			return;
		}
		if (event.getOperation().equals("startGame")){
			
			// The client that triggers creation is not passed to join here; only requests that
			// arrive while a game exists go through join.
			if (getGameControl()==null){
				GameControl newControl = new GameControl(this);
				setGameControl(newControl);
				newControl.registerCallback("gameEnded", "GameEnded", this);
				newControl.registerCallback("disconnect", "Disconnect", this);
				newControl.setGame(new Game());
				newControl.start();
				return;
			}
			ServerClient serverClient = getServerClientFromOperation(event);
			getGameControl().join(serverClient);
			return;
		}
		super.handleEvent(event);
	}

	@Override
	public void handleCallback(String name, List<?> inputs, List<?> outputs) {
		if (name.equals("GameEnded")){
			gameEnded((ServerClient)outputs.get(0));
			return;
		}
		if (name.equals("Disconnect")){
			disconnectClient((ServerClient)outputs.get(0));
			return;
		}
		super.handleCallback(name, inputs, outputs);
	}

	public void disconnectClient(ServerClient serverClient) {
		// The client receives a disconnect operation addressed by its id before the server drops
		// its connection.
		putOperationTo(new CommonOperation("disconnect", new ServerTicket(serverClient.getClientId(), getControlIdentifier())));
		Server.getActive().disconnect(serverClient);
	}
	
	public void gameEnded(ServerClient serverClient) {
		// Clearing the reference first makes the next startGame create a new GameControl instead
		// of joining the finished one.
		setGameControl(null);	
		putOperationTo(new CommonOperation("gameEnded", getServerTicket()));
		Server.getActive().disconnect(serverClient);
		Server.getActive().stop();
		// a dedicated server stays up and takes the next game
		activate();
	}
	
	@Override
	public void start() {
		super.start();
		
		// The thread from the inherited createNewThread is kept in blockingThread and started once
		// the base start has run.
		this.blockingThread = createNewThread();
		this.blockingThread.start();
		
	}

	//*******************************************************************
	//							getter / setter
	//*******************************************************************

	@Override
	public UUID getClientIdentifier() {
		// Returns null because this control serves the whole server, not one client.
		return null;
	}

	@Override
	public GameControl getGameControl() {
		return gameControl;
	}
	
	public void setGameControl(GameControl gameControl) {
		this.gameControl = gameControl;
	}
}

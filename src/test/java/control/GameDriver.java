package control;

import static org.junit.jupiter.api.Assertions.fail;

import client.model.ErrorMessageImmutable;
import client.model.PanelImmutable;

import java.awt.Point;
import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.logging.Level;

import model.Configuration;
import model.Game;
import model.Pilot;
import model.Terrain;

import services.ClientInterface;
import services.CommonOperation;
import services.Server;
import services.ServerInterface;
import services.ServerTicket;

/**
 * A player's client without windows: it talks to the server through RMI and
 * answers the way the views do.
 */
public class GameDriver implements ClientInterface {

	/**
	 * The RMI thread adds to this list and notifies. Every read and removal holds this object's
	 * lock.
	 */
	private final List<CommonOperation> received = new ArrayList<CommonOperation>();
	private final ServerInterface gameServer;
	private final UUID clientId;
	private final UUID serverControlId;

	/**
	 * Shared by every test in this JVM. Only the first startServer call creates it.
	 */
	private static ServerInterface server;

	/** The errors the server logged since it started. */
	public static final List<String> serverErrors = new Vector<String>();

	/**
	 * Starts a server in this process on a free port, as a dedicated server
	 * that stays up for the next game.
	 */
	public static ServerInterface startServer() throws Exception {
		if (server == null) {
			// Port 0 asks the system for a free port. The socket is closed again before the server
			// binds that port.
			try (ServerSocket socket = new ServerSocket(0)) {
				Configuration.getConfig().setServerPort(socket.getLocalPort());
			}
			Configuration.getConfig().setMessageDelay(1);
			Server dedicated = new Server();
			// Collects only SEVERE records. Returning true still lets every record through to the
			// log.
			dedicated.getLogger().setFilter(record -> {
				if (record.getLevel() == Level.SEVERE) {
					serverErrors.add(record.getMessage() + " " + record.getThrown());
				}
				return true;
			});
			// Keeps the server up for later tests after all the clients of one game have left.
			dedicated.setExitWhenLastClientHasDisconnected(false);
			server = dedicated.start();
		}
		return server;
	}

	public GameDriver(ServerInterface server) throws RemoteException {
		this.gameServer = server;
		// Exporting makes this driver callable by the server. connect answers with the client id
		// first and the server control id second.
		List<UUID> ids = server.connect((ClientInterface) UnicastRemoteObject.exportObject(this, 0));
		clientId = ids.get(0);
		serverControlId = ids.get(1);
		Map<String, Object> capabilities = new HashMap<String, Object>();
		capabilities.put("HasJoystick", false);
		send("setClientCapabilities", serverTicket(), capabilities);
	}

	@Override
	public synchronized void putServerReceiveQueue(CommonOperation operation) {
		received.add(operation);
		notifyAll();
	}

	public ServerTicket serverTicket() {
		return new ServerTicket(clientId, serverControlId);
	}

	public void send(String operation, ServerTicket ticket, Object... arguments) throws RemoteException {
		gameServer.putQueue(new CommonOperation(operation, Arrays.asList(arguments), ticket));
	}

	/** Takes the first operation received that matches, waiting for it. */
	public synchronized CommonOperation await(String what, Predicate<CommonOperation> matches) throws InterruptedException {
		// Fails after 15 seconds. wait(100) rechecks even without a notify. Operations that don't
		// match stay queued for later calls.
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			for (CommonOperation operation : received) {
				if (matches.test(operation)) {
					// Returns right after removing, so the loop's iterator is never used after the
					// change.
					received.remove(operation);
					return operation;
				}
			}
			wait(100);
		}
		List<String> names = new ArrayList<String>();
		for (CommonOperation operation : received) {
			// Error messages are listed by their text, which is argument 1, so a failure shows
			// what the server complained about.
			names.add(operation.getOperation().equals("displayErrorMessage")
					? ((ErrorMessageImmutable) operation.getArguments().get(1)).getText() : operation.getOperation());
		}
		// fail throws, so the return below is never reached.
		fail("not received: " + what + ", but " + names);
		return null;
	}

	/** The ticket of the view the server opened, by its class. */
	public ServerTicket view(Class<?> view) throws InterruptedException {
		return await("openView " + view.getSimpleName(), operation -> operation.getOperation().equals("openView")
				&& operation.getArguments().get(0).equals(view.getCanonicalName())).getServerTicket();
	}

	public PanelImmutable panel(String label) throws InterruptedException {
		return (PanelImmutable) await("panel " + label, operation -> operation.getOperation().equals("paintPanel")
				&& operation.getArguments().get(0) != null
				&& ((PanelImmutable) operation.getArguments().get(0)).getLabelStrings().toString().contains(label))
				.getArguments().get(0);
	}

	/** Chooses the 1-based action of the panel shown with the given label. */
	public void choose(String label, int action) throws Exception {
		// Waits for the panel first, because the answer must carry that panel's own ticket.
		send("onSelectionChanged", panel(label).getServerTicket(), action);
	}

	/** Waits for the error message with the given text and answers it with its first option. */
	public void answer(String text) throws Exception {
		answer(text, 0);
	}

	/** Waits for the error message with the given text and answers it with the 0-based option. */
	public void answer(String text, int option) throws Exception {
		CommonOperation message = await("message " + text, operation -> operation.getOperation().equals("displayErrorMessage")
				&& ((ErrorMessageImmutable) operation.getArguments().get(1)).getText().contains(text));
		send("onErrorMessageResponse", message.getServerTicket(), option);
	}

	/** Lets the dice fall the same way each run. */
	public static void seedDice(long seed) throws Exception {
		// Replaces the static random of Game, so every later game in this JVM uses this sequence
		// until it is seeded again.
		java.lang.reflect.Field random = Game.class.getDeclaredField("random");
		random.setAccessible(true);
		random.set(null, new java.util.Random(seed));
	}

	public static GameControl gameControl() {
		return Server.getActive().getServerControl().getGameControl();
	}

	public static Game game() {
		return gameControl().getGame();
	}

	/** The map position of the first hex a mech may stand on, from the given column. */
	public static Point placeablePosition(int column) {
		// Returns null when no hex in the column can hold a mech or every such hex is taken.
		for (Terrain terrain : game().getMap().getTerrainColumns().get(column)) {
			if (terrain.getDescription().canPlaceMech() && terrain.getMechs().isEmpty()) {
				return game().getMap().getCenterPixelPosition(terrain);
			}
		}
		return null;
	}

	/** The ticket of this player's game window, for its menu operations and map clicks. */
	public ServerTicket gameTicket() {
		return new ServerTicket(clientId, gameControl().getControlIdentifier());
	}

	/** Clicks the map of the game window at the given map position. */
	public void click(Point position) throws Exception {
		send("onMapClicked", gameTicket(), position);
	}

	/** Places the mech of the pilot named on the map, from the given column. */
	public void place(String pilotName, int column) throws Exception {
		// A placement takes two clicks: first the hex, then the same point again once the Rotate
		// panel is shown.
		panel("Pick Position for " + pilotName);
		click(placeablePosition(column));
		panel("Rotate");
		click(placeablePosition(column));
	}

	/**
	 * Starts a Development game with PilotTeam1 (mouse) and PilotTeam2
	 * (keyboard) placed in the given columns, up to their first move in round 1.
	 */
	public static GameDriver developmentGame(int columnOne, int columnTwo) throws Exception {
		Configuration.getConfig().setDevelopmentMode(true);
		GameDriver player = new GameDriver(startServer());
		player.send("startGame", player.serverTicket());
		player.send("setGameType", player.view(client.view.GameTypeSelectionView.class), Game.GameType.Development);
		player.place("PilotTeam1", columnOne);
		player.place("PilotTeam2", columnTwo);
		// Both Friendly Lines messages are answered with their first option.
		player.answer("Friendly Lines for\nSide A");
		player.answer("Friendly Lines for\nSide B");
		return player;
	}

	/**
	 * Lets the pilots wait, one round at a time, and confirms every message,
	 * until the condition holds.
	 */
	public void play(String what, BooleanSupplier until) throws Exception {
		playAll(what, until, this);
	}

	/** Plays as above for all the players at once. */
	public static void playAll(String what, BooleanSupplier until, GameDriver... players) throws Exception {
		play(what, until, operation -> false, players);
	}

	/**
	 * Plays as above until the panel with the given label is shown, and
	 * returns it unanswered.
	 */
	public PanelImmutable playUntil(String label) throws Exception {
		return (PanelImmutable) playUntil(label, operation -> operation.getOperation().equals("paintPanel")
				&& operation.getArguments().get(0) != null
				&& ((PanelImmutable) operation.getArguments().get(0)).getLabelStrings().toString().contains(label))
				.getArguments().get(0);
	}

	/** Plays as above until the server opens the view, and returns its ticket. */
	public ServerTicket playUntilView(Class<?> view) throws Exception {
		return playUntil(view.getSimpleName(), operation -> operation.getOperation().equals("openView")
				&& operation.getArguments().get(0).equals(view.getCanonicalName())).getServerTicket();
	}

	private CommonOperation playUntil(String what, Predicate<CommonOperation> stop) throws Exception {
		// A one-element array, so the lambdas can set the result the loop waits for.
		CommonOperation[] found = new CommonOperation[1];
		play(what, () -> found[0] != null, operation -> {
			// The matching operation is not handled, so the caller gets its panel or view still
			// unanswered.
			found[0] = stop.test(operation) ? operation : null;
			return found[0] != null;
		}, this);
		return found[0];
	}

	private static void play(String what, BooleanSupplier until, Predicate<CommonOperation> stop, GameDriver... players)
			throws Exception {
		// 30 seconds in all. The time is checked only between passes, so a slow handle can run
		// past it.
		long end = System.currentTimeMillis() + 30000;
		while (!until.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("not reached: " + what);
			}
			// Each pass takes at most one operation per player, so a busy player cannot hold up
			// the others.
			for (GameDriver player : players) {
				CommonOperation operation = player.poll();
				if (operation != null && !stop.test(operation)) {
					player.handle(operation);
				}
			}
		}
	}

	private synchronized CommonOperation poll() throws InterruptedException {
		if (received.isEmpty()) {
			wait(20);
			return null;
		}
		// Takes operations in arrival order, unlike await, which picks any match.
		return received.remove(0);
	}

	/** Confirms a message, or lets the pilot wait. */
	private void handle(CommonOperation operation) throws Exception {
		if (operation.getOperation().equals("displayErrorMessage")) {
			send("onErrorMessageResponse", operation.getServerTicket(), 0);
		}
		if (operation.getOperation().equals("paintPanel") && operation.getArguments().get(0) != null) {
			PanelImmutable panel = (PanelImmutable) operation.getArguments().get(0);
			String label = panel.getLabelStrings().toString();
			// The first label that matches decides the action. Move: gives 6, Attack Mode: 2,
			// Wait: or SURRENDER 1, Abort 2, Time ( 2. A single-action panel or " fires " gives 1.
			int action = label.contains("Move:") ? 6 : label.contains("Attack Mode:") ? 2
					: label.contains("Wait:") || label.contains("SURRENDER") ? 1 : label.contains("Abort") ? 2
					: label.contains("Time (") ? 2 : panel.getActionStrings().size() == 1 || label.contains(" fires ") ? 1 : 0;
			// Action 0 sends nothing, so any other panel stays open for the test to answer.
			if (action > 0) {
				send("onSelectionChanged", panel.getServerTicket(), action);
			}
		}
	}

	public static Pilot pilot(String name) {
		for (Pilot pilot : game().getAllPilots()) {
			if (pilot.getName().equals(name)) {
				return pilot;
			}
		}
		// Returns null when no pilot has that name.
		return null;
	}
}

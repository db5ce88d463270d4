/*
 * Runs one game session on the server, from setup through the round loop to the final disconnect.
 * The creator picks a game type, teams and warriors through dialog controls, and other clients can
 * join while the state is JOINABLE. The round loop then runs until one side has no pilot left in
 * the game. Each sub-control reports back through a named callback that handleCallback dispatches,
 * and handleEvent maps client menu and map operations onto the same methods. Output goes out as
 * CommonOperation messages addressed by ServerTicket. The round loop and the panels share the
 * pilot cache, the active pilot and the action mode.
 */
package control;

import access.GameSaver;
import access.MapLoader;
import access.MapSaver;
import access.MechLoader;
import access.PilotLoader;

import client.model.ErrorMessageImmutable;
import client.model.MapImmutable;
import client.model.MechImmutable;
import client.model.MenuBarImmutable;
import client.view.GameView;

import control.panel.MessagePanelControl;
import control.panel.MovePanelControl;
import control.panel.PickPositionPanelControl;
import control.panel.QuestionPanelControl;
import control.panel.QuitPanelControl;
import control.panel.RotatePanelControl;
import control.panel.SkillRollPanelControl;
import control.panel.SpecialPanelControl;
import control.panel.StatusPanelControl;
import control.panel.WeaponPanelControl;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.logging.Level;

import model.Ammo;
import model.Configuration;
import model.ExplosionEffect;
import model.FireWeaponEffect;
import model.Game;
import model.Mech;
import model.Pilot;
import model.ServerClient;
import model.Side;
import model.SoundEffect;
import model.Team;
import model.Terrain;
import model.Weapon;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

import services.CommonOperation;
import services.Server;
import services.ServerTicket;

/**
 * This control controls one game, it holds the game object.
 *
 */
public class GameControl extends CommonControl {

    /**
     * All Game states.
     *
     */
    public enum STATE {CREATING, JOINABLE, RUNNING, ENDED}

    /**
     * Holds sides, teams, pilots, map and round counter; setGame also rebinds any stored pilot
     * actions to this control.
     */
    private Game game;
    /**
     * Starts as CREATING; join() uses it to choose between the wait dialog, the join dialog and
     * refusal, and disconnectClient uses it to decide whether leaving ends setup or play.
     */
    private STATE state = STATE.CREATING;
    /**
     * Filled lazily from getGame().getAllPilots() and then reused, so it fixes the order in which
     * mainLoop hands out turns; anything that adds a pilot must set it back to null so the next
     * read rebuilds it.
     */
    private List<Pilot> allPilotsCache;
    /**
     * Either "Move" or "Weapon", set by mainLoop before each phase; startAction reads it to decide
     * whether a new action fills the pilot's move slot or weapon slot.
     */
    private String currentActionMode;
    /**
     * The pilot whose panel is currently open; callers that open a panel for another pilot save
     * this value and restore it afterwards so the round loop's choice is not lost.
     */
    private Pilot activePilot;

    /**
     * If this variable is not null, the save game dialog is opened at the end of the round.
     */
    private ServerClient saveGameRequestorClient;
    /**
     * Round of the last autosave; mainLoop saves again once the round reaches this value plus 5,
     * so with the initial 0 the first autosave happens when the round reaches 5.
     */
    private long lastAutosaveRound;
    /**
     * The thread that runs the rounds of the game.
     */
    private Thread mainLoopThread;

    /**
     * An IdentityHashMap, so colours are keyed by the Terrain object itself rather than by equals;
     * the map is passed to the map's createImmutableDisplayObject when the map is painted.
     */
    private Map<Terrain, Color> colorTerrainMap = new IdentityHashMap<Terrain, Color>();


    /**
     * The parent becomes the owner of this control.
     */
    public GameControl(CommonControl parent) {
        super(parent);
    }

    /**
     * Opens the game view for the creator, then asks the creator for a game type; the okDone
     * callback arrives back as GameTypeSelected, which leads to gameTypeSelected().
     */
    @Override
    public void start() {
        super.start();

        // The ticket pairs the creator's client id with this control's identifier, so the view is
        // opened on the creator's client only.
        openView(new ServerTicket(Server.getActive().getCreatorClient().getClientId(), getControlIdentifier()));

        // The remaining setup steps are chained through callbacks, so start() returns once this
        // dialog is running.
        GameTypeSelectionControl control = new GameTypeSelectionControl(this, Server.getActive().getCreatorClient());
        control.registerCallback("okDone", "GameTypeSelected", this);
        control.start();
    }

    /**
     * Entry point for a client that connects later; what happens depends on how far the creator
     * has got.
     */
    void join(ServerClient client) {
        openView(new ServerTicket(client.getClientId(), getControlIdentifier()));

        // During CREATING the client waits in a dialog; its okDone leads to openJoinControl and
        // its cancel disconnects the client.
        if (getState() == STATE.CREATING) {
            //creator is still creating game
            JoinWaitControl control = new JoinWaitControl(this, client, "Please wait, while creator configures game.");
            // The client is passed as callback argument, so handleCallback finds it at
            // arguments.get(0).
            control.registerCallback("cancelDone", "JoinWaitCanceled", this, Arrays.asList(client));
            control.registerCallback("okDone", "JoinWaitOk", this, Arrays.asList(client));
            control.start();
        } else if (getState() == STATE.JOINABLE) {
            openJoinControl(client);
        } else {
            // Reached for RUNNING and ENDED; the client is told it cannot join and is then
            // disconnected.
            ErrorMessageImmutable immutable = new ErrorMessageImmutable("!!! Warning !!!", "Cannot join game, \nbecause no game has been started \nor Game is already running!!!", 0, 0, Arrays.asList("OK"));
            ErrorMessageControl control = new ErrorMessageControl(getGameControl(), immutable, client);
            control.start();
            disconnectClient(client);
        }
    }

    /**
     * Offers a joining client a team, as long as at least one team has no client yet.
     */
    public void openJoinControl(ServerClient client) {
        // Marking the whole map damaged forces refreshMaps to send a full repaint instead of
        // skipping because nothing changed.
        getGame().getMap().setAllDamaged();
        refreshMaps();

        // Becomes true if at least one team has no client assigned; if every team already has one,
        // the join is refused.
        boolean empty = false;

        for (Team team : getGame().getAllTeams()) {
            if (team.getServerClient() == null) {
                empty = true;
            }
        }

        if (!empty) {
            ErrorMessageImmutable immutable = new ErrorMessageImmutable("!!! Warning !!!", "Cannot join game, \nbecause no team is available!!!", 0, 0, Arrays.asList("OK"));
            ErrorMessageControl control = new ErrorMessageControl(getGameControl(), immutable, client);
            control.start();
            disconnectClient(client);
            return;
        }

        // JoinOk leads to selectWarriors for this client, and JoinCanceled disconnects it.
        JoinControl control = new JoinControl(this, client);
        control.registerCallback("cancelDone", "JoinCanceled", this, Arrays.asList(client));
        control.registerCallback("okDone", "JoinOk", this, Arrays.asList(client));
        control.start();
    }


    /**
     * Sets up the game once the type is known. A fresh game gets two sides and then either a
     * ready-made development setup or the team selection dialog. A game that already has sides is
     * given entirely to the creator and started at once.
     */
    void gameTypeSelected() {
        ServerClient creatorClient = Server.getActive().getCreatorClient();

        // Sides are missing only for a new game; a game that already carries sides skips all
        // setup.
        if (getGame().getSides().isEmpty()) {

            //Standard Initializations

            Side sideA = new Side("Side A");
            // Side colours come from configuration, and both sides use magenta for jump display.
            sideA.setMechColor(Configuration.getConfig().getSideAColor());
            sideA.setColorString("Red");
            sideA.setMechJumpColor(Color.magenta);
            Side sideB = new Side("Side B");
            sideB.setMechColor(Configuration.getConfig().getSideBColor());
            sideB.setColorString("Black");
            sideB.setMechJumpColor(Color.magenta);

            // Development games always put Side A to the west; other types roll one die, and a
            // roll of 4 or more puts Side A west, otherwise east.
            if (getGame().getGameType() == Game.GameType.Development) {
                sideA.setFriendlyLineDirection(Side.FriendlyLineDirection.WEST);
                sideB.setFriendlyLineDirection(Side.FriendlyLineDirection.EAST);
            } else {
                //roll positions
                if (Game.roll1D6() >= 4) {
                    sideA.setFriendlyLineDirection(Side.FriendlyLineDirection.WEST);
                    sideB.setFriendlyLineDirection(Side.FriendlyLineDirection.EAST);
                } else {
                    sideA.setFriendlyLineDirection(Side.FriendlyLineDirection.EAST);
                    sideB.setFriendlyLineDirection(Side.FriendlyLineDirection.WEST);
                }
            }
            // Both sides are added before any map or team exists, so later steps can rely on
            // getSides().get(0) and get(1).
            getGame().addSide(sideA);
            getGame().addSide(sideB);

            if (getGame().getGameType() == Game.GameType.Development) {

                // Development mode builds a default map and two human-controlled teams, one per
                // side, both owned by the creator, each with one randomly created pilot in a fixed
                // assault mech.
                createMap();

                Team teamOne = new Team("Team #1");
                teamOne.setComputerControlled(false);
                teamOne.setServerClient(creatorClient);
                sideA.addTeam(teamOne);

                Team teamTwo = new Team("Team #2");
                teamTwo.setComputerControlled(false);
                teamTwo.setServerClient(creatorClient);
                sideB.addTeam(teamTwo);

                Pilot pilotOne = Pilot.createRandomPilot();
                pilotOne.setRank(1);
                pilotOne.setName("PilotTeam1");
                // The first pilot uses a joystick if the creator's client reports one, otherwise
                // the mouse; the second pilot is set to keyboard.
                pilotOne.setInputDevice(creatorClient.hasJoystick() ? Pilot.InputDevice.Joystick : Pilot.InputDevice.Mouse);
                teamOne.addPilot(pilotOne);
                File mechDirectory = Configuration.getConfig().getMechDirectory();
                File mechFileOne = new File(mechDirectory, "assault" + File.separator + "Awesome.80");
                Mech mechOne;
                // If a mech file cannot be loaded the error is handed to the server, the whole
                // control is stopped and setup goes no further.
                try {
                    mechOne = MechLoader.loadMech(mechFileOne);
                } catch (Exception e) {
                    Server.getActive().handleException(e);
                    stop();
                    return;
                }
                // Orientation 1 is set before the mech is given to the pilot.
                mechOne.setOrientation(1);
                pilotOne.setMech(mechOne);
                creatorClient.addPilot(pilotOne);

                Pilot pilotTwo = Pilot.createRandomPilot();
                pilotTwo.setRank(1);
                pilotTwo.setName("PilotTeam2");
                pilotTwo.setInputDevice(Pilot.InputDevice.Keyboard);
                teamTwo.addPilot(pilotTwo);
                File mechDirectoryTwo = Configuration.getConfig().getMechDirectory();
                File mechFileTwo = new File(mechDirectoryTwo, "assault" + File.separator + "Bradely.100");
                Mech mechTwo;
                try {
                    mechTwo = MechLoader.loadMech(mechFileTwo);
                } catch (Exception e) {
                    Server.getActive().handleException(e);
                    stop();
                    return;
                }
                mechTwo.setOrientation(1);
                pilotTwo.setMech(mechTwo);
                creatorClient.addPilot(pilotTwo);

                // Map first, then interactive placement of both mechs, then the menu bar;
                // teamsSelected() goes straight on to warriorsSelected for Development games.
                refreshMaps();
                positionMechs(creatorClient);
                refreshMenuBar(creatorClient);
                teamsSelected();
            } else {
                if (getGame().getGameType() == Game.GameType.ArenaChallenge) {
                    // Arena challenges are limited to two teams before the team dialog opens.
                    getGame().setMaximumNumberOfTeams(2);
                }

                // The dialog's okDone arrives back as TeamsSelected.
                TeamSelectionControl control = new TeamSelectionControl(this, Server.getActive().getCreatorClient());
                control.registerCallback("okDone", "TeamsSelected", this);
                control.start();
            }
        } else {
            //game already has sides
            for (Team team : getGame().getAllTeams()) {
                // Every team and pilot is assigned to the creator, so no other client can join:
                // the state moves directly to RUNNING without passing JOINABLE.
                team.setServerClient(creatorClient);
                for (Pilot pilot : team.getPilots()) {
                    creatorClient.addPilot(pilot);
                }
            }

            refreshMaps();
            refreshMechs();
            refreshMenuBar(creatorClient);
            setState(STATE.RUNNING);
            // mainLoop does not return until the game has ended, so the calling thread is busy for
            // the whole game.
            mainLoop();
        }
    }

    /**
     * Development games skip warrior selection. Other types get a random map and become JOINABLE,
     * so joining clients are offered teams while the creator picks warriors.
     */
    void teamsSelected() {
        if (getGame().getGameType() == Game.GameType.Development) {
            warriorsSelected(Server.getActive().getCreatorClient());
        } else {
            createRandomMap();
            refreshMaps();
            setState(STATE.JOINABLE);
            selectWarriors(Server.getActive().getCreatorClient());
        }
    }

    /**
     * Collects the teams owned by this exact client object (compared with ==) and opens warrior
     * selection for them; the result arrives as WarriorsSelected.
     */
    void selectWarriors(ServerClient client) {
        List<Team> list = new ArrayList<Team>();
        for (Team team : getGame().getAllTeams()) {
            if (team.getServerClient() == client) {
                list.add(team);
            }
        }
        WarriorSelectionControl control = new WarriorSelectionControl(this, client);
        control.setTeams(list);
        control.registerCallback("okDone", "WarriorsSelected", this, Arrays.asList(client));
        control.start();
    }

    /**
     * Finishes one client's setup: placement, menu bar, initiative and friendly-line notices. It
     * then acts as a barrier: the last client to arrive releases all others and starts the round
     * loop on its own thread.
     */
    void warriorsSelected(ServerClient client) {
        if (getGame().getGameType() == Game.GameType.ArenaChallenge) {
            // Arena challenges place mechs automatically; if any pilot cannot be placed the client
            // is warned and the whole game control is stopped.
            if (!placePilotsOnMap(client)) {
                ErrorMessageImmutable immutable = new ErrorMessageImmutable("!!! Warning !!!", "Unable to place mechs on this map !!!", 0, 0, Arrays.asList("OK"));
                ErrorMessageControl control = new ErrorMessageControl(getGameControl(), immutable, client);
                control.start();
                stop();
                return;
            }
            refreshMechs();
        } else {
            // Other game types let the client place each unplaced mech by hand.
            positionMechs(client);
        }

        refreshMenuBar(client);

        if (getGame().getGameType() != Game.GameType.Development) {
            //roll Initiative
            for (Pilot pilot : client.getPilots()) {
                // The active pilot is set to the pilot whose roll is being shown.
                setActivePilot(pilot);
                new MessagePanelControl(this, pilot, pilot.getName() + " - Roll for Initiative...").start();
                // Each pilot rolls from 1 to 100, and the highest roll acts first once the game
                // starts.
                int roll = Game.getRandom().nextInt(100) + 1;
                pilot.setInitiativeRoll(roll);
                // The second message shows the result and uses the configured message delay; the
                // first is created without a delay argument.
                new MessagePanelControl(this, pilot, pilot.getName() + " - Roll for Initiative..." + roll, Configuration.getConfig().getMessageDelay()).start();
            }
        }
        // Every side's friendly line direction is shown to this client, except in arena
        // challenges.
        if (getGame().getGameType() != Game.GameType.ArenaChallenge) {
            for (Side side : getGame().getSides()) {
                ErrorMessageImmutable immutable = new ErrorMessageImmutable("!!! Warning !!!", "Friendly Lines for\n" + side.getName() + " (" + side.getColorString() + ") are\nto the " + side.getFriendlyLineDirection(), 0, 0, Arrays.asList("OK"));
                ErrorMessageControl control = new ErrorMessageControl(getGameControl(), immutable, client);
                control.start();
            }
        }

        // Marks this client as ready. Waiting continues while any connected client is not yet
        // ready or any team still has no client.
        client.setWaitingOnSync(true);
        boolean wait = false;

        for (ServerClient otherClient : Server.getActive().getClients().values()) {
            if (!otherClient.isWaitingOnSync()) {
                wait = true;
            }
        }
        for (Team team : getGame().getAllTeams()) {
            if (team.getServerClient() == null) {
                wait = true;
            }
        }
        if (wait) {
            // The waiting client only gets a cancel callback; the round loop is started later by
            // whichever client completes the set.
            JoinWaitControl control = new JoinWaitControl(this, client, "Please wait, while all teams get ready.");
            control.registerCallback("cancelDone", "JoinTeamWaitCanceled", this, Arrays.asList(client));
            control.start();
        } else {
            // The ready flags are cleared for every client before play starts.
            for (ServerClient otherClient : Server.getActive().getClients().values()) {
                otherClient.setWaitingOnSync(false);
            }

            setState(STATE.RUNNING);
            // Turns initiative into a delay. With a best roll of 87 and a pilot roll of 42, the
            // delay is 45, and 45 / 10 + 1 gives a wait of 5 in both slots. The pilot with the
            // best roll gets no wait and acts first.
            int maxRoll = 0;

            for (Pilot pilot : getAllPilotsCache()) {
                if (pilot.getInitiativeRoll() > maxRoll)
                    maxRoll = pilot.getInitiativeRoll();
            }

            for (Pilot pilot : getAllPilotsCache()) {
                int delay = maxRoll - pilot.getInitiativeRoll();
                if (delay > 0) {
                    // Because both slots are filled, mainLoop opens no move or weapon panel for
                    // this pilot until the wait action has been finished and cleared.
                    pilot.setMoveAction(new WaitOnTimeAction(pilot, this, delay / 10 + 1));
                    pilot.setWeaponAction(new WaitOnTimeAction(pilot, this, delay / 10 + 1));
                }
            }

            // Runs on the thread of the last client to finish warrior selection.
            mainLoop();
        }
    }

    @Override
    public String getViewName() {
        return GameView.class.getCanonicalName();
    }

    /**
     * Paints only when the map reports damage and then clears the flag, so repeated calls without
     * changes send nothing.
     */
    public void refreshMaps() {
        if (getGame().getMap().isDamaged()) {
            guiPaintMap(getGame().getMap().createImmutableDisplayObject(getColorTerrainMap()));
            getGame().getMap().setDamaged(false);
        }
    }

    public void refreshRound() {
        guiPaintRound(getGame().getRound());
    }

    /**
     * Each client gets its own list, because what a client may see depends on its sides.
     */
    public void refreshMechs() {
        for (ServerClient client : Server.getActive().getClients().values()) {
            refreshMechs(client);
        }
    }

    /**
     * Sends this client a snapshot of every mech it may see; each snapshot is built with the
     * current round.
     */
    public void refreshMechs(ServerClient client) {
        List<Pilot> list = getVisiblePilotsFor(client);

        //Convert To MechImmutable
        List<MechImmutable> mechs = new ArrayList<MechImmutable>(list.size());

        for (Pilot pilot : list) {
            mechs.add(pilot.getMech().createImmutableDisplayObject(getGame().getRound()));
        }

        guiPaintMechs(mechs, client);
    }

    /**
     * The menu bar lists only the teams owned by this client and is sent to that client alone.
     */
    void refreshMenuBar(ServerClient client) {
        List<Team> list = new ArrayList<Team>();

        for (Team team : getGame().getAllTeams()) {
            if (team.getServerClient() == client) {
                list.add(team);
            }
        }
        //Refresh the MenuBar
        putOperationTo(new CommonOperation("refreshMenuBar", Arrays.asList(new MenuBarImmutable(getGame(), list)), new ServerTicket(client.getClientId(), getControlIdentifier())));
    }

    /**
     * Map and round are sent with this control's own ticket, not a per-client ticket like mechs
     * and menu bar.
     */
    void guiPaintMap(MapImmutable immutable) {
        putOperationTo(new CommonOperation("paintMap", Arrays.asList(immutable), getServerTicket()));
    }

    void guiPaintRound(long round) {
        putOperationTo(new CommonOperation("paintRound", Arrays.asList(round), getServerTicket()));
    }

    void guiPaintMechs(List<MechImmutable> list, ServerClient client) {
        putOperationTo(new CommonOperation("paintMechs", Arrays.asList(list), new ServerTicket(client.getClientId(), getControlIdentifier())));
    }

    /**
     * After sending, the calling thread is paused for the effect's duration, so the game does not
     * move on while the effect is playing; explosions do the same, sounds do not.
     */
    void guiTriggerFireWeaponEffect(FireWeaponEffect effect) {
        putOperationTo(new CommonOperation("triggerFireWeaponEffect", Arrays.asList(effect), getServerTicket()));
        Server.getActive().delay(effect.effectDuration());
    }

    void guiTriggerExplosionEffect(ExplosionEffect effect) {
        putOperationTo(new CommonOperation("triggerExplosionEffect", Arrays.asList(effect), getServerTicket()));
        Server.getActive().delay(effect.effectDuration());
    }

    void guiTriggerSoundEffect(SoundEffect effect) {
        putOperationTo(new CommonOperation("triggerSoundEffect", Arrays.asList(effect), getServerTicket()));
    }

    /**
     * Builds fog of war. On the client's own sides every pilot on the map is included. On other
     * sides only pilots visible from each of the client's sides are included.
     */
    public List<Pilot> getVisiblePilotsFor(ServerClient client) {
        List<Pilot> list = new ArrayList<Pilot>();

        for (Side side : getGame().getSides()) {
            if (client.getSides().contains(side)) {
                list.addAll(side.getAllPilotsOnMap());
            } else {
                for (Side clientSide : client.getSides()) {
                    list.addAll(side.getAllVisiblePilotsFrom(clientSide));
                }
            }
        }

        return list;
    }

    /**
     * Development helper: adds a mech with a random pilot to the first team of Side A. The name
     * uses the pilot count, so with 3 pilots it becomes "TestPilot3".
     */
    public void developmentAddMechSideA(Mech mech) {
        String name = "TestPilot" + (getAllPilotsCache().size());
        Team team = getGame().getSides().get(0).getTeams().get(0);
        Pilot pilot = Pilot.createRandomPilot();
        pilot.setName(name);
        team.addPilot(pilot);
        mech.setOrientation(1);
        pilot.setMech(mech);
        ServerClient creatorClient = Server.getActive().getCreatorClient();
        creatorClient.addPilot(pilot);
        // Clearing the cache makes the new pilot appear in the next round loop pass.
        setAllPilotsCache(null);
        // Only pilots without terrain are placed, so this asks the creator to place just the new
        // mech.
        positionMechs(creatorClient);
        refreshMechs();
        refreshMenuBar(creatorClient);
    }

    /**
     * Same as the Side A variant, but uses the first team of the second side.
     */
    public void developmentAddMechSideB(Mech mech) {
        String name = "TestPilot" + (getAllPilotsCache().size());
        Team team = getGame().getSides().get(1).getTeams().get(0);
        Pilot pilot = Pilot.createRandomPilot();
        pilot.setName(name);
        team.addPilot(pilot);
        mech.setOrientation(1);
        pilot.setMech(mech);
        ServerClient creatorClient = Server.getActive().getCreatorClient();
        creatorClient.addPilot(pilot);
        setAllPilotsCache(null);
        positionMechs(creatorClient);
        refreshMechs();
        refreshMenuBar(creatorClient);
    }

    /**
     * Development helper for a loaded pilot; the pilot must already carry a mech, whose
     * orientation is reset to 1.
     */
    public void developmentAddPilotSideA(Pilot pilot) {
        Team team = getGame().getSides().get(0).getTeams().get(0);
        team.addPilot(pilot);
        pilot.getMech().setOrientation(1);
        ServerClient creatorClient = Server.getActive().getCreatorClient();
        creatorClient.addPilot(pilot);
        setAllPilotsCache(null);
        positionMechs(creatorClient);
        refreshMechs();
        refreshMenuBar(creatorClient);
    }

    /**
     * Side B counterpart of developmentAddPilotSideA, using the first team of the second side.
     */
    public void developmentAddPilotSideB(Pilot pilot) {
        Team team = getGame().getSides().get(1).getTeams().get(0);
        team.addPilot(pilot);
        pilot.getMech().setOrientation(1);
        ServerClient creatorClient = Server.getActive().getCreatorClient();
        creatorClient.addPilot(pilot);
        setAllPilotsCache(null);
        positionMechs(creatorClient);
        refreshMechs();
        refreshMenuBar(creatorClient);
    }

    /**
     * Dispatches client operations by name; anything not matched here goes to the parent class.
     */
    @Override
    public void handleEvent(CommonOperation operation) {
        if (operation.getOperation().equals("saveMap")) {
            openSaveMapFileRequestor(getServerClientFromOperation(operation));
        } else if (operation.getOperation().equals("saveGame")) {
            // The save is only recorded here; mainLoop opens the save dialog after the round ends,
            // and all clients are told so.
            setSaveGameRequestorClient(getServerClientFromOperation(operation));
            displayMessageAllClients("Game will be Saved at the END of this round", getServerClientFromOperation(operation));
        } else if (operation.getOperation().equals("openAbout")) {
            new AboutControl(this, getServerClientFromOperation(operation)).start();
        } else if (operation.getOperation().equals("developmentLoadMap")) {
            File file = (File) operation.getArguments().get(0);
            try {
                developmentLoadMap(MapLoader.loadMap(file));
            } catch (Exception e) {
                Server.getActive().handleException(e);
            }
        } else if (operation.getOperation().equals("quit")) {
            final ServerClient serverClientFromOperation = getServerClientFromOperation(operation);
            // While running, quitting goes through the quit panel; otherwise a Yes/No dialog is
            // shown, and only answer 0 ("Yes") disconnects the client.
            if (getState() == STATE.RUNNING) {
                new QuitPanelControl(this, serverClientFromOperation).start();
            } else {
                ErrorMessageImmutable immutable = new ErrorMessageImmutable("!!! Warning !!!", "Do you Really Want\nto QUIT and Restart", 0, 0, Arrays.asList("Yes", "No"));
                ErrorMessageControl control = new ErrorMessageControl(this, immutable, serverClientFromOperation);
                control.registerCallback("ErrorMessageResponse", "ErrorMessageQuitResponse", this, Arrays.asList(serverClientFromOperation));
                control.start();
            }
        } else if (operation.getOperation().equals("MechStatus")) {
            // Both indices refer to the order of getAllTeams() and that team's pilot list.
            int teamIndex = (Integer) operation.getArguments().get(0);
            int pilotIndex = (Integer) operation.getArguments().get(1);

            Pilot pilot = getGame().getAllTeams().get(teamIndex).getPilots().get(pilotIndex);
            // The active pilot is swapped to the chosen pilot only while the status panel runs,
            // then restored so the round loop continues with its own pilot.
            Pilot activePilot = getActivePilot();

            setActivePilot(pilot);
            new StatusPanelControl(this, pilot, getServerClientFromOperation(operation)).start();
            setActivePilot(activePilot);
        } else if (operation.getOperation().equals("BreakAttack")) {
            int teamIndex = (Integer) operation.getArguments().get(0);
            int pilotIndex = (Integer) operation.getArguments().get(1);

            Pilot pilot = getGame().getAllTeams().get(teamIndex).getPilots().get(pilotIndex);

            // Clearing the weapon action makes the next weapon phase open a weapon panel for this
            // pilot again.
            pilot.setWeaponAction(null);
        } else if (operation.getOperation().equals("BreakMove")) {
            int teamIndex = (Integer) operation.getArguments().get(0);
            int pilotIndex = (Integer) operation.getArguments().get(1);

            Pilot pilot = getGame().getAllTeams().get(teamIndex).getPilots().get(pilotIndex);

            // Clearing the move action has the same effect for the next move phase.
            pilot.setMoveAction(null);
        } else if (operation.getOperation().equals("Special")) {
            int teamIndex = (Integer) operation.getArguments().get(0);
            int pilotIndex = (Integer) operation.getArguments().get(1);

            Pilot pilot = getGame().getAllTeams().get(teamIndex).getPilots().get(pilotIndex);
            Pilot activePilot = getActivePilot();

            setActivePilot(pilot);
            new SpecialPanelControl(this, pilot).start();
            setActivePilot(activePilot);
        }
        //Development
        else if (operation.getOperation().equals("developmentAddMechSideA")) {
            File file = (File) operation.getArguments().get(0);
            try {
                developmentAddMechSideA(MechLoader.loadMech(file));
            } catch (Exception e) {
                Server.getActive().handleException(e);
            }
        } else if (operation.getOperation().equals("developmentAddMechSideB")) {
            File file = (File) operation.getArguments().get(0);
            try {
                developmentAddMechSideB(MechLoader.loadMech(file));
            } catch (Exception e) {
                Server.getActive().handleException(e);
            }
        } else if (operation.getOperation().equals("developmentAddPilotSideA")) {
            File file = (File) operation.getArguments().get(0);
            try {
                // The loaded character may be a technician, who is refused with a message; anyone
                // else is cast to Pilot and added.
                model.Character character = PilotLoader.loadWarrior(file);
                if (character.isTechnican()) {
                    ErrorMessageImmutable immutable = new ErrorMessageImmutable("!!! Warning !!!", "Technicans can not take\n part in Fights", 0, 0, Arrays.asList("OK"));
                    new ErrorMessageControl(this, immutable, getServerClientFromOperation(operation)).start();
                } else {
                    developmentAddPilotSideA((Pilot) character);
                }
            } catch (Exception e) {
                Server.getActive().handleException(e);
            }
        } else if (operation.getOperation().equals("developmentAddPilotSideB")) {
            File file = (File) operation.getArguments().get(0);
            try {
                model.Character character = PilotLoader.loadWarrior(file);
                if (character.isTechnican()) {
                    ErrorMessageImmutable immutable = new ErrorMessageImmutable("!!! Warning !!!", "Technicans can not take\n part in Fights", 0, 0, Arrays.asList("OK"));
                    new ErrorMessageControl(this, immutable, getServerClientFromOperation(operation)).start();
                } else {
                    developmentAddPilotSideB((Pilot) character);
                }
            } catch (Exception e) {
                Server.getActive().handleException(e);
            }
        } else if (operation.getOperation().equals("onMapClicked")) {
            // Map clicks and mouse moves are forwarded as callbacks with the sending client first,
            // for whichever panel has registered for them.
            executeCallback("onMapClicked", Arrays.asList(getServerClientFromOperation(operation), operation.getArguments().get(0)));
        } else if (operation.getOperation().equals("onMouseMoved")) {
            executeCallback("onMouseMoved", Arrays.asList(getServerClientFromOperation(operation), operation.getArguments().get(0)));
        } else {
            super.handleEvent(operation);
        }
    }

    /**
     * Handles the results of skill rolls, dialogs and setup steps, matched by the callback name
     * registered when each control was started.
     */
    @Override
    public void handleCallback(String name, List<?> arguments, List<?> parameters) {
        if (name.equals("ShutdownRollSuccess")) {
            Pilot pilot = (Pilot) arguments.get(0);
            displayMessage(pilot, pilot.getName() + " avoids Shut Down");
        } else if (name.equals("ShutdownRollFailure")) {
            Pilot pilot = (Pilot) arguments.get(0);
            // A failed shutdown roll uses a short-lived HitMechControl: start, shut the mech down,
            // stop.
            HitMechControl control = new HitMechControl(this, pilot);
            control.start();
            control.shutdown();
            control.stop();
        } else if (name.equals("ConsciousnessRollSuccess")) {
            Pilot pilot = (Pilot) arguments.get(0);
            pilot.setConscious();
            displayMessage(pilot, " Wakes UP");
        } else if (name.equals("ConsciousnessRollFailure")) {
            Pilot pilot = (Pilot) arguments.get(0);
            // The unconscious round is reset to now, so regainConsciousness waits another 50
            // rounds before the next attempt.
            pilot.setUnconsciousRound(getGame().getRound());
        } else if (name.equals("RestartSkillRollSuccess")) {
            Pilot pilot = (Pilot) arguments.get(0);
            restart(pilot);
        } else if (name.equals("RestartSkillRollFailure")) {
            Pilot pilot = (Pilot) arguments.get(0);
            HitMechControl control = new HitMechControl(this, pilot);
            control.start();
            control.shutdown();
            control.stop();
        } else if (name.equals("DisplayStatusResponse")) {
            ServerClient client = (ServerClient) arguments.get(0);
            // Answering yes to the game-over question opens a status panel for every pilot on that
            // client, then disconnects it.
            for (Pilot pilot : getGameControl().getAllPilotsCache()) {
                //open Client Overview of Mech Status for all Mechs
                StatusPanelControl control = new StatusPanelControl(getGameControl(), pilot, client);
                control.start();
            }
            disconnectClient(client);
        } else if (name.equals("DisconnectResponse")) {
            disconnectClient((ServerClient) arguments.get(0));
        } else if (name.equals("ErrorMessageQuitResponse")) {
            // Answer 0 is "Yes" in the quit dialog.
            if ((Integer) parameters.get(0) == 0) {
                disconnectClient((ServerClient) arguments.get(0));
            }
        } else if (name.equals("ErrorMessageEscapeResponse")) {
            // Answer 0 sets the move action to escape and answer 1 cancels it; any other answer
            // leaves the action unchanged.
            MoveAction action = (MoveAction) arguments.get(0);
            int response = (Integer) parameters.get(0);
            if (response == 0) {
                action.setEscaping(true);
            }
            if (response == 1) {
                action.setCancel(true);
            }
        } else if (name.equals("NeutralTerritoryEscapeRollSuccess")) {
            Pilot pilot = (Pilot) arguments.get(0);
            displayMessageAllClients(pilot.getName() + " Evades Enemy and ESCAPES !!!", pilot);
            // The mech is taken off the map and the clients are repainted before the pilot is
            // marked escaped or captured.
            pilot.getMech().setTerrain(null);
            refreshMechs();
            pilot.escape();
        } else if (name.equals("NeutralTerritoryEscapeRollFailure")) {
            Pilot pilot = (Pilot) arguments.get(0);
            displayMessageAllClients(pilot.getName() + " is Captured by Enemy Forces !!!", pilot);
            pilot.getMech().setTerrain(null);
            refreshMechs();
            pilot.capture();
        } else if (name.equals("AvoidAmmoExplosionSkillRollFailure")) {
            Pilot pilot = (Pilot) arguments.get(0);
            HitMechControl control = new HitMechControl(this, pilot);
            control.start();
            // The second callback argument is the ammo that checkAmmoExplosion put into the
            // parameter list for this weapon.
            control.explodeAmmo((Ammo) arguments.get(1));
            control.stop();
        } else if (name.equals("AvoidAmmoExplosionSkillRollSuccess")) {
            Pilot pilot = (Pilot) arguments.get(0);
            displayMessageAllClients(pilot.getMech().getMechType().getName() + " Ammo Explosion avoided", pilot);
        } else if (name.equals("GameTypeSelected")) {
            gameTypeSelected();
        } else if (name.equals("TeamsSelected")) {
            teamsSelected();
        } else if (name.equals("WarriorsSelected")) {
            warriorsSelected((ServerClient) arguments.get(0));
        } else if (name.equals("JoinWaitCanceled")) {
            disconnectClient((ServerClient) arguments.get(0));
        } else if (name.equals("JoinWaitOk")) {
            openJoinControl((ServerClient) arguments.get(0));
        } else if (name.equals("JoinCanceled")) {
            disconnectClient((ServerClient) arguments.get(0));
        } else if (name.equals("JoinOk")) {
            selectWarriors((ServerClient) arguments.get(0));
        } else if (name.equals("JoinTeamWaitCanceled")) {
            disconnectClient((ServerClient) arguments.get(0));
        } else if (name.equals("GameSaveFileRequestorOk")) {
            try {
                // The file path comes back from the file requestor as the first parameter.
                GameSaver.saveGameXML(getGame(), new File((String) parameters.get(0)));
            } catch (IOException e) {
                Server.getActive().handleException(e);
            }
        } else if (name.equals("MapSaveFileRequestorOk")) {
            try {
                MapSaver.saveMapXML(getGame().getMap(), new File((String) parameters.get(0)));
            } catch (IOException e) {
                Server.getActive().handleException(e);
            }
        } else {
            super.handleCallback(name, arguments, parameters);
        }
    }

    /**
     * Restarts a shut-down mech and records the round, so checkShutdown and checkPowerUp wait 50
     * rounds before rolling for this mech again.
     */
    void restart(Pilot pilot) {
        //Initiate Restart from Shutdown
        displayConfirmMessage(pilot, pilot.getName() + " " + pilot.getMech().getMechType().getName() + " Powers Up");
        pilot.getMech().restart();
        pilot.getMech().setLastShutdownCheckRound(getGame().getRound());
    }

    /**
     * Keeps a rolling set of autosaves in the "autosave" folder of the game directory. Files are
     * sorted newest first; with 12 files, indices 9 to 11 are deleted, leaving the 9 newest before
     * the new save is written.
     */
    public void doAutosave() {
        File file = new File(Configuration.getConfig().getGameDirectory(), "autosave");
        File[] files = file.listFiles();
        // listFiles returns null when the folder does not exist or cannot be read; pruning is then
        // skipped, and a failed save is only logged as a warning.
        if (files != null) {
            Arrays.sort(files, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            if (files.length > 10) {
                for (int i = 9; i < files.length; i++) {
                    files[i].delete();
                }
            }
        }
        try {
            // The file is named after the current round, so saving again in the same round writes
            // to the same name.
            GameSaver.saveGameXML(getGame(), new File(file, "Round" + getGame().getRound() + ".xml"));
        } catch (IOException e1) {
            Server.getActive().getLogger().log(Level.WARNING, "Unable to create Autosavefile", e1);
        }
    }

    /**
     * Unlike the map requestor, this waits for the requestor's answer, so the round loop pauses
     * until the game has been saved or the dialog closed.
     */
    public void openSaveGameFileRequestor(ServerClient client) {
        FileRequestorControl fileRequestor = new FileRequestorControl(this, client);
        fileRequestor.setSaveMode(true);
        fileRequestor.setParentViewName(getGameControl().getViewName());
        fileRequestor.setRootDirectory(Configuration.getConfig().getGameDirectory());
        fileRequestor.setCurrentDirectory(Configuration.getConfig().getGameDirectory());
        fileRequestor.setModes(Arrays.asList("Game"));
        fileRequestor.registerCallback("okDone", "GameSaveFileRequestorOk", this);
        fileRequestor.start();
        fileRequestor.waitForEvent();
    }

    /**
     * Opens a save dialog rooted in the map directory; the chosen path arrives as
     * MapSaveFileRequestorOk.
     */
    public void openSaveMapFileRequestor(ServerClient client) {
        FileRequestorControl fileRequestor = new FileRequestorControl(this, client);
        fileRequestor.setSaveMode(true);
        fileRequestor.setParentViewName(getGameControl().getViewName());
        fileRequestor.setRootDirectory(Configuration.getConfig().getMapDirectory());
        fileRequestor.setCurrentDirectory(Configuration.getConfig().getMapDirectory());
        fileRequestor.setModes(Arrays.asList("Map"));
        fileRequestor.registerCallback("okDone", "MapSaveFileRequestorOk", this);
        fileRequestor.start();
    }

    /**
     * Developer Function only. Can be called for testing purpose, not part of normal game logic.
     * Loads a new Map, called for testing purpose.
     *
     * @param map new Map to be used during the Game.
     */
    public void developmentLoadMap(model.Map map) {
        // Removing every mech from the map first makes positionMechs ask for a new position for
        // every pilot on the new map.
        for (Pilot pilot : getAllPilotsCache()) {
            pilot.getMech().setTerrain(null);
        }
        getGame().setMap(map);
        refreshMaps();
        for (ServerClient client : Server.getActive().getClients().values()) {
            positionMechs(client);
        }
        refreshMechs();
    }

    /**
     * Puts the action into the slot of the current phase before starting it; it must only be
     * called while mainLoop has set the mode.
     */
    public void startAction(AbstractAction action) {
        if (getCurrentActionMode().equals("Move")) {
            action.getPilot().setMoveAction(action);
        } else if (getCurrentActionMode().equals("Weapon")) {
            action.getPilot().setWeaponAction(action);
        } else {
            assert (false) : "Unknown ActionMode";
        }
        action.start();
    }

    /**
     * Runs rounds until hasGameEnded. Each round has a move phase, a weapon phase, completion of
     * finished actions, end-of-round checks, fire, wind and the round counter. The thread is
     * recorded so disconnectClient can tell which panels the loop is blocked on.
     */
    void mainLoop() {
        mainLoopThread = Thread.currentThread();
        boolean running = true;

        while (running) {
            refreshRound();

            setCurrentActionMode("Move");
            // Pilots take turns in cache order. Only active pilots with an empty slot get a panel,
            // and after each panel an ended game breaks out of the phase and then the loop.
            for (Pilot pilot : getAllPilotsCache()) {
                setActivePilot(pilot);
                if (pilot.isActive() && pilot.getMoveAction() == null) {
                    new MovePanelControl(this, getActivePilot()).start();
                    if (hasGameEnded()) {
                        break;
                    }
                }
            }

            if (hasGameEnded()) {
                break;
            }

            setCurrentActionMode("Weapon");
            for (Pilot pilot : getAllPilotsCache()) {
                setActivePilot(pilot);
                if (pilot.isActive() && pilot.getWeaponAction() == null) {
                    new WeaponPanelControl(this, getActivePilot()).start();
                    if (hasGameEnded()) {
                        break;
                    }
                }
            }

            if (hasGameEnded()) {
                break;
            }

            //Turn in actions into completed actions
            for (Pilot pilot : getAllPilotsCache()) {
                AbstractAction moveAction = pilot.getMoveAction();
                if (moveAction != null && moveAction.isComplete()) {
                    moveAction.finish();
                    pilot.setMoveAction(null);
                    pilot.setFinishedMoveAction(moveAction);
                }
            }

            if (hasGameEnded()) {
                break;
            }

            // Completed weapon actions are finished and dropped, and are not kept like move
            // actions.
            for (Pilot pilot : getAllPilotsCache()) {
                AbstractAction weaponAction = pilot.getWeaponAction();
                if (weaponAction != null && weaponAction.isComplete()) {
                    weaponAction.finish();
                    pilot.setWeaponAction(null);
                }
            }

            //Move to next Round
            for (Pilot pilot : getAllPilotsCache()) {
                pilot.updateHeat();
                checkEngineExplosion(pilot);
                checkShutdown(pilot);
                checkPowerUp(pilot);
                checkAmmoExplosion(pilot);
                checkLifeSupportHits(pilot);
                regainConsciousness(pilot);
            }

            // spreadFire's result decides whether the map needs repainting.
            if (getGame().spreadFire()) {
                refreshMaps();
            }
            getGame().updateWindDirection();
            getGame().nextRound();

            // A pending save request is handled after the round counter has advanced, and then
            // cleared.
            if (getSaveGameRequestorClient() != null) {
                openSaveGameFileRequestor(getSaveGameRequestorClient());
                setSaveGameRequestorClient(null);
            }

            if (getLastAutosaveRound() + 5 <= getGame().getRound()) {
                doAutosave();
                setLastAutosaveRound(getGame().getRound());
            }
            running = !hasGameEnded();
        }
        //end Game
        Server.getActive().getLogger().log(Level.INFO, "Game Over");

        // Each client is asked at once, because setBlockThread(false) stops one question from
        // waiting on another. Yes shows status and No disconnects, and default selection 1 is
        // preselected.
        for (ServerClient client : new ArrayList<ServerClient>(Server.getActive().getClients().values())) {
            QuestionPanelControl control = new QuestionPanelControl(this, null, "Game Over - Display Status?");
            control.setBlockThread(false);
            control.setServerClient(client);
            control.setDefaultSelection(1);
            control.registerCallback("yesResponse", "DisplayStatusResponse", this, Arrays.asList(client));
            control.registerCallback("noResponse", "DisconnectResponse", this, Arrays.asList(client));
            control.start();
        }
    }

    /**
     * Only the first two sides are checked; the game has ended as soon as either of them has no
     * pilot for which isInGame() is true, and that includes a side with no pilots at all.
     */
    public boolean hasGameEnded() {
        //Determine Game End
        boolean inGame = false;
        for (Pilot pilot : getGame().getSides().get(0).getAllPilots()) {
            if (pilot.isInGame()) {
                inGame = true;
            }
        }
        if (!inGame) {
            return true;
        }

        inGame = false;
        for (Pilot pilot : getGame().getSides().get(1).getAllPilots()) {
            if (pilot.isInGame()) {
                inGame = true;
            }
        }

        if (!inGame) {
            return true;
        }

        return false;
    }

    /**
     * Every 50 rounds an unconscious pilot rolls to wake up. Each attempt lowers the required roll
     * by 1 to 3, never below 3, so a required 10 might become 8 and then 6.
     */
    public void regainConsciousness(Pilot pilot) {
        if (!pilot.isUnconscious()) {
            return;
        }
        if (getGame().getRound() >= pilot.getUnconsciousRound() + 50) {
            pilot.setUnconsciousRound(getGame().getRound());
            SkillRollPanelControl control = new SkillRollPanelControl(this, pilot, " roll for Consciousness..");
            int skillRoll = pilot.getCurrentConsciousSkillRoll();
            skillRoll = skillRoll - (Game.getRandom().nextInt(3) + 1);
            if (skillRoll < 3) {
                skillRoll = 3;
            }
            pilot.setCurrentConsciousSkillRoll(skillRoll);
            control.setRequiredSkillRoll(skillRoll);
            control.registerCallback("successResponse", "ConsciousnessRollSuccess", this, Arrays.asList(pilot));
            control.registerCallback("failureResponse", "ConsciousnessRollFailure", this, Arrays.asList(pilot));
            control.start();
        }
    }

    /**
     * Logs the text, then shows it with the configured message delay; displayConfirmMessage shows
     * it without a delay argument.
     */
    protected void displayMessage(Pilot pilot, String text) {
        Server.getActive().getLogger().log(Level.FINE, text);
        new MessagePanelControl(this, pilot, text, Configuration.getConfig().getMessageDelay()).start();
    }

    private void displayConfirmMessage(Pilot pilot, String text) {
        Server.getActive().getLogger().log(Level.FINE, text);
        new MessagePanelControl(this, pilot, text).start();
    }

    /**
     * Life support hurts the pilot when heat is above 1500 with any life support hit, or above
     * 4000 with none (&& binds before ||). The damage is 20 above 2500 heat, otherwise 10, and it
     * comes at most once every 50 rounds.
     */
    public void checkLifeSupportHits(Pilot pilot) {
        if (pilot.getMech().getState() == Mech.STATE.destroyed) {
            return;
        }
        int heat = pilot.getMech().getHeat();

        if (heat > 1500 && pilot.getMech().getLifeSupportHits() > 0 || heat > 4000) {
            if (getGame().getRound() >= pilot.getLastLifeSupportCheckRound() + 50) {
                pilot.setLastLifeSupportCheckRound(getGame().getRound());

                int hits;
                if (heat > 2500) {
                    hits = 20;
                } else {
                    hits = 10;
                }

                HitPilotControl control = new HitPilotControl(this, pilot);
                control.start();
                control.hitPilot(hits);
                control.stop();
            }
        } else {
            // Below the thresholds the check round follows the current round, so the first hit
            // comes 50 rounds after heat first crosses the limit.
            pilot.setLastLifeSupportCheckRound(getGame().getRound());
        }
    }

    /**
     * An engine that is neither destroyed nor shut down explodes once heat reaches 5000.
     */
    public void checkEngineExplosion(Pilot pilot) {
        int heat = pilot.getMech().getHeat();

        if (pilot.getMech().getEngine().isDestroyed()) {
            return;
        }

        if (pilot.getMech().getEngine().isShutdown()) {
            return;
        }

        if (heat >= 5000) {
            HitMechControl control = new HitMechControl(this, pilot);
            control.start();
            control.explodeEngine();
            control.stop();
            return;
        }
    }

    /**
     * At 1900 heat or more, every 50 rounds each weapon with remaining ammo makes its own roll
     * against an ammo explosion. The required roll rises with heat: 2000 needs 4, 2300 needs 6 and
     * 2800 needs 8.
     */
    public void checkAmmoExplosion(Pilot pilot) {
        if (pilot.getMech().getState() == Mech.STATE.destroyed) {
            return;
        }
        int heat = pilot.getMech().getHeat();
        if (heat < 1900) {
            // Below 1900 the check round follows the current round, so the first roll comes 50
            // rounds after heat passes the limit.
            pilot.getMech().setLastAmmoExplosionCheckRound(getGame().getRound());
            return;
        }

        if (getGame().getRound() >= pilot.getMech().getLastAmmoExplosionCheckRound() + 50) {
            pilot.getMech().setLastAmmoExplosionCheckRound(getGame().getRound());

            int requiredRoll = 4;

            if (heat >= 2200) {
                requiredRoll = 6;
            }
            if (heat >= 2700) {
                requiredRoll = 8;
            }

            //check for exploding ammo
            for (Weapon weapon : pilot.getMech().getWeapons()) {
                if (weapon.getAmmo() != null && !weapon.hasNoAmmo()) {

                    SkillRollPanelControl control = new SkillRollPanelControl(this, pilot, " - Roll for Possible Ammo Explosion ");
                    control.setRequiredSkillRoll(requiredRoll);

                    List<Object> list = new ArrayList<Object>(2);
                    list.add(pilot);
                    list.add(weapon.getAmmo());
                    control.registerCallback("failureResponse", "AvoidAmmoExplosionSkillRollFailure", this, list);
                    control.registerCallback("successResponse", "AvoidAmmoExplosionSkillRollSuccess", this, list);
                    control.start();
                }
            }
        }
    }

    /**
     * A shut-down mech whose pilot has not surrendered restarts at once below 1400 heat. Otherwise
     * it rolls every 50 rounds; at 2200 heat the required roll is ((1200 / 400) + 1) * 2 = 8.
     */
    public void checkPowerUp(Pilot pilot) {
        if (!pilot.getMech().getEngine().isShutdown()) {
            return;
        }
        if (pilot.isSurrendered()) {
            return;
        }

        int heat = pilot.getMech().getHeat();

        if (heat < 1400) {
            restart(pilot);
        } else if (getGame().getRound() >= pilot.getMech().getLastShutdownCheckRound() + 50) {

            pilot.getMech().setLastShutdownCheckRound(getGame().getRound());

            int skillRoll = (((heat - 1000) / 400) + 1) * 2;

            SkillRollPanelControl control = new SkillRollPanelControl(this, pilot, " - Roll to Restart " + pilot.getMech().getMechType().getName() + " ");
            control.setRequiredSkillRoll(skillRoll);

            List<Object> parameters = new ArrayList<Object>(1);
            parameters.add(pilot);
            control.registerCallback("failureResponse", "RestartSkillRollFailure", this, parameters);
            control.registerCallback("successResponse", "RestartSkillRollSuccess", this, parameters);
            control.start();
        }
    }

    /**
     * Below 1400 heat nothing happens. Up to 3000 heat the pilot rolls every 50 rounds, so 1800
     * heat needs (800 / 400 + 1) * 2 = 6. Above 3000 the mech shuts down at once. It shares its
     * check round with checkPowerUp and restart.
     */
    public void checkShutdown(Pilot pilot) {
        if (pilot.getMech().getEngine().isShutdown()) {
            return;
        }

        if (pilot.getMech().getEngine().isDestroyed()) {
            return;
        }

        int heat = pilot.getMech().getHeat();

        if (heat < 1400) {
            return;
        }
        if (heat <= 3000) {
            if (getGame().getRound() >= pilot.getMech().getLastShutdownCheckRound() + 50) {

                pilot.getMech().setLastShutdownCheckRound(getGame().getRound());

                int skillRoll = (((heat - 1000) / 400) + 1) * 2;

                SkillRollPanelControl control = new SkillRollPanelControl(this, pilot, " - Roll for Possible ShutDown");
                control.setRequiredSkillRoll(skillRoll);
                control.registerCallback("successResponse", "ShutdownRollSuccess", this, Arrays.asList(pilot));
                control.registerCallback("failureResponse", "ShutdownRollFailure", this, Arrays.asList(pilot));
                control.start();
            }
        } else {
            HitMechControl control = new HitMechControl(this, pilot);
            control.start();
            control.shutdown();
            control.stop();
        }
    }

    public Game getGame() {
        return game;
    }

    /**
     * Stored actions of a loaded game are re-bound to this control; null only clears the game.
     */
    public void setGame(Game game) {
        this.game = game;

        if (game == null) {
            return;
        }

        for (Pilot pilot : game.getAllPilots()) {
            if (pilot.getMoveAction() != null) {
                pilot.getMoveAction().setGameControl(this);
            }
            if (pilot.getWeaponAction() != null) {
                pilot.getWeaponAction().setGameControl(this);
            }
            if (pilot.getFinishedMoveAction() != null) {
                pilot.getFinishedMoveAction().setGameControl(this);
            }
        }
    }

    /**
     * Arena challenges get a barrier border around the default map; createRandomMap does the same
     * for loaded maps.
     */
    public void createMap() {
        model.Map map = model.Map.createDefaultMap();

        getGame().setMap(map);
        if (getGame().getGameType() == Game.GameType.ArenaChallenge) {
            getGame().getMap().makeBarrierPeakBorder();
        }
    }

    /**
     * Picks any regular file from the "random" subfolder of the map directory. If the folder is
     * missing, empty or the chosen file cannot be read, it falls back to a plain default map with
     * a logged warning.
     */
    public void createRandomMap() {
        File[] files = new File(Configuration.getConfig().getMapDirectory(), "random").listFiles(new java.io.FileFilter() {

            @Override
            public boolean accept(File file) {
                return file.isFile();
            }

        });

        if (files == null || files.length == 0) {
            Server.getActive().getLogger().log(Level.WARNING, "Invalid Directory or no Random Mapfiles available. Creating plain map.");
            createMap();
            return;
        }

        int index = new Random().nextInt(files.length);
        File file = files[index];

        try {
            getGame().setMap(MapLoader.loadMap(file));
        } catch (Exception e) {
            Server.getActive().getLogger().log(Level.WARNING, "Cannot read mapfile " + file.getName() + ". Creating plain map.", e);
            createMap();
        }

        if (getGame().getGameType() == Game.GameType.ArenaChallenge) {
            getGame().getMap().makeBarrierPeakBorder();
        }
    }

    public Pilot getActivePilot() {
        return activePilot;
    }

    public void setActivePilot(Pilot activePilot) {
        this.activePilot = activePilot;
    }

    /**
     * Built on first use from getGame(), so it must not be read before a game is set.
     */
    public List<Pilot> getAllPilotsCache() {
        if (allPilotsCache == null) {
            allPilotsCache = getGame().getAllPilots();
        }

        return allPilotsCache;
    }

    public void setAllPilotsCache(List<Pilot> allPilotsCache) {
        this.allPilotsCache = allPilotsCache;
    }

    public String getCurrentActionMode() {
        return currentActionMode;
    }

    public void setCurrentActionMode(String currentActionMode) {
        this.currentActionMode = currentActionMode;
    }

    @Override
    public CommonControl getRoot() {
        return this;
    }

    public Map<Terrain, Color> getColorTerrainMap() {
        return colorTerrainMap;
    }

    public void setColorTerrainMap(Map<Terrain, Color> colorTerrainMap) {
        this.colorTerrainMap = colorTerrainMap;
    }

    /**
     * Only arena challenges are placed here; other types return true unchanged. Each of this
     * client's pilots on the first two sides is put near its side's friendly edge and turned to
     * the side's start orientation. It returns false as soon as one pilot cannot be placed.
     */
    public boolean placePilotsOnMap(ServerClient client) {
        if (getGame().getGameType() == Game.GameType.ArenaChallenge) {
            int columns = getGame().getMap().getColumns();

            for (Team team : getGame().getSides().get(0).getTeams()) {
                if (team.getServerClient() == client) {
                    for (Pilot pilot : team.getPilots()) {
                        Terrain terrain;
                        if (pilot.getTeam().getSide().getFriendlyLineDirection() == Side.FriendlyLineDirection.WEST) {
                            terrain = getRandomTerrain(0, 6, 0, columns / 2);
                        } else {
                            // For 30 columns an east-side pilot tries columns 29 down to 24 first,
                            // then random columns in the right half.
                            terrain = getRandomTerrain(columns - 1, columns - 7, columns / 2, columns - 1);
                        }
                        if (terrain == null) {
                            return false;
                        }
                        pilot.getMech().setTerrain(terrain);
                        pilot.getMech().setOrientation(pilot.getTeam().getSide().getStartOrientation());
                    }
                }
            }

            for (Team team : getGame().getSides().get(1).getTeams()) {
                if (team.getServerClient() == client) {
                    for (Pilot pilot : team.getPilots()) {
                        Terrain terrain;
                        if (pilot.getTeam().getSide().getFriendlyLineDirection() == Side.FriendlyLineDirection.WEST) {
                            terrain = getRandomTerrain(0, 6, 0, columns / 2);
                        } else {
                            terrain = getRandomTerrain(columns - 1, columns - 7, columns / 2, columns - 1);
                        }
                        if (terrain == null) {
                            return false;
                        }
                        pilot.getMech().setTerrain(terrain);
                        pilot.getMech().setOrientation(pilot.getTeam().getSide().getStartOrientation());
                    }
                }
            }
        }
        return true;
    }

    /**
     * Finds a free cell in three stages. First one cell per column is tried from startX towards
     * endX. Then 5 random cells between minX and maxX are tried. Last, any placeable cell on the
     * whole map is taken, or null if there is none. Loop values are 0-based, while getTerrain
     * takes coordinates from 1.
     */
    public Terrain getRandomTerrain(int startX, int endX, int minX, int maxX) {
        int rows = getGame().getMap().getRows();

        //Try near edge
        if (startX < endX) {
            for (int x = startX; x < endX; x++) {
                // Averaging two rolls favours the middle rows: with 20 rows both values are 0 to
                // 19, and a result near 9 or 10 is far more likely than 0 or 19.
                int y = (Game.getRandom().nextInt(rows) + Game.getRandom().nextInt(rows)) / 2;
                Terrain terrain = getGame().getMap().getTerrain(x + 1, y + 1);
                if (terrain.getDescription().canPlaceMech()) {
                    return terrain;
                }
            }
        } else {
            for (int x = startX; x > endX; x--) {
                int y = (Game.getRandom().nextInt(rows) + Game.getRandom().nextInt(rows)) / 2;
                Terrain terrain = getGame().getMap().getTerrain(x + 1, y + 1);
                if (terrain.getDescription().canPlaceMech()) {
                    return terrain;
                }
            }
        }
        //Try random
        for (int x = 0; x < 5; x++) {
            // nextInt(maxX - minX) + 1 + minX gives 1-based columns from minX + 1 to maxX, so with
            // minX 0 and maxX 15 a column from 1 to 15.
            Terrain terrain = getGame().getMap().getTerrain(Game.getRandom().nextInt(maxX - minX) + 1 + minX, Game.getRandom().nextInt(rows) + 1);
            if (terrain.getDescription().canPlaceMech()) {
                return terrain;
            }
        }

        //Pick random available
        List<Terrain> list = new ArrayList<Terrain>();

        for (Terrain ter : getGame().getMap().getAllTerrains()) {
            if (ter.getDescription().canPlaceMech()) {
                list.add(ter);
            }
        }

        if (list.isEmpty()) {
            return null;
        }

        return list.get(Game.getRandom().nextInt(list.size()));
    }

    public void positionMechs(ServerClient client) {
        // the placement panels need the map clicks, also while a menu operation is handled
        setHandleEvents(true);
        Pilot original = getActivePilot();
        // Only mechs without terrain are placed. Each one is first turned to its side's start
        // orientation, then the client picks a cell, the mechs are repainted so the placed one
        // shows, and the client picks a rotation.
        for (Pilot pilot : client.getPilots()) {
            if (pilot.getMech().getTerrain() == null) {
                pilot.getMech().setOrientation(pilot.getTeam().getSide().getStartOrientation());

                setActivePilot(pilot);
                new PickPositionPanelControl(this, pilot).start();
                refreshMechs();
                new RotatePanelControl(this, pilot).start();
            }
        }
        // The previous active pilot is restored after all placements.
        setActivePilot(original);
    }

    @Override
    public UUID getClientIdentifier() {
        return null;
    }

    public STATE getState() {
        return state;
    }

    /**
     * Every state change fires gameStateChanged, including setting the same state again.
     */
    public void setState(STATE state) {
        this.state = state;
        executeCallback("gameStateChanged");
    }

    /**
     * If the creator leaves during setup, every other client is disconnected first. Then the
     * leaving client's controls are stopped and its view is closed. If others remain in a running
     * game, that client's pilots escape. The last one leaving ends the game and cancels this
     * control.
     */
    public void disconnectClient(ServerClient client) {

        if (getState() == STATE.CREATING || getState() == STATE.JOINABLE) {
            if (client == Server.getActive().getCreatorClient()) {
                for (ServerClient otherClient : new ArrayList<ServerClient>(Server.getActive().getClients().values())) {
                    if (otherClient != Server.getActive().getCreatorClient()) {
                        disconnectClient(otherClient);
                    }
                }
            }
        }

        // while others play on, the rounds go on, all else waiting on this player ends
        boolean othersStay = Server.getActive().getClients().values().size() > 1;
        // A copy is iterated, so the loop is unaffected by any change that stopping a control
        // makes to the registry.
        for (CommonControl control : new ArrayList<CommonControl>(getControlRegistry().values())) {
            ServerTicket serverTicket = control.getServerTicket();
            if (serverTicket.getClientIdentifier() != null && serverTicket.getClientIdentifier().equals(client.getClientId())) {
                // A panel the round loop is blocked on is stopped without halting threads while
                // other players remain, so the loop can go on; the flag is reset after each stop.
                CommonControl.setHaltingThreads(!othersStay || control.blockingThread != mainLoopThread);
                control.stop();
                CommonControl.setHaltingThreads(false);
            }
        }
        closeView(new ServerTicket(client.getClientId(), getControlIdentifier()));
        if (othersStay && getState() == STATE.RUNNING) {
            // the pilots of a player who leaves leave the battle with him
            for (Pilot pilot : client.getPilots()) {
                pilot.escape();
            }
        }

        // With more than one client still counted, only a disconnect callback is fired; otherwise
        // the game is marked ENDED and every control except ServerControl is stopped.
        if (Server.getActive().getClients().values().size() > 1) {
            executeCallback("disconnect", Arrays.asList(client));
        } else {
            setState(STATE.ENDED);
            for (CommonControl control : new ArrayList<CommonControl>(getControlRegistry().values())) {
                if (!ServerControl.class.isInstance(control)) {
                    CommonControl.setHaltingThreads(true);
                    control.stop();
                    CommonControl.setHaltingThreads(false);
                }
            }
            cancel();
            executeCallback("gameEnded", Arrays.asList(client));
        }
    }

    public void setSaveGameRequestorClient(ServerClient saveGameRequestorClient) {
        this.saveGameRequestorClient = saveGameRequestorClient;
    }

    public ServerClient getSaveGameRequestorClient() {
        return saveGameRequestorClient;
    }

    public void setLastAutosaveRound(long lastAutosaveRound) {
        this.lastAutosaveRound = lastAutosaveRound;
    }

    public long getLastAutosaveRound() {
        return lastAutosaveRound;
    }

}

/*
 * Loads a saved game. loadGame checks whether the file starts as XML and then either deserializes
 * it with XStream or takes the binary path, which always fails with a LoaderException. The XStream
 * set-up pulls in the game-save settings of the pilot, mech, map and unit loaders and adds aliases
 * for game, side, team and each action class. The game arrives wrapped in a header whose type and
 * version go through converters before the body is taken, and the game is then rebuilt from what
 * was stored.
 */
package access;

import access.converter.HeaderTypeConverter;
import access.converter.HeaderVersionConverter;

import com.thoughtworks.xstream.XStream;

import control.AbstractAction;
import control.AbstractWaitAction;
import control.FireTerrainAction;
import control.MoveAction;
import control.StandAction;
import control.SurrenderAction;
import control.SwivelAction;
import control.TurnAction;
import control.TurnLeftAction;
import control.TurnRightAction;
import control.WaitOnCallAction;
import control.WaitOnEnemyAction;
import control.WaitOnEnemyVisibleAction;
import control.WaitOnHeatAction;
import control.WaitOnMoveAction;
import control.WaitOnRecycleAllWeaponsAction;
import control.WaitOnRecycleArmsAndLegsAction;
import control.WaitOnRecycleNextWeaponAction;
import control.WaitOnTimeAction;
import control.WaitOnWeaponAction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.logging.Level;

import model.Game;
import model.Side;
import model.Team;

import services.Server;

/**
 * Loads XML format save files only, original Mechforce games can not be read.
 */
public class GameLoader  extends AbstractLoader {
	
	/**
	 * Creates a new loader on each call, so the file set here is the only state the chosen load
	 * path reads.
	 */
	public static Game loadGame(File file) 
	throws FileNotFoundException, IOException, LoaderException {
		Server.getActive().getLogger().log(
				Level.INFO, "Loading saved game " + file.getName());
		GameLoader loader = new GameLoader();
		loader.setFile(file);
		Game game;
		if (GameLoader.isXMLFile(file)) {
			game = loader.loadXML();
		}
		else {
			game = loader.load();
		}
		return game;
	}
	
	/**
	 * Opens the file itself and closes it in finally, whether the parse returns or throws.
	 */
	protected Game load() 
	throws FileNotFoundException, IOException, LoaderException {		
		FileInputStream fileInputStream = new FileInputStream(getFile());
		try {
			return load(fileInputStream);
		}
		finally {
			fileInputStream.close();
		}
	}
	
	protected Game load(
			FileInputStream fileInputStream) 
	throws LoaderException {
		// Binary save files are not supported, so every call on this path ends here.
		throw new LoaderException("Can't read original Mechforce games ");
	}
	
	/**
	 * Element names set here have to match what GameSaver.configureXStream writes, or saved games
	 * will not read back. The fields omitted on Team and AbstractAction are neither written nor
	 * read.
	 */
	public static void configureXStream(XStream xstream) {
		PilotLoader.configureXStreamGameSave(xstream);
		MechLoader.configureXStreamGameSave(xstream);
		MapLoader.configureXStreamGameSave(xstream);
		UnitLoader.configureXStreamGameSave(xstream);
		
		xstream.alias("game", Game.class);
		xstream.alias("side", Side.class);
		xstream.alias("team", Team.class);
		xstream.omitField(Team.class, "side");
		xstream.omitField(Team.class, "serverClient");
		
		xstream.omitField(AbstractAction.class, "gameControl");
		xstream.alias("abstractWait", AbstractWaitAction.class);
		xstream.alias("waitOnCall", WaitOnCallAction.class);
		xstream.alias("waitOnEnemy", WaitOnEnemyAction.class);
		xstream.alias("waitOnEnemyVisible", WaitOnEnemyVisibleAction.class);
		xstream.alias("waitOnHeat", WaitOnHeatAction.class);
		xstream.alias("waitOnMove", WaitOnMoveAction.class);
		xstream.alias("waitOnRecycleAllWeapons", WaitOnRecycleAllWeaponsAction.class);
		xstream.alias("waitOnRecycleArmsAndLegs", WaitOnRecycleArmsAndLegsAction.class);
		xstream.alias("waitOnRecycleNextWeapon", WaitOnRecycleNextWeaponAction.class);
		xstream.alias("waitOnTime", WaitOnTimeAction.class);
		xstream.alias("surrender", SurrenderAction.class);
		xstream.alias("waitOnWeapon", WaitOnWeaponAction.class);
		xstream.alias("fireTerrain", FireTerrainAction.class);
		xstream.alias("move", MoveAction.class);
		xstream.alias("stand", StandAction.class);
		xstream.alias("swivel", SwivelAction.class);
		xstream.alias("turn", TurnAction.class);
		xstream.alias("turnLeft", TurnLeftAction.class);
		xstream.alias("turnRight", TurnRightAction.class);
	}
	
	protected Game loadXML() 
	throws FileNotFoundException, IOException {		
		FileInputStream fileInputStream = new FileInputStream(getFile());
		try {
			XStream xstream = new XStream();
			// Deserialization is limited to the default security set plus classes in the model,
			// control and access packages; a type outside them in the file makes fromXML fail.
			XStream.setupDefaultSecurity(xstream);
			xstream.allowTypesByWildcard(
					new String[] {"model.**", "control.**", "access.**"});
			configureXStream(xstream);
			// The root element of a game file is "MechFight". The two converters below are given
			// the expected type "GAME" and the version 1, each with the message used when the
			// header does not fit.
			xstream.alias("MechFight", FileHeader.class);
			xstream.registerLocalConverter(
					FileHeader.class, "type", 
					new HeaderTypeConverter("GAME", "Not a valid gamefile !"));
			xstream.registerLocalConverter(
					FileHeader.class, "version", 
					new HeaderVersionConverter(1, "Gamefile too new !"));
			FileHeader saverHeader = (FileHeader) xstream.fromXML(fileInputStream);
			Game game = (Game) saverHeader.getBody();
			// Fields omitted in configureXStream are not present in the file, so this runs before
			// the game is handed back.
			game.reconstructAfterXMLLoad();
			return game;
		}
		finally {
			fileInputStream.close();
		}
	}
}

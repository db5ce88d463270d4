/*
 * Writes a game to an XML save file. configureXStream combines the game-save settings of the
 * pilot, mech, map and unit savers with aliases for game, side, team and each action class.
 * saveGameXML wraps the game in a header tagged GAME, version 1, and hands it to
 * AbstractSaver.save; GameLoader checks those same two header values when it reads the file.
 */
package access;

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
import java.io.IOException;
import java.util.logging.Level;

import model.Game;
import model.Side;
import model.Team;

import services.Server;

/**
 * Saves games in XML format.
 */
public class GameSaver extends AbstractSaver {
	
	/**
	 * Aliases here fix the element names in the file, so a renamed alias must also change in
	 * GameLoader.configureXStream. The fields omitted on Team and AbstractAction are not written.
	 */
	public static void configureXStream(XStream xstream) {
		PilotSaver.configureXStreamGameSave(xstream);
		MechSaver.configureXStreamGameSave(xstream);
		MapSaver.configureXStreamGameSave(xstream);
		UnitSaver.configureXStreamGameSave(xstream);
		
		xstream.alias("game", Game.class);
		xstream.alias("side", Side.class);
		xstream.alias("team", Team.class);
		xstream.omitField(Team.class, "side");
		xstream.omitField(Team.class, "serverClient");
		
		xstream.alias("abstract", AbstractAction.class);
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
	
	public static void saveGameXML(Game game, File file) throws IOException {
		Server.getActive().getLogger().log(
				Level.INFO, "Saving game " + file.getName());
		// A new XStream is built on each call, so no settings carry over between saves.
		XStream xstream = new XStream();
		configureXStream(xstream);
		FileHeader saverHeader = new FileHeader();
		saverHeader.setType("GAME");
		// Must stay equal to the version GameLoader passes to its HeaderVersionConverter.
		saverHeader.setVersion(1);
		saverHeader.setBody(game);
		AbstractSaver.save(file, xstream, saverHeader);
	}
}

package access;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import model.Contract;
import model.Unit;
import model.UnitStore;
import model.UnitStoreItem;

import services.Server;

/**
 * This saves a unit to its file
 */
public class UnitSaver extends AbstractSaver {

	
	/**
	 * Configure the given xStream object for saving a unit in the game save
	 * @param xStream
	 */
	public static void configureXStreamGameSave (XStream xStream) {
		// Must stay identical to UnitLoader.configureXStreamGameSave. The loader is not written;
		// UnitLoader.loadUnit sets it again after reading.
		xStream.alias("unit", Unit.class);
		xStream.omitField(Unit.class, "loader");
		xStream.alias("store", UnitStore.class);
		xStream.alias("item", UnitStoreItem.class);
		xStream.alias("contract", Contract.class);
	}
	
	/**
	 * Configure the given xStream object for saving a unit as xml.
	 * @param xStream
	 */
	public static void configureXStream (XStream xStream) {
		configureXStreamGameSave(xStream);
		PilotSaver.configureXStream(xStream);
		MechSaver.configureXStream(xStream);
	}
	
	/**
	 * Saves a unit as a xml file.
	 */
	public static void saveUnitXML(Unit unit, File file) throws IOException {
		Server.getActive().getLogger().log(Level.INFO, "Saving unit " + file.getName());
		XStream xStream = new XStream();
		configureXStream(xStream);
		FileHeader header =  new FileHeader();
		// The type must stay "UNIT" and the version at least 1. Otherwise UnitLoader.loadXML
		// rejects the file.
		header.setType("UNIT");
		header.setVersion(1);
		header.setBody(unit);
		
		save(file, xStream, header); 
	}
}

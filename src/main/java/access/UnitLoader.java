/*
 * Reads a unit from either a fixed-layout big-endian binary file or an XML save wrapped in a
 * FileHeader, choosing the path in loadUnit. The binary path consumes one stream strictly in file
 * order. Header words fill the Unit and its Contract, and stock words fill a UnitStore. A
 * PilotLoader per character record and a MechLoader per mech record then read the rest, and mechs
 * are linked to pilots by mech number. Each sub-loader is handed this loader and kept among its
 * children. The XML path limits which types XStream may create, checks the header type and
 * version, then unwraps the body.
 */
package access;

import access.converter.HeaderTypeConverter;
import access.converter.HeaderVersionConverter;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import model.Affiliation;
import model.Contract;
import model.Mech;
import model.Pilot;
import model.Technican;
import model.Unit;
import model.UnitStore;
import model.UnitStoreItem;

import services.Server;
import services.Utility;

/**
 * Loads a specific unit from a file
 */
public class UnitLoader extends AbstractLoader {

	/**
	 * Holds the 50 words read from offsets 54 to 153, and the initial capacity matches that count.
	 * load appends to this list instead of replacing it.
	 */
	private List<Integer> pilotMechStatusBits = new ArrayList<Integer>(50);
	
	/**
	 * Static entry point to load a specific unit from file
	 * @param unitFile
	 * @return
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws LoaderException
	 */
	public static Unit loadUnit (File unitFile) throws FileNotFoundException, IOException, LoaderException {
		Server.getActive().getLogger().log(Level.INFO, "Loading unit " + unitFile.getName());
		UnitLoader loader = new UnitLoader();
		loader.setFile(unitFile);
		Unit unit;
		
		// XML is tested first, so the binary parser only sees files that are not XML and that pass
		// the size check in isUnitFile.
		if (isXMLFile(unitFile)) {
			unit = loader.loadXML();
		} else if (isUnitFile(unitFile)) {
			unit = loader.load();
		} else throw new LoaderException("Not a Unit File");
		
		// The unit keeps a reference to the loader that built it. The XStream configuration omits
		// this field, so it is neither written nor read back.
		unit.setLoader(loader);
		return unit;
	}
	
	/**
	 * @return <code>true</code> if the given file has is a unit file
	 */
	public static boolean isUnitFile(File file) {
		// The fixed-size part of the layout documented on load adds up to 418 bytes: 54 header
		// bytes, 100 status bytes, 256 stock bytes and 8 for cash and unique number. Anything at
		// least that long is accepted without looking at its content, and anything shorter only
		// counts if it is XML.
		if (file.length() >= 418)
			return true;
		else
			try {
				return isXMLFile(file);
			} catch (IOException e) {
				// An unreadable file is logged and reported as not a unit file instead of letting
				// the IOException propagate.
				Server.getActive().getLogger().log(Level.WARNING, "Error accessing file " + file.getName(), e);
				return false;
			}
	}
	
	/**
	 * Loads the previously loaded file
	 * @return the unit of the given file
	 * @throws FileNotFoundException
	 * @throws IOException
	 * @throws LoaderException
	 */
	protected Unit load() throws FileNotFoundException, IOException, LoaderException {
		// The stream is closed in the finally block, so an EOF or parse error still releases the
		// file.
		FileInputStream input = new FileInputStream(getFile());
		try {
			return load(input);
		} finally {
			input.close();
		}
	}
	
	/**
	 * <table>
	 * <caption>Bytes come always in Big Endian order</caption>
	 * <tr><th>Size</th><th>Offset</th><th>Description</th></tr>
	 * <tr><td>20bytes</td><td>0</td><td>Name of unit</td></tr>
	 * <tr><td>2byte</td><td>20</td><td>count of pilots</td></tr>
	 * <tr><td>2byte</td><td>22</td><td>count of mechs</td></tr>
	 * <tr><td>2byte</td><td>24</td><td>affiliation of house</td></tr>
	 * <tr><td>2byte</td><td>26</td><td>if is a house unit</td></tr>
	 * <tr><td>2byte</td><td>28</td><td>number of fights</td></tr>
	 * <tr><td>2byte</td><td>30</td><td>number of wins</td></tr>
	 * <tr><td>2byte</td><td>32</td><td>number of looses</td></tr>
	 * <tr><td>2byte</td><td>34</td><td>unknown</td></tr>
	 * 
	 * 
	 * <tr><td>2byte</td><td>36</td><td>contract fee</td></tr>
	 * <tr><td>2byte</td><td>38</td><td>sharing personal salvage</td></tr>
	 * <tr><td>2byte</td><td>40</td><td>unknown</td></tr>
	 * <tr><td>2byte</td><td>42</td><td>combat points remaining</td></tr>
	 * <tr><td>2byte</td><td>44</td><td>unrepaired percent</td></tr>
	 * <tr><td>2byte</td><td>46</td><td>salvage percent</td></tr>
	 * <tr><td>2byte</td><td>48</td><td>unknown</td></tr>
	 * <tr><td>2byte</td><td>50</td><td>npc unit</td></tr>
	 * <tr><td>2byte</td><td>52</td><td>reputation</td></tr>
	 * <tr><td>100byte</td><td>54</td><td>pilot-mech-status bits</td></tr>
	 * 
	 * 
	 * <tr><td>2byte</td><td>154</td><td>Stock of Cockpit</td></tr>
	 * <tr><td>2byte</td><td>156</td><td>Stock of Sensors</td></tr>
	 * <tr><td>2byte</td><td>158</td><td>Stock of Lifesupport</td></tr>
	 * <tr><td>8byte</td><td>...</td><td>Stock of Gyros</td></tr>
	 * <tr><td>2byte</td><td>...</td><td>Stock of HeatSinks</td></tr>
	 * <tr><td>2byte</td><td>...</td><td>Stock of JumpJets</td></tr>
	 * <tr><td>2byte</td><td>...</td><td>unknown</td></tr>
	 * <tr><td>16byte</td><td>...</td><td>Stock of Jointsystem</td></tr>
	 * <tr><td>2byte</td><td>...</td><td>Stock of Armor</td></tr>
	 * <tr><td>2byte</td><td>...</td><td>Stock of Structure</td></tr>
	 * <tr><td>79*2byte</td><td>...</td><td>Stocks of Engines</td></tr>
	 * <tr><td>17*2byte</td><td>...</td><td>Stocks of Weapons</td></tr>
	 * <tr><td>12*2byte</td><td>...</td><td>Stocks of Ammo</td></tr>
	 * 
	 * 
	 * <tr><td>4byte</td><td>...</td><td>Cash</td></tr>
	 * <tr><td>4byte</td><td>...</td><td>Unique Number</td></tr>
	 * 
	 * <tr><td>...</td><td>...</td><td>pilots, followed by mechs</td></tr>
	 * </table>
	 */
	protected Unit load (FileInputStream input) throws IOException, LoaderException {
		// Every read below advances the same stream, so the order of the calls is the file layout.
		// Moving, adding or removing a read shifts every later field.
		Unit unit = new Unit();
		
		byte[] name = new byte[20];
		if (input.read(name) == -1)
			throw new EOFException("Unexpected end of file at offset " + input.getChannel().position());
		// A result of 0 is replaced by length + 1, so the name then spans all 20 bytes (21 - 1).
		// Any other result r yields the first r - 1 bytes. The bytes are decoded with the platform
		// default charset.
		int firstZero = Utility.indexOf(name, 0);
		if (firstZero == 0)
			firstZero = name.length + 1;
		unit.setName(new String(name, 0, firstZero - 1));
		
		// Both counts are used only after the store section, where they bound the character and
		// mech loops.
		int numPilots = Utility.readBigEndianWord(input);
		int numMechs = Utility.readBigEndianWord(input);
		unit.setAffiliation(Affiliation.lookup(Utility.readBigEndianWord(input)));
		// Flag words count as true for any value above zero, here and for salvage sharing and the
		// npc flag.
		unit.setDedicatedHouseUnit(Utility.readBigEndianWord(input) > 0);
		unit.setNumberOfFights(Utility.readBigEndianWord(input));
		unit.setNumberOfWins(Utility.readBigEndianWord(input));
		unit.setNumberOfLosses(Utility.readBigEndianWord(input));
		// The unknown words at offsets 34, 40 and 48 are still consumed, so the later fields stay
		// aligned.
		skipUnknownBytes(input, 2);
		unit.setContract(new Contract());
		unit.getContract().setFee(Utility.readBigEndianWord(input));
		unit.getContract().setShareOfPersonalSalvage(Utility.readBigEndianWord(input) > 0);
		skipUnknownBytes(input, 2);
		unit.getContract().setRemainingCombatPoints(Utility.readBigEndianWord(input));
		unit.getContract().setNotRepairPercent(Utility.readBigEndianWord(input));
		unit.getContract().setSalavagePercent(Utility.readBigEndianWord(input));
		Utility.readBigEndianWord(input); /* unknown */
		unit.setNpcUnit(Utility.readBigEndianWord(input) > 0);
		unit.setReputation(Utility.readBigEndianWord(input));
		// The 50 status words are kept on this loader, not on the unit, and each PilotLoader and
		// MechLoader is given this loader through setUnitLoader.
		for (int i = 0; i < 50; i++) /* Read pilot-mech status bits */
			getPilotMechStatusBits().add(Utility.readBigEndianWord(input));
		
		// Stock words start at offset 154 and are keyed by name. The four gyro words and the eight
		// joint words make up the 8-byte and 16-byte entries of the layout table.
		UnitStore store = new UnitStore();
		unit.setUnitStore(store);
		store.setQuantity("Cockpit", Utility.readBigEndianWord(input));
		store.setQuantity("Sensors", Utility.readBigEndianWord(input));
		store.setQuantity("LifeSupport", Utility.readBigEndianWord(input));
		store.setQuantity("Gyro1Ton", Utility.readBigEndianWord(input));
		store.setQuantity("Gyro2Ton", Utility.readBigEndianWord(input));
		store.setQuantity("Gyro3Ton", Utility.readBigEndianWord(input));
		store.setQuantity("Gyro4Ton", Utility.readBigEndianWord(input));
		store.setQuantity("HeatSinks", Utility.readBigEndianWord(input));
		store.setQuantity("JumpJetPorts", Utility.readBigEndianWord(input));
		// Skips the unknown word that follows the jump jet stock.
		input.skip(2);
		store.setQuantity("ShoulderJoint", Utility.readBigEndianWord(input));
		store.setQuantity("UpperArmActuator", Utility.readBigEndianWord(input));
		store.setQuantity("LowerArmActuator", Utility.readBigEndianWord(input));
		store.setQuantity("HandActuator", Utility.readBigEndianWord(input));
		store.setQuantity("HipJoint", Utility.readBigEndianWord(input));
		store.setQuantity("ThighActuator", Utility.readBigEndianWord(input));
		store.setQuantity("LowerLegActuator", Utility.readBigEndianWord(input));
		store.setQuantity("FootActuator", Utility.readBigEndianWord(input));
		store.setQuantity("Armor", Utility.readBigEndianWord(input));
		store.setQuantity("InternalStructure", Utility.readBigEndianWord(input));
		// Engine stocks are keyed Engines0 through Engines78.
		for (int i = 0; i < 79; i++) 
			store.setQuantity("Engines" + i, Utility.readBigEndianWord(input));
		
		store.setQuantity("AutoCannon2", Utility.readBigEndianWord(input));
		store.setQuantity("AutoCannon5", Utility.readBigEndianWord(input));
		store.setQuantity("AutoCannon10", Utility.readBigEndianWord(input));
		store.setQuantity("AutoCannon20", Utility.readBigEndianWord(input));
		store.setQuantity("MachineGun", Utility.readBigEndianWord(input));
		store.setQuantity("LRM5Rack", Utility.readBigEndianWord(input));
		store.setQuantity("LRM10Rack", Utility.readBigEndianWord(input));
		store.setQuantity("LRM15Rack", Utility.readBigEndianWord(input));
		store.setQuantity("LRM20Rack", Utility.readBigEndianWord(input));
		store.setQuantity("SRM2Rack", Utility.readBigEndianWord(input));
		store.setQuantity("SRM4Rack", Utility.readBigEndianWord(input));
		store.setQuantity("SRM6Rack", Utility.readBigEndianWord(input));
		store.setQuantity("SmallLaser", Utility.readBigEndianWord(input));
		store.setQuantity("MediumLaser", Utility.readBigEndianWord(input));
		store.setQuantity("LargeLaser", Utility.readBigEndianWord(input));
		store.setQuantity("Flamer", Utility.readBigEndianWord(input));
		store.setQuantity("PlasmaCannon", Utility.readBigEndianWord(input));

		// Each ammo key is a weapon key prefixed with Ammo, covering the first twelve weapons
		// above.
		store.setQuantity("AmmoAutoCannon2", Utility.readBigEndianWord(input));
		store.setQuantity("AmmoAutoCannon5", Utility.readBigEndianWord(input));
		store.setQuantity("AmmoAutoCannon10", Utility.readBigEndianWord(input));
		store.setQuantity("AmmoAutoCannon20", Utility.readBigEndianWord(input));
		store.setQuantity("AmmoMachineGun", Utility.readBigEndianWord(input));
		store.setQuantity("AmmoLRM5Rack", Utility.readBigEndianWord(input));
		store.setQuantity("AmmoLRM10Rack", Utility.readBigEndianWord(input));
		store.setQuantity("AmmoLRM15Rack", Utility.readBigEndianWord(input));
		store.setQuantity("AmmoLRM20Rack", Utility.readBigEndianWord(input));
		store.setQuantity("AmmoSRM2Rack", Utility.readBigEndianWord(input));
		store.setQuantity("AmmoSRM4Rack", Utility.readBigEndianWord(input));
		store.setQuantity("AmmoSRM6Rack", Utility.readBigEndianWord(input));
		
		// Cash and unique number are the last fixed fields, ending at byte 418, where the
		// character records begin.
		unit.setCbills(Utility.readBigEndianLongWord(input));
		unit.setUniqueID(Utility.readBigEndianLongWord(input));
		
		// numPilots counts every character record, technicians included, so pilots can end up
		// shorter than numPilots.
		List<Pilot> pilots = new ArrayList<Pilot>(numPilots);
		Map<Integer, Pilot> pilotByMechNumber = new HashMap<Integer, Pilot>();
		List<Technican> technicans = new ArrayList<Technican>();
		for (int i = 0; i < numPilots; i++) {
			PilotLoader pilotLoader = new PilotLoader();
			pilotLoader.setUnitLoader(this);
			// Each record is read by a fresh PilotLoader that continues on the same stream, and
			// whether it is a technician decides which list it joins.
			model.Character tempCharacter = pilotLoader.load(input);
			if (tempCharacter.isTechnican())
				technicans.add((Technican) tempCharacter);
			else {
				pilots.add((Pilot)tempCharacter);
				// Only pilots are indexed by mech number. If two pilots share a number, the later
				// one replaces the earlier in the map and only it can receive that mech.
				pilotByMechNumber.put(pilotLoader.getMechNumberWithinUnit(), (Pilot) tempCharacter);
			}
			getChildren().add(pilotLoader);
		}
		List<Mech> mechs = new ArrayList<Mech>(numMechs);
		// Mech records follow all character records in the file, so this loop has to run after the
		// pilot loop.
		for (int i = 0; i < numMechs; i++) {
			MechLoader mechLoader = new MechLoader();
			mechLoader.setUnitLoader(this);
			Mech mech = mechLoader.load(input);
			mechs.add(mech);
			getChildren().add(mechLoader);
			// A mech whose number matches no pilot stays in mechs without a pilot. For example,
			// pilots numbered 1 and 2 with mechs numbered 1, 2 and 3 leave the third mech
			// unassigned.
			Pilot pilot = pilotByMechNumber.get(mechLoader.getMechNumberWithinUnit());
			if (pilot != null)
				pilot.setMech(mech);
		}
		
		unit.setPilots(pilots);
		unit.setTechnicans(technicans);
		unit.setMechs(mechs);
		
		return unit;
	}
	
	public void setPilotMechStatusBits(List<Integer> pilotMechStatusBits) {
		this.pilotMechStatusBits = pilotMechStatusBits;
	}

	public List<Integer> getPilotMechStatusBits() {
		return pilotMechStatusBits;
	}


	/**
	 * Identical to UnitSaver.configureXStreamGameSave. The element names here must match what the
	 * saver writes, or saved units will not read back.
	 */
	public static void configureXStreamGameSave (XStream xStream) {
		xStream.alias("unit", Unit.class);
		xStream.omitField(Unit.class, "loader");
		xStream.alias("store", UnitStore.class);
		xStream.alias("item", UnitStoreItem.class);
		xStream.alias("contract", Contract.class);
	}
	
	/**
	 * Configure the given xStream object for loading a unit from xml.
	 * @param xStream
	 */
	public static void configureXStream (XStream xStream) {
		// Uses the saver-side configuration for pilots and mechs, so reading and writing share the
		// same mappings for nested objects.
		configureXStreamGameSave(xStream);
		PilotSaver.configureXStream(xStream);
		MechSaver.configureXStream(xStream);
	}
	
	/**
	 * Loads the previously set xml file to a unit
	 * @return The unit saved to this xml file
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	protected Unit loadXML() throws FileNotFoundException, IOException {
		FileInputStream input = new FileInputStream(getFile());
		try {
			// A new XStream per call means the header converters registered below apply only to
			// this load.
			XStream xStream = new XStream();
			restrictTypes(xStream);
			configureXStream(xStream);
			// The root element MechFight maps to FileHeader, whose body carries the unit, matching
			// the header UnitSaver writes.
			xStream.alias("MechFight", FileHeader.class);
			// type must read exactly UNIT and version must be at least 1, otherwise a
			// LoaderRuntimeException with the given message aborts parsing. UnitSaver writes UNIT
			// and 1.
			xStream.registerLocalConverter(FileHeader.class, "type", new HeaderTypeConverter("UNIT", "Not a valid unitfile !"));
			xStream.registerLocalConverter(FileHeader.class, "version", new HeaderVersionConverter(1, "Unitfile too new !"));
			// If the body is not a Unit, the cast throws ClassCastException.
			Unit unit = (Unit) ((FileHeader) xStream.fromXML(input)).getBody();
			// Runs only once the whole object graph has been built by XStream.
			unit.reconstructAfterXMLLoad();
			return unit;
		} finally {
			input.close();
		}
	}

	/**
	 * Limits the types the given xStream object may create to the model,
	 * the file header and plain values and collections.
	 */
	private static void restrictTypes(XStream xStream) {
		// NONE denies every type first, and the following calls add the exceptions, where model.**
		// covers the model package and all its subpackages. A unit graph containing any other
		// type, such as a new class outside model, fails to load until it is allowed here.
		xStream.addPermission(NoTypePermission.NONE);
		xStream.addPermission(NullPermission.NULL);
		xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xStream.addPermission(ArrayTypePermission.ARRAYS);
		xStream.allowTypes(new Class[] { FileHeader.class, String.class });
		xStream.allowTypeHierarchy(Collection.class);
		xStream.allowTypeHierarchy(Map.class);
		xStream.allowTypesByWildcard(new String[] { "model.**" });
	}
}

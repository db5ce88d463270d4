/*
 * Reads a pilot or warrior character from either a fixed-layout binary record or an XStream XML
 * file wrapped in a FileHeader. Each static entry point creates a fresh loader and takes the XML
 * path when the file reads as XML. Otherwise it checks the file length first. It then attaches the
 * loader to the resulting character. The binary path reads fields in strict sequence from one
 * stream, and for warrior files that same stream continues into a MechLoader for the pilot's mech.
 * Pilot status comes from a unit loader set beforehand, or, without one, from guesses based on the
 * pilot's own fields.
 */
package access;

import access.converter.AffiliationConverter;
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
import java.util.logging.Level;

import model.Affiliation;
import model.Character;
import model.CharacterAttribute;
import model.Mech;
import model.Pilot;
import model.Skill;
import model.Technican;

import services.Server;
import services.Utility;

public class PilotLoader extends AbstractLoader {
	
	/**
	 * Read from the binary record in load(FileInputStream); when no unit loader is set, a value
	 * above 49 marks the pilot as dispossessed.
	 */
	private int mechNumberWithinUnit;
	/**
	 * Optional; when set before loading, it supplies the status bits, indexed by the pilot index
	 * read from the record. Null means status is guessed from the record alone.
	 */
	private UnitLoader unitLoader;
	
	/**
	 * XML files skip the length check; binary files must pass isPilotFile, or a LoaderException is
	 * thrown before any bytes are parsed.
	 */
	public static Character loadPilot(File file) throws FileNotFoundException, IOException, LoaderException{
		Server.getActive().getLogger().log(Level.INFO,"Loading pilot "+file.getName());
		PilotLoader loader = new PilotLoader();
		loader.setFile(file);
		Character result;
		if(AbstractLoader.isXMLFile(file)){
			result = loader.loadXML();
		}else{
			if(!isPilotFile(file))
				throw new LoaderException("Not a Pilot File");
			result = loader.load();
		}
		// Lets the character reach the loader that built it; the XML configuration omits this
		// field, so it is never written.
		result.setLoader(loader);
		return result;
	}
	
	/**
	 * A length of exactly 128 bytes counts as a binary pilot record; any other length is accepted
	 * only if the file reads as XML, and an I/O error is logged and yields false.
	 */
	public static boolean isPilotFile(File file){
		if(file.length() == 128){
			return true;
		}else{
			try {
				return isXMLFile(file);
			} catch (IOException e) {
				Server.getActive().getLogger().log(Level.WARNING, "Error accessing file "+file.getName(), e);
				return false;
			}
		}
	}
	
	/**
	 * Differs from loadPilot only in using isWarriorFile and loadWarrior, so the binary pilot
	 * record is followed by a mech.
	 */
	public static Character loadWarrior(File file) throws FileNotFoundException, IOException, LoaderException{
		Server.getActive().getLogger().log(Level.INFO,"Loading warrior "+file.getName());
		PilotLoader loader = new PilotLoader();
		loader.setFile(file);
		Character result;
		if(AbstractLoader.isXMLFile(file)){
			result = loader.loadXML();
		}else{
			if(!isWarriorFile(file))
				throw new LoaderException("Not a Warrior File");
			result = loader.loadWarrior();
		}
		result.setLoader(loader);
		return result;
	}
	
	public static boolean isWarriorFile(File file){
		// Same test as isPilotFile, but with a binary length of 1032 bytes.
		if(file.length() == 1032){
			return true;
		}else{
			try {
				return isXMLFile(file);
			} catch (IOException e) {
				Server.getActive().getLogger().log(Level.WARNING, "Error accessing file "+file.getName(), e);
				return false;
			}
		}
	}
	
	protected Character load() throws FileNotFoundException, IOException,
	LoaderException {
		// The stream is closed in finally, even when parsing throws.
		FileInputStream fin = new FileInputStream(getFile());
		try {
			return load(fin);
		} finally {
			fin.close();
		}
	}
	
	protected Character loadWarrior() throws FileNotFoundException, IOException,
			LoaderException {
		FileInputStream fin = new FileInputStream(getFile());
		try {
			Character result = load(fin);
			// Technicians own no mech, so the rest of the file is not read for them.
			if(result.isTechnican())
				return result;
			
			MechLoader mechLoader = new MechLoader();
			mechLoader.setFile(getFile());
			// Reads from the same stream, continuing right after the pilot record, so the pilot
			// has to be read first.
			Mech mech = mechLoader.load(fin);
			getChildren().add(mechLoader);
			((Pilot)result).setMech(mech);
			return result;
		} finally {
			fin.close();
		}
	}

	/**
	 * Reads every field in one fixed order; inserting, dropping or reordering a read shifts all
	 * later fields. Skipped ranges are consumed but not interpreted.
	 */
	protected Character load(FileInputStream fin) throws IOException, LoaderException {
		Pilot result = new Pilot();
		result.initializeNewCharacter();
		skipUnknownBytes(fin, 4);
		byte[] buffer = new byte[12];
		if(fin.read(buffer) == -1)
			throw new EOFException("Unexpected end of file at offset "+fin.getChannel().position());
		// A result n takes the first n-1 bytes as the name; 0 is treated as no terminator, so len
		// becomes 13 and all 12 bytes are used.
		int len = Utility.indexOf(buffer, 0);
		if(len==0)
			len=buffer.length+1;
		result.setName(new String(buffer,0,len-1));
		skipUnknownBytes(fin, 2);
		// Begin Attributes
		result.getAttribute("Body").setLevel(Utility.readBigEndianWord(fin));
		result.getAttribute("Dexterity").setLevel(Utility.readBigEndianWord(fin));
		result.getAttribute("Learn").setLevel(Utility.readBigEndianWord(fin));
		result.getAttribute("Charisma").setLevel(Utility.readBigEndianWord(fin));
		
		// Begin Skills
		result.getSkill("Athletics").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Bow/Blade").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Brawling").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Computer").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Diplomacy").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Driver").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Engineering").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Gunnery/Aerospace").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Gunnery/Artillery").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Gunnery/Mech").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Interogation").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Jumpship/Pilot").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("LandManagement").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Leadership").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Mechanical").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Medical").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Piloting/Aerospace").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Piloting/Mech").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Pistol/Rifle").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Rogue").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Streetwise").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Survival").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Tactics").setLevel(Utility.readBigEndianWord(fin));
		result.getSkill("Technican").setLevel(Utility.readBigEndianWord(fin));
		
		// Begin initial Attributes
		result.getInitialAttribute("Body").setLevel(Utility.readBigEndianWord(fin));
		result.getInitialAttribute("Dexterity").setLevel(Utility.readBigEndianWord(fin));
		result.getInitialAttribute("Learn").setLevel(Utility.readBigEndianWord(fin));
		result.getInitialAttribute("Charisma").setLevel(Utility.readBigEndianWord(fin));
		// Still read so that the fields after it stay aligned.
		Utility.readBigEndianWord(fin); // ignored
		
		// Normal stuff again
		result.setCharacterPoints(Utility.readBigEndianWord(fin));
		result.setAvailExperience(Utility.readBigEndianWord(fin));
		result.setHits(Utility.readBigEndianWord(fin));
		result.setRank(Utility.readBigEndianWord(fin));
		skipUnknownBytes(fin, 2);
		result.setTitle(Utility.readBigEndianWord(fin));
		result.setAffiliation(Affiliation.lookup(Utility.readBigEndianWord(fin)));
		result.setNumberOfWins(Utility.readBigEndianWord(fin));
		result.setNumberOfLosses(Utility.readBigEndianWord(fin));
		result.setNumberOfChallenges(Utility.readBigEndianWord(fin));
		
		// Kept on the loader rather than the character, because only the status guess below needs
		// it.
		setMechNumberWithinUnit(Utility.readBigEndianWord(fin));
		result.setSalvageShare(Utility.readBigEndianWord(fin));
		
		int pilotIndex = Utility.readBigEndianWord(fin);
		
		int statusbit = 0;
		// Without a unit loader, the stored index is doubled and used directly as the status bits;
		// for example, 2 becomes 4, which is read below as held for ransom. The two overrides
		// follow in order, so zero hits wins over a mech number above 49.
		if(getUnitLoader() == null){
			// We wont find it anywhere else, so guess what:
			pilotIndex *= 2;
			// We are too high within a unit,we think that's probably Dispossessed
			// and has a value of 1
			if(getMechNumberWithinUnit() > 49)
				pilotIndex = 1;
			// A pilot without hits is probably Dead
			// and has a value of 8
			if(result.getHits()==0)
				pilotIndex = 8;
			statusbit = pilotIndex;
		}else{
			// The index selects an entry in the unit's status list, which has to hold at least
			// pilotIndex+1 entries.
			statusbit = getUnitLoader().getPilotMechStatusBits().get(pilotIndex);
		}
		// Bits are tested independently; if both 4 and 8 are set, the later check leaves the state
		// as dead.
		if((statusbit&1)!=0){
			Server.getActive().getLogger().log(Level.FINEST, "Pilotstatusbit 0x01 (Dispossessed) is set");
		}
		
		if((statusbit&2)!=0){
			Server.getActive().getLogger().log(Level.FINEST, "Pilotstatusbit 0x02 (on Patrol) is set");
			result.setEngagedInCombat(true);
		}
		if((statusbit&4)!=0){
			Server.getActive().getLogger().log(Level.FINEST, "Pilotstatusbit 0x04 (Held for Ransom) is set");
			result.setEngagedInCombat(true);
			result.setState(Character.STATE.captured);
		}
		if((statusbit&8)!=0){
			Server.getActive().getLogger().log(Level.FINEST, "Pilotstatusbit 0x08 (Dead) is set");
			result.setEngagedInCombat(true);
			result.setState(Character.STATE.dead);
		}
		
		result.setExperience(Utility.readBigEndianLongWord(fin));
		result.setSalary(Utility.readBigEndianLongWord(fin));
		result.setCbills(Utility.readBigEndianLongWord(fin));
		// A zero word means NPC, and on the next read a zero means technician; the third word
		// means male when positive. All three are read before branching, so the stream always ends
		// past them.
		result.setNPC(Utility.readBigEndianWord(fin)==0);
		boolean istech = Utility.readBigEndianWord(fin)==0;
		result.setMale(Utility.readBigEndianWord(fin) > 0);
		if(istech){
			// The technician is built from the filled-in pilot and returned in place of it.
			return new Technican(result);
		}else{
			return result;
		}
	}
	
	public void setMechNumberWithinUnit(int mechNumberWithinUnit) {
		this.mechNumberWithinUnit = mechNumberWithinUnit;
	}

	public int getMechNumberWithinUnit() {
		return mechNumberWithinUnit;
	}

	public void setUnitLoader(UnitLoader unitLoader) {
		this.unitLoader = unitLoader;
	}

	public UnitLoader getUnitLoader() {
		return unitLoader;
	}
	
	/**
	 * Sets up only what both full files and game saves share: element aliases, name and level
	 * written as XML attributes, and the fields never stored. It must match
	 * PilotSaver.configureXStreamGameSave, or saved files will not load back.
	 */
	public static void configureXStreamGameSave(XStream xstream){
		xstream.alias("pilot", Pilot.class);
		xstream.omitField(Pilot.class, "team");
		xstream.omitField(Character.class, "loader");
		
		xstream.addImmutableType(Affiliation.class);
		
		xstream.registerConverter(new AffiliationConverter());
		
		xstream.alias("skill", Skill.class);
		xstream.omitField(Skill.class, "translation");
		xstream.omitField(Skill.class, "characterAttributes");
		xstream.useAttributeFor(Skill.class, "name");
		xstream.useAttributeFor(Skill.class, "level");
		
		xstream.alias("attribute", CharacterAttribute.class);
		xstream.omitField(CharacterAttribute.class, "translation");
		xstream.useAttributeFor(CharacterAttribute.class, "name");
		xstream.useAttributeFor(CharacterAttribute.class, "level");
	}
	
	/**
	 * Adds the omission of unit and of the combat-round fields, then applies the mech settings, so
	 * a pilot file carries its mech but no battle state.
	 */
	public static void configureXStream(XStream xstream){
		configureXStreamGameSave(xstream);
		xstream.omitField(Character.class, "unit");
		xstream.omitField(Pilot.class, "moveAction");
		xstream.omitField(Pilot.class, "weaponAction");
		xstream.omitField(Pilot.class, "finishedMoveAction");
		xstream.omitField(Pilot.class, "lastTarget");
		xstream.omitField(Pilot.class, "unconsciousRound");
		xstream.omitField(Pilot.class, "lastLifeSupportCheckRound");
		xstream.omitField(Pilot.class, "inputDevice");
		xstream.omitField(Pilot.class, "initiativeRoll");
		xstream.omitField(Pilot.class, "currentConsciousSkillRoll");
		
		MechSaver.configureXStream(xstream);
	}
	
	protected Character loadXML() throws FileNotFoundException, IOException,
			LoaderException {
		FileInputStream fin = new FileInputStream(getFile());
		try {
			XStream xstream = new XStream();
			configureXStream(xstream);
			// NONE clears all permissions first; the next lines allow only nulls, primitives,
			// arrays, String, types under model and access including their subpackages, and
			// classes directly in java.util.
			xstream.addPermission(NoTypePermission.NONE);
			xstream.addPermission(NullPermission.NULL);
			xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
			xstream.addPermission(ArrayTypePermission.ARRAYS);
			xstream.allowTypes(new Class[] { String.class });
			xstream.allowTypesByWildcard(new String[] { "model.**", "access.**", "java.util.*" });
			// The root element MechFight maps to FileHeader; the local converters receive the
			// expected type PILOT and version 1 together with their error messages.
			xstream.alias("MechFight", FileHeader.class);
			xstream.registerLocalConverter(FileHeader.class, "type", new HeaderTypeConverter("PILOT", "Not a valid pilotfile !"));
			xstream.registerLocalConverter(FileHeader.class, "version", new HeaderVersionConverter(1, "Pilotfile too new !"));
			FileHeader header = (FileHeader)xstream.fromXML(fin);
			// The cast throws ClassCastException if the header body is not a Character.
			Character result = ((Character)header.getBody());
			result.reconstructAfterXMLLoad();
			return result;
		} finally {
			fin.close();
		}
	}
	
}

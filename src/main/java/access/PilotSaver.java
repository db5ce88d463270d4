/*
 * Writes a pilot to an XML file through XStream, wrapped in a FileHeader marked with type PILOT
 * and version 1, the same values PilotLoader.loadXML hands to its header converters. Its two
 * configuration methods set the same aliases and omitted fields as the methods of the same name in
 * PilotLoader. They must stay identical to those methods for saved files to load back.
 */
package access;

import access.converter.AffiliationConverter;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import model.Affiliation;
import model.Character;
import model.CharacterAttribute;
import model.Pilot;
import model.Skill;

import services.Server;

public class PilotSaver extends AbstractSaver {

	/**
	 * Base setup for full saves: team and loader are never written, and the name and level of
	 * skills and attributes become XML attributes.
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
	 * Adds the omitted unit and combat-round fields and the mech configuration on top of the base
	 * setup.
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
	
	public static void savePilotXML(Pilot pilot, File file) throws IOException{
		Server.getActive().getLogger().log(Level.INFO, "Saving pilot "+file.getName());
		XStream xstream = new XStream();
		configureXStream(xstream);
		FileHeader header = new FileHeader();
		// Type and version must match what PilotLoader.loadXML passes to its header converters.
		header.setType("PILOT");
		header.setVersion(1);
		header.setBody(pilot);
		save(file, xstream, header);
	}

}

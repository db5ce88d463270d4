/*
 * Configures XStream for mechs and writes a mech to an XML file. configureXStreamGameSave sets the
 * element names, attributes, implicit collections and omitted fields for a mech inside a saved
 * game. configureXStream applies all of that and then also drops the per-battle state, which gives
 * the mech-file layout. saveMechXML uses the mech-file layout and wraps the mech in a header
 * tagged MECH, version 1, written by AbstractSaver.save. Fields omitted here are not in the file
 * at all.
 */
package access;

import access.converter.ChassisDescriptionConverter;
import access.converter.InternalComponentTypeConverter;
import access.converter.InternalStructureDescriptionConverter;
import access.converter.MechClassConverter;

import com.thoughtworks.xstream.XStream;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;

import model.Actuator;
import model.Ammo;
import model.ChassisDescription;
import model.Cockpit;
import model.Engine;
import model.EngineType;
import model.ExternalStructure;
import model.Foot;
import model.Gyro;
import model.Hand;
import model.HeatSink;
import model.Hip;
import model.InternalComponent;
import model.InternalComponentType;
import model.InternalSlot;
import model.InternalStructure;
import model.InternalStructureDescription;
import model.InternalStructureType;
import model.JumpJet;
import model.LifeSupport;
import model.Mech;
import model.MechClass;
import model.MechType;
import model.Sensors;
import model.Shoulder;
import model.Weapon;

import services.Server;

public class MechSaver extends AbstractSaver {
	
	/**
	 * GameSaver calls this while building its own set-up, so any change here alters the layout of
	 * saved games as well as of mech files.
	 */
	public static void configureXStreamGameSave(XStream xstream) {
		xstream.alias("mech", Mech.class);
		// The pilot, loader and state fields, the arms, legs, engine, gyro, sensors, lifeSupport
		// and cockpit fields, and both map caches are not written.
		xstream.omitField(Mech.class, "pilot");
		xstream.omitField(Mech.class, "loader");
		xstream.omitField(Mech.class, "state");
		xstream.omitField(Mech.class, "arms");
		xstream.omitField(Mech.class, "legs");
		xstream.omitField(Mech.class, "engine");
		xstream.omitField(Mech.class, "gyro");
		xstream.omitField(Mech.class, "sensors");
		xstream.omitField(Mech.class, "lifeSupport");
		xstream.omitField(Mech.class, "cockpit");
		xstream.omitField(Mech.class, "externalStructuresMapCache");
		xstream.omitField(Mech.class, "internalStructuresMapCache");
		// Implicit collections put each structure element directly under the mech, with no
		// wrapping list element.
		xstream.addImplicitCollection(Mech.class, "externalStructures", ExternalStructure.class);
		xstream.addImplicitCollection(Mech.class, "internalStructures", InternalStructure.class);
		
		xstream.alias("mechType", MechType.class);
		xstream.omitField(MechType.class, "externalStructuresMapCache");
		xstream.omitField(MechType.class, "internalStructureTypesMapCache");
		xstream.omitField(MechType.class, "weaponDescriptions");
		xstream.omitField(MechType.class, "internalComponentTypes");
		xstream.omitField(MechType.class, "internalStructureTypes");
		xstream.omitField(MechType.class, "engineType");
		// The chassisDescription field appears as a "chassis" element.
		xstream.aliasField("chassis", MechType.class, "chassisDescription");
		xstream.addImplicitCollection(MechType.class, "externalStructures", ExternalStructure.class);
		
		// Immutable types are written by value every time they occur rather than as references to
		// an earlier element, and their registered converter produces the text.
		xstream.addImmutableType(MechClass.class);
		xstream.registerConverter(new MechClassConverter());
		
		xstream.addImmutableType(ChassisDescription.class);
		xstream.registerConverter(new ChassisDescriptionConverter());
		
		xstream.alias("externalStruct", ExternalStructure.class);
		xstream.omitField(ExternalStructure.class, "internalStructure");
		xstream.omitField(ExternalStructure.class, "translation");
		// Id and armor become XML attributes of the externalStruct element, not child elements.
		xstream.useAttributeFor(ExternalStructure.class, "id");
		xstream.useAttributeFor(ExternalStructure.class, "armor");
		
		xstream.alias("internalComponent", InternalComponent.class);
		xstream.omitField(InternalComponent.class, "slots");
		// The internalComponentType field is written under the name "type".
		xstream.aliasField("type", InternalComponent.class, "internalComponentType");
		
		xstream.alias("actuator", Actuator.class);
		xstream.alias("ammo", Ammo.class);
		xstream.alias("cockpit", Cockpit.class);
		xstream.alias("engine", Engine.class);
		// Hits on the engine and gyro are not stored.
		xstream.omitField(Engine.class, "hits");
		xstream.alias("foot", Foot.class);
		xstream.alias("gyro", Gyro.class);
		xstream.omitField(Gyro.class, "hits");
		xstream.alias("hand", Hand.class);
		xstream.alias("heatSink", HeatSink.class);
		xstream.alias("hip", Hip.class);
		xstream.alias("jumpJet", JumpJet.class);
		xstream.alias("lifeSupport", LifeSupport.class);
		xstream.alias("sensors", Sensors.class);
		xstream.alias("shoulder", Shoulder.class);
		xstream.alias("weapon", Weapon.class);
		xstream.alias("engineType", EngineType.class);
		xstream.alias("internalComponentType", InternalComponentType.class);
		
		xstream.registerConverter(new InternalComponentTypeConverter());
		
		// Slots are listed directly inside their internalStruct element. Their internalStructure
		// and repairFailed fields are left out, and destroyed becomes an attribute.
		xstream.alias("slot", InternalSlot.class);
		xstream.omitField(InternalSlot.class, "internalStructure");
		xstream.omitField(InternalSlot.class, "repairFailed");
		xstream.useAttributeFor(InternalSlot.class, "destroyed");
		xstream.alias("internalStruct", InternalStructure.class);
		xstream.omitField(InternalStructure.class, "externalStructures");
		xstream.omitField(InternalStructure.class, "damageTransferStructures");
		xstream.useAttributeFor(InternalStructure.class, "armor");
		xstream.addImplicitCollection(InternalStructure.class, "slots", InternalSlot.class);
		// the description is written as the "id" attribute
		xstream.useAttributeFor(InternalStructure.class, "description");
		xstream.aliasAttribute(InternalStructure.class, "description", "id");
		
		xstream.alias("internalStructureType", InternalStructureType.class);
		xstream.omitField(InternalStructureType.class, "armor");
		
		xstream.addImmutableType(InternalStructureDescription.class);
		xstream.registerConverter(new InternalStructureDescriptionConverter());
	}
	
	public static void configureXStream(XStream xstream) {
		// Runs first so that the omissions below are added on top of the full game-save set-up.
		configureXStreamGameSave(xstream);
		// game state fields are not stored in mech files
		xstream.omitField(Mech.class, "terrain");
		xstream.omitField(Mech.class, "orientation");
		xstream.omitField(Mech.class, "heat");
		xstream.omitField(Mech.class, "swivelMode");
		xstream.omitField(Mech.class, "isJumping");
		xstream.omitField(Mech.class, "isDown");
		xstream.omitField(Mech.class, "observers");
		xstream.omitField(Mech.class, "lastShutdownCheckRound");
		xstream.omitField(Mech.class, "lastAmmoExplosionCheckRound");
		xstream.omitField(Engine.class, "shutdown");
		xstream.omitField(Weapon.class, "lastShot");
	}
	
	public static void saveMechXML(Mech mech, File file) throws IOException {
		Server.getActive().getLogger().log(Level.INFO, "Saving mech " + file.getName());
		// A new XStream on each call keeps these mech-file omissions out of any XStream that is
		// used for a game save.
		XStream xstream = new XStream();
		configureXStream(xstream);
		FileHeader header = new FileHeader();
		header.setType("MECH");
		header.setVersion(1);
		header.setBody(mech);
		AbstractSaver.save(file, xstream, header);
	}
}

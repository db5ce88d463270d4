/*
 * Builds Mech objects from two file formats: a fixed-layout big-endian binary record and an XML
 * document read through XStream. loadMech tries XML first, then the binary length test, and
 * attaches the loader instance to the mech it returns. The binary path fills the mech's writable
 * values and its MechType's read-only values side by side. It then places weapons and ammo, turns
 * slot type ids into concrete components and applies fail values. Last, it compares the file's
 * stored summary figures with values the model recomputes, throwing LoaderException on a mismatch.
 * State shared across these steps lives on the instance: the wrongWeight flag, the mech's number
 * within its unit and an optional UnitLoader that supplies status bits.
 */
package access;

import access.converter.ChassisDescriptionConverter;
import access.converter.HeaderTypeConverter;
import access.converter.HeaderVersionConverter;
import access.converter.InternalComponentTypeConverter;
import access.converter.InternalStructureDescriptionConverter;
import access.converter.MechClassConverter;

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
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import model.Actuator;
import model.Ammo;
import model.Arm;
import model.ChassisDescription;
import model.Cockpit;
import model.Engine;
import model.EngineType;
import model.ExternalStructure;
import model.Foot;
import model.GenericInternalComponent;
import model.Gyro;
import model.Hand;
import model.HeatSink;
import model.Hip;
import model.InternalComponent;
import model.InternalComponentDescription;
import model.InternalComponentType;
import model.InternalSlot;
import model.InternalStructure;
import model.InternalStructureDescription;
import model.InternalStructureType;
import model.JumpJet;
import model.Leg;
import model.LifeSupport;
import model.Mech;
import model.MechClass;
import model.MechType;
import model.Sensors;
import model.Shoulder;
import model.Weapon;

import services.Server;
import services.Utility;

/**
 * Loader for Mech objects from a mech file or game save 
 */
public class MechLoader extends AbstractLoader {
    /**
     * Set to true once an ammo weight was accepted within tolerance or a total-weight mismatch was
     * logged. While it is true, the total-weight check in load stays silent. Nothing in this class
     * sets it back to false, so it holds for the life of the loader instance.
     */
    private boolean wrongWeight = false;
    /**
     * Read from the binary record in load and then used as the index into the unit loader's pilot
     * status-bit list, so it is assigned before that lookup. For XML files it keeps its default of
     * 0.
     */
    private int mechNumberWithinUnit;
    /**
     * Optional. When it is null, load treats the mech status bits as 0, so no state change follows
     * from them.
     */
    private UnitLoader unitLoader; 
            
    /**
     * Load Mech from file
     */
    public static Mech loadMech(File file) throws FileNotFoundException, IOException, LoaderException {
        Server.getActive().getLogger().log( 
                Level.INFO, "Loading mech " + file.getName() );
        // A fresh loader is made for each file, so wrongWeight and mechNumberWithinUnit start at
        // their defaults. setFile must come before loadXML or load, because both open getFile().
        MechLoader ml = new MechLoader();
        ml.setFile(file);
        Mech mech;
        // XML is tried first. The binary reader is chosen only for a file that isMechFile accepts,
        // which after an XML miss means a file of exactly 904 bytes.
        if ( isXMLFile(file) ) 
            mech = ml.loadXML();
        else if ( isMechFile(file) )
            mech = ml.load();
        else
        	throw new LoaderException("Not a Mech File");
        // load returns null when every slot in the record's type tables is empty, and that case is
        // turned into an error here.
        if ( mech == null )
        	throw new LoaderException("No Mech in File");
        // The mech keeps a reference to the loader that built it, and through it the loader's
        // mechNumberWithinUnit and unitLoader.
        mech.setLoader(ml);
        return mech;
    }
    
    /**
     * Check if file is a mech file
     */
    public static boolean isMechFile(File file) {
        // 904 is the byte count load consumes for one record, with two-byte words and four-byte
        // floats: 12 name + 2 + 22 + 22 armor + 192 + 192 slot words = 442, plus the 462 that
        // follow. Only the length is tested, not the content.
        if ( file.length() == 904 )
            return true;
        try {
            // A file of any other length is accepted only as XML. An IOException from that probe
            // is logged and reported as false rather than thrown.
            return isXMLFile(file);
        }
        catch ( IOException e ) {
            Server.getActive().getLogger().log( 
                    Level.WARNING, "Error accessing file " + file.getName(), e );
        }
        return false;
    }
    
    /**
     * Load Mech from file
     */
    protected Mech load() throws FileNotFoundException, IOException, LoaderException {
        // The finally block closes the stream whether load returns a mech, returns null or throws
        // a LoaderException from a failed check.
        FileInputStream in = new FileInputStream(getFile());
        try {
            return load(in);
        }            
        finally {
            in.close();
        }
    }
    
    /**
     * Load mech from input stream
     */
    protected Mech load(FileInputStream in) throws IOException, LoaderException {
        Mech mech = new Mech();
        // Runs before any read, because every section below looks up external and internal
        // structures on this mech and its MechType and writes into them.
        mech.createBasicStructure();
        
        // The record opens with a fixed 12-byte name field. A read of -1 means the file holds no
        // data at this point, and loading ends with an EOFException.
        byte[] bytes = new byte[12];
        if ( in.read(bytes) == -1 )
            throw new EOFException("Unexpected end of file at offset " + in.getChannel().position());
        // end comes from Utility.indexOf for byte 0, and the name takes end-1 bytes. A result of 0
        // sets end to 13, so all 12 bytes form the name.
        int end = Utility.indexOf(bytes, 0);
        if ( end == 0 ) 
            end = bytes.length+1;
        mech.getMechType().setName(new String(bytes, 0, end-1));
        skipUnknownBytes(in, 2);
        
        // read external armor data (writable)
        mech.lookupExternalStructure(ExternalStructure.ID.Head).setArmor(Utility.readBigEndianWord(in));
        // Each readBigEndianWord call advances the stream, so the order of these eleven calls,
        // Head through RightLeg, is the file layout. Moving one call swaps the armor of two
        // locations without raising any error.
        mech.lookupExternalStructure(ExternalStructure.ID.LeftFrontTorso).setArmor(Utility.readBigEndianWord(in));
        mech.lookupExternalStructure(ExternalStructure.ID.CenterFrontTorso).setArmor(Utility.readBigEndianWord(in));
        mech.lookupExternalStructure(ExternalStructure.ID.RightFrontTorso).setArmor(Utility.readBigEndianWord(in));
        mech.lookupExternalStructure(ExternalStructure.ID.LeftBackTorso).setArmor(Utility.readBigEndianWord(in));
        mech.lookupExternalStructure(ExternalStructure.ID.CenterBackTorso).setArmor(Utility.readBigEndianWord(in));
        mech.lookupExternalStructure(ExternalStructure.ID.RightBackTorso).setArmor(Utility.readBigEndianWord(in));
        mech.lookupExternalStructure(ExternalStructure.ID.LeftArm).setArmor(Utility.readBigEndianWord(in));
        mech.lookupExternalStructure(ExternalStructure.ID.RightArm).setArmor(Utility.readBigEndianWord(in));
        mech.lookupExternalStructure(ExternalStructure.ID.LeftLeg).setArmor(Utility.readBigEndianWord(in));
        mech.lookupExternalStructure(ExternalStructure.ID.RightLeg).setArmor(Utility.readBigEndianWord(in));
        
        // read external armor data (readonly)
        mech.getMechType().lookupExternalStructure(ExternalStructure.ID.Head).setArmor(Utility.readBigEndianWord(in));
        // The read-only values on the MechType follow in the same eleven-location order as the
        // writable values on the mech above.
        mech.getMechType().lookupExternalStructure(ExternalStructure.ID.LeftFrontTorso).setArmor(Utility.readBigEndianWord(in));
        mech.getMechType().lookupExternalStructure(ExternalStructure.ID.CenterFrontTorso).setArmor(Utility.readBigEndianWord(in));
        mech.getMechType().lookupExternalStructure(ExternalStructure.ID.RightFrontTorso).setArmor(Utility.readBigEndianWord(in));
        mech.getMechType().lookupExternalStructure(ExternalStructure.ID.LeftBackTorso).setArmor(Utility.readBigEndianWord(in));
        mech.getMechType().lookupExternalStructure(ExternalStructure.ID.CenterBackTorso).setArmor(Utility.readBigEndianWord(in));
        mech.getMechType().lookupExternalStructure(ExternalStructure.ID.RightBackTorso).setArmor(Utility.readBigEndianWord(in));
        mech.getMechType().lookupExternalStructure(ExternalStructure.ID.LeftArm).setArmor(Utility.readBigEndianWord(in));
        mech.getMechType().lookupExternalStructure(ExternalStructure.ID.RightArm).setArmor(Utility.readBigEndianWord(in));
        mech.getMechType().lookupExternalStructure(ExternalStructure.ID.LeftLeg).setArmor(Utility.readBigEndianWord(in));
        mech.getMechType().lookupExternalStructure(ExternalStructure.ID.RightLeg).setArmor(Utility.readBigEndianWord(in));

        // read head components
        readInternalComponents(in, mech, mech.lookupInternalStructure(InternalStructureDescription.ID.Head));
        // read left torso components
        readInternalComponents(in, mech, mech.lookupInternalStructure(InternalStructureDescription.ID.LeftTorso));
        // read center torso components
        readInternalComponents(in, mech, mech.lookupInternalStructure(InternalStructureDescription.ID.CenterTorso));
        // read right torso components
        readInternalComponents(in, mech, mech.lookupInternalStructure(InternalStructureDescription.ID.RightTorso));
        // read left arm components
        readInternalComponents(in, mech, mech.lookupInternalStructure(InternalStructureDescription.ID.LeftArm));
        // read right arm components
        readInternalComponents(in, mech, mech.lookupInternalStructure(InternalStructureDescription.ID.RightArm));
        // read left leg components
        readInternalComponents(in, mech, mech.lookupInternalStructure(InternalStructureDescription.ID.LeftLeg));
        // read right leg components
        readInternalComponents(in, mech, mech.lookupInternalStructure(InternalStructureDescription.ID.RightLeg));

        // read head components
        readInternalComponents(in, mech.getMechType(), mech.getMechType().lookupInternalStructureType(InternalStructureDescription.ID.Head));
        // read left torso components
        readInternalComponents(in, mech.getMechType(), mech.getMechType().lookupInternalStructureType(InternalStructureDescription.ID.LeftTorso));
        // read center torso components
        readInternalComponents(in, mech.getMechType(), mech.getMechType().lookupInternalStructureType(InternalStructureDescription.ID.CenterTorso));
        // read right torso components
        readInternalComponents(in, mech.getMechType(), mech.getMechType().lookupInternalStructureType(InternalStructureDescription.ID.RightTorso));
        // read left arm components
        readInternalComponents(in, mech.getMechType(), mech.getMechType().lookupInternalStructureType(InternalStructureDescription.ID.LeftArm));
        // read right arm components
        readInternalComponents(in, mech.getMechType(), mech.getMechType().lookupInternalStructureType(InternalStructureDescription.ID.RightArm));
        // read left leg components
        readInternalComponents(in, mech.getMechType(), mech.getMechType().lookupInternalStructureType(InternalStructureDescription.ID.LeftLeg));
        // read right leg components
        readInternalComponents(in, mech.getMechType(), mech.getMechType().lookupInternalStructureType(InternalStructureDescription.ID.RightLeg));
        
        // Both slot tables have been read at this point: 8 locations of 12 words each, first for
        // the mech and then for its MechType. The mech counts as present only if at least one type
        // slot holds a non-null InternalComponentType. The labelled break stops the scan at the
        // first one found.
        boolean hasComponentTypes = false;
        outer: for ( Iterator i = mech.getMechType().getInternalStructureTypes().iterator(); i.hasNext(); ) {
            InternalStructureType ist = (InternalStructureType)i.next();
            for ( InternalComponentType ict : ist.getComponentTypeSlots() )
                if ( ict != null ) {
                    hasComponentTypes = true;
                    break outer;
                }
        }
        // With no component types, the rest of the record is skipped and null is returned, which
        // loadMech reports as "No Mech in File". The 462 bytes equal what the remaining reads
        // take: 16 for internal armor, 10 weapon records of 34, 60 for fail values, 16 for
        // movement through chassis, 14 for the stored checks, 4 for the unit number and skipped
        // word, and 12 for three floats.
        if ( !hasComponentTypes ) {
            in.skip(462);
            return null;
        }
        
        // read internal structure armor
        mech.lookupInternalStructure(InternalStructureDescription.ID.Head).setArmor(Utility.readBigEndianWord(in));
        // Internal armor takes eight words, one per location from Head to RightLeg, in the same
        // order as the slot tables above.
        mech.lookupInternalStructure(InternalStructureDescription.ID.LeftTorso).setArmor(Utility.readBigEndianWord(in));
        mech.lookupInternalStructure(InternalStructureDescription.ID.CenterTorso).setArmor(Utility.readBigEndianWord(in));
        mech.lookupInternalStructure(InternalStructureDescription.ID.RightTorso).setArmor(Utility.readBigEndianWord(in));
        mech.lookupInternalStructure(InternalStructureDescription.ID.LeftArm).setArmor(Utility.readBigEndianWord(in));
        mech.lookupInternalStructure(InternalStructureDescription.ID.RightArm).setArmor(Utility.readBigEndianWord(in));
        mech.lookupInternalStructure(InternalStructureDescription.ID.LeftLeg).setArmor(Utility.readBigEndianWord(in));
        mech.lookupInternalStructure(InternalStructureDescription.ID.RightLeg).setArmor(Utility.readBigEndianWord(in));
        
        // read weapons data
        for ( int i = 1; i <= 10; i++)
            readWeaponData(in, mech);
        
        // This call must come after the weapon records, which write weapon and ammo types into the
        // type slots. It must also come before readFailPossibilities and the engine-type
        // assignment, because those use the shoulders, actuators, hands, hips, feet, life support,
        // sensors, engine and gyro that this call creates.
        createInternalComponents(mech, mech.getMechType());
        
        // read fail percentages
        readFailPossibilities(in, mech);
        
        // Mech
        int baseMovement = Utility.readBigEndianWord(in);
        // baseMovement, read just above, is held until the type's derived values can be checked.
        // Jump jets and heat sinks each come as a pair: first the mech's value, then the
        // MechType's.
        mech.setJumpJets(Utility.readBigEndianWord(in));
        mech.getMechType().setJumpJets(Utility.readBigEndianWord(in));
        mech.setHeatSinks(Utility.readBigEndianWord(in));
        mech.getMechType().setHeatSinks(Utility.readBigEndianWord(in));
        mech.getMechType().setMechClass(MechClass.lookup(Utility.readBigEndianWord(in)));
        
        // read engine data
        EngineType engineType = new EngineType(Utility.readBigEndianWord(in));
        // One EngineType instance is shared by the type and by the engine that
        // createInternalComponents attached to the mech, so both report the same value.
        mech.getMechType().setEngineType(engineType);
        mech.getEngine().setEngineType(engineType);
        
        // The chassis word is the last descriptive field. The words after it are stored figures
        // that load recomputes from the model and compares.
        mech.getMechType().setChassisDescription(ChassisDescription.lookup(Utility.readBigEndianWord(in)));
        
        // check values
        String errorIntroduction = "MechLoader: " + mech.getMechType().getName()+ "\n";
        
        // The first stored figure is the weight class, compared with what the MechType derives.
        // Every mismatch in this block throws LoaderException, so a record that fails any check is
        // never returned.
        int weightClass = Utility.readBigEndianWord(in);
        int calculatedWeightClass = mech.getMechType().getWeightClassification();
        if ( weightClass != calculatedWeightClass ) {
            throw new LoaderException(errorIntroduction+"WeightClassification in Mechfile ("+weightClass+") " + 
                    " does not correspond to WeightClassification calculated from Weight (" + calculatedWeightClass + ")");
        }
        // baseMovement was read before the jump-jet words, but it can only be checked now, after
        // the type is fully populated.
        int calculatedBaseMovement = mech.getMechType().baseMove();
        if ( baseMovement != calculatedBaseMovement )
            throw new LoaderException(errorIntroduction+"Movementrate in Mechfile ("+baseMovement+") " + 
                    " does not correspond to calculated movementrate (" + calculatedBaseMovement + ")");
        
        mech.getMechType().baseMove();
        
        // Classification, weapon, melee and defense capability follow the same read-then-compare
        // pattern, one word each, in this order.
        int classification = Utility.readBigEndianWord(in);
        int calculatedClassification = mech.getMechType().classification();
        if ( classification != calculatedClassification ) {
            throw new LoaderException(errorIntroduction+"Classification in Mechfile ("+classification+") " + 
                    " does not correspond to calculated classification (" + calculatedClassification + ")");
        }
        
        int weaponCapability = Utility.readBigEndianWord(in);
        int calculatedWeaponCapability =  mech.getMechType().weaponCapability();
        if ( weaponCapability != calculatedWeaponCapability ) {
            throw new LoaderException(errorIntroduction+"WeaponCapability in Mechfile ("+weaponCapability+") " + 
                    " does not correspond to calculated WeaponCapability (" + calculatedWeaponCapability + ")");
        }
        
        int meleeCapability = Utility.readBigEndianWord(in);
        int calculatedMeleeCapability = mech.getMechType().meleeCapability();
        if ( meleeCapability != calculatedMeleeCapability )
            throw new LoaderException(errorIntroduction+"MeleeCapability in Mechfile ("+meleeCapability+") " + 
                    " does not correspond to calculated meleeCapability (" + calculatedMeleeCapability + ")");
        
        int defenseCapability = Utility.readBigEndianWord(in);
        int calculatedDefenseCapability = mech.getMechType().defenseCapability();
        if ( defenseCapability != calculatedDefenseCapability )
            throw new LoaderException(errorIntroduction+"DefenseCapability in Mechfile ("+defenseCapability+") " + 
                    " does not correspond to calculated DefenseCapability (" + calculatedDefenseCapability + ")");
        
        // The file stores two ranges. The expected values are the largest minimum range and the
        // largest maximum range among weapons whose canFire is true. For example, fireable weapons
        // with ranges 0–6 and 3–9 give 3 and 9, and a mech with no fireable weapon expects 0 and
        // 0.
        int minWeaponRange = Utility.readBigEndianWord(in);
        int maxWeaponRange = Utility.readBigEndianWord(in);
        int calculatedMinWeaponRange = 0;
        int calculatedMaxWeaponRange = 0;
        for ( Weapon weapon : mech.getWeapons() )
            if ( weapon.canFire() ) {
                if ( weapon.getMinimumRange() > calculatedMinWeaponRange )
                    calculatedMinWeaponRange = weapon.getMinimumRange();
                if ( weapon.getMaximumRange() > calculatedMaxWeaponRange )
                    calculatedMaxWeaponRange = weapon.getMaximumRange();
            }
        if ( minWeaponRange != calculatedMinWeaponRange )
            throw new LoaderException(errorIntroduction+"Minimum Weaponrange in Mechfile ("+minWeaponRange+") " + 
                    " does not correspond to calculated minimum range from installed weapons (" + calculatedMinWeaponRange + ")");
        if ( maxWeaponRange != calculatedMaxWeaponRange )
            throw new LoaderException(errorIntroduction+"Maximum Weaponrange in Mechfile ("+maxWeaponRange+") " + 
                    " does not correspond to calculated maximum range from installed weapons (" + calculatedMaxWeaponRange + ")");
        
        // This word decides which entry of the unit loader's status-bit list is read further down.
        setMechNumberWithinUnit(Utility.readBigEndianWord(in));
        skipUnknownBytes(in, 2);
        
        // Weights are compared after multiplying by 1000 and rounding up. For example, 50.0 gives
        // 50000 on both sides, but a calculated 50.0002 gives 50001 and is reported. A mismatch is
        // only logged, never thrown, and only while wrongWeight is false; logging it then sets the
        // flag.
        float totalWeight = Utility.readBigEndianFloat(in);
        float calculatedTotalWeight = mech.getWeight();
        if ( (Math.ceil(totalWeight*1000f) != Math.ceil(calculatedTotalWeight*1000)) && (wrongWeight == false)) {
        	wrongWeight = true;
        	Server.getActive().getLogger().log( Level.INFO, errorIntroduction+"Total Weight for Mech in Mechfile ("+Float.toString(totalWeight)+") " + 
                    " does not correspond to calculated weight (" + Float.toString(calculatedTotalWeight) + ")."+" Loading continues.");
        }
        
        // Two more floats close the record. They are read only to build these log messages. The
        // reads happen even when FINEST is disabled, because the argument string is built before
        // log is called.
        Server.getActive().getLogger().log( Level.FINEST, 
                "Unknown Float Data: "+Float.toString(Utility.readBigEndianFloat(in))+" at offset " + in.getChannel().position());
        Server.getActive().getLogger().log( Level.FINEST, 
                "Unknown Float Data: "+Float.toString(Utility.readBigEndianFloat(in))+" at offset " + in.getChannel().position());
        // Without a unit loader the bits stay 0. With one, the list entry at mechNumberWithinUnit
        // is used, so that index must exist in the list. Of the four bits tested, only 0x40
        // changes the mech, by setting its state to destroyed; the others are only logged.
        int mechstatusbits=0;
        if (getUnitLoader() != null)  mechstatusbits = getUnitLoader().getPilotMechStatusBits().get(getMechNumberWithinUnit()).intValue();
        if ( (mechstatusbits & 0x10) != 0 ) {
            Server.getActive().getLogger().log( Level.FINEST, "Mechstatusbit 0x10 (meaning not known) is set");
        }
        if ( (mechstatusbits & 0x20) != 0 ) {
            Server.getActive().getLogger().log( Level.FINEST, "Mechstatusbit 0x20 (Mech in use) is set");
        }
        if ( (mechstatusbits & 0x40) != 0 ) {
            Server.getActive().getLogger().log( Level.FINEST, "Mechstatusbit 0x40 (Mech destroyed) is set");
            mech.setState(Mech.STATE.destroyed);
        }
        if  ( (mechstatusbits & 0x80) != 0 ) {
                Server.getActive().getLogger().log( Level.FINEST, "Mechstatusbit 0x80 (Sparemech) is set");
        }
        
        return mech;
    }
    
    /**
     * Reads exactly 12 words for one location, whatever its slot count, so the stream stays
     * aligned for the next location. A word equal to NotAvailable, or at a position past the
     * location's slots, is consumed and dropped. Any other value puts a GenericInternalComponent
     * in that slot.
     */
    private void readInternalComponents(FileInputStream in, Mech mech, InternalStructure is) throws IOException {
        for ( int i = 0; i < 12; i++ ) {
            int value = Utility.readBigEndianWord(in);
            if (value == InternalComponentDescription.NotAvailable) continue;
            if (is.getSlots().size() <= i) continue;
            
            GenericInternalComponent c = new GenericInternalComponent(value);
            InternalSlot s = is.getSlots().get(i);
            s.setComponent(c);
            // Destroyed marks the slot destroyed, and RepairFailed marks it both destroyed and
            // repair-failed. These marks are set on the slot, not on the component.
            if (value == InternalComponentDescription.Destroyed) s.setDestroyed();
            if (value == InternalComponentDescription.RepairFailed) {
                s.setDestroyed();
                s.setRepairFailed();
            }
        }
    }
    
    /**
     * The MechType counterpart also reads 12 words per location. Here every word within the
     * description's slot count, including NotAvailable, goes through createInternalComponentType
     * and is stored; only words beyond the count are dropped. createInternalComponents and the
     * ammo check in readWeaponData later consult this table.
     */
    private void readInternalComponents(FileInputStream in, MechType mechType, InternalStructureType ist) throws IOException {
        for ( int i = 0; i < 12; i++ ) {
            int value = Utility.readBigEndianWord(in);
            if ( i < ist.getDescription().getNumberOfSlots() ) {
                InternalComponentType ict = mechType.createInternalComponentType(value);
                ist.getComponentTypeSlots().set(i, ict);
            }
        }
    }

    /**
     * One weapon record is 34 bytes: a destroyed-flag byte, a fireable-flag byte, ammo weight and
     * weapon weight floats, then twelve words. The words are id, heat, damage, maximum range,
     * minimum range, required slots, shots left, total shots, weapon location and slot, and ammo
     * location and slot. Each early exit skips exactly the bytes still unread, 33, 32 or 24, so
     * the next record starts in the right place.
     */
    private void readWeaponData(FileInputStream in, Mech mech) throws IOException, LoaderException {
        String errorIntroduction = "MechLoader: " + mech.getMechType().getName()+ "\n";
        int WeaponOffset;
        
        WeaponOffset = in.read();
        
        // The first byte must be 0 or 1. Any other value is logged and the whole record is
        // ignored.
        if (!(WeaponOffset==0x01 || WeaponOffset==0x00)) {
        	Server.getActive().getLogger().log( Level.FINEST, errorIntroduction+"UnknownWeaponData at WeaponOffset 0: "+Integer.toString(WeaponOffset) );
        	in.skip(33);
        	return;
        }
        else {
                // A first byte of 1 means the weapon is intact, and 0 means it is destroyed.
                boolean destroyed = (WeaponOffset != 0x01);

                WeaponOffset = in.read();
            	if (!(WeaponOffset==0x01 || WeaponOffset==0x00)) {
            		Server.getActive().getLogger().log( Level.FINEST, errorIntroduction+"UnknownWeaponData at WeaponOffset 1: "+Integer.toString(WeaponOffset));
            		in.skip(32);
            		return;
            	}
                // A second byte of 1 passes true to setFireForward, and 0 passes false.
                boolean fireable = (WeaponOffset == 0x01);       
                
                float ammoWeight = Utility.readBigEndianFloat(in);
                float totalWeaponWeight = Utility.readBigEndianFloat(in);
                // A weapon weight of exactly 0 marks an empty record. The twelve words are skipped
                // and nothing is added, so a mech can carry fewer weapons than the ten records.
                if (totalWeaponWeight == 0f) {
                	in.skip(24);
                	return;
                }
                // The id word yields the weapon's type and, through Weapon, its description. The
                // description is added to the type's list at once, before any of the checks below.
                InternalComponentType ict = new InternalComponentType(Utility.readBigEndianWord(in));
                
                Weapon weapon = new Weapon(ict);
                mech.getMechType().getWeaponDescriptions().add(weapon.getDescription());
                weapon.setDestroyed(destroyed);
                weapon.setFireForward(fireable);
                
                Server.getActive().getLogger().log( Level.FINEST, errorIntroduction+"Reading Weapon: "+weapon.getDescription().getTranslation() );

                // Every stored weapon property must equal the description exactly, floats
                // included. The first difference throws, and the remaining records are not read.
                if (!(totalWeaponWeight == weapon.getDescription().getWeight()) ) {
                    throw new LoaderException(errorIntroduction+"Weight of Weapon in Mechfile ("+Float.toString(totalWeaponWeight)+") " 
                            + " does not correspond with Default Weight from Factory (" 
                            +Float.toString(weapon.getDescription().getWeight())+")"); 
                }
                int heat = Utility.readBigEndianWord(in);
                if ((heat != weapon.getDescription().getHeat())) {
                    throw new LoaderException(errorIntroduction+"Heat for Weapon in Mechfile ("+Integer.toString(heat)+") "
                            + " does not correspond with Default Heat from Factory ("
                            +Integer.toString(weapon.getDescription().getHeat()) +")");
                }
                
                int damage = Utility.readBigEndianWord(in);                
                if (damage !=  weapon.getDescription().getDamage()) {
                    throw new LoaderException(errorIntroduction+"Damage for Weapon in Mechfile ("+Integer.toString(damage)+") "
                            + "does not correspond with Default Damage from Factory ("
                            +Integer.toString(weapon.getDescription().getDamage())+")");
                }
                
                int maxRange = Utility.readBigEndianWord(in);
                if (maxRange != weapon.getDescription().getMaximumRange()) {
                    throw new LoaderException(errorIntroduction+"MaximumRange for Weapon in Mechfile ("+Integer.toString(maxRange)+") "
                            + "does not correspond with Default MaximumRange from Factory ("
                            + Integer.toString(weapon.getDescription().getMaximumRange())+")");
                }

                int minRange = Utility.readBigEndianWord(in);
                if (minRange != weapon.getDescription().getMinimumRange()) {
                    throw new LoaderException(errorIntroduction+"MinimumRange for Weapon in Mechfile ("+Integer.toString(minRange)+") "
                            + "does not correspond with Default MinimumRange from Factory ("
                            + Integer.toString(weapon.getDescription().getMinimumRange())+")");
                }
                int requiredSlots = Utility.readBigEndianWord(in);
                if (requiredSlots != weapon.getDescription().getRequiredSlots()) {
                    throw new LoaderException(errorIntroduction+"Required slots for Weapon in Mechfile ("+Integer.toString(requiredSlots)+") "
                            + "does not correspond to required Slots from Factory ("
                            + Integer.toString(weapon.getDescription().getRequiredSlots())+")");
                }
                // Shots left and total shots are both read before the ammo check, so the stream
                // position does not depend on whether the weapon uses ammo.
                int ammoLeft = Utility.readBigEndianWord(in);
                int ammo = Utility.readBigEndianWord(in);
                if (weapon.getDescription().getAmmoDescription() != null ) {
                    // Expected ammo weight is total shots divided by shots per ton; for example,
                    // 20 shots at 10 per ton gives 2.0. A stored weight strictly between 1.9 and
                    // 2.2 is accepted with a log message and sets wrongWeight. Anything outside
                    // that range throws.
                    float factoryAmmoWeight = (float)ammo/weapon.getDescription().getAmmoDescription().getShotsPerTon();
                    if (ammoWeight != factoryAmmoWeight) {
                        if ((ammoWeight < factoryAmmoWeight + 0.2) && (ammoWeight > factoryAmmoWeight - 0.1)) {
                            wrongWeight = true;
                            Server.getActive().getLogger().log( Level.INFO, errorIntroduction+"Weight for Ammo in Mechfile ("+Float.toString(ammoWeight)+") "
                                                + " does not correspond to default Ammoweight from Factory (" 
                                                + Float.toString(factoryAmmoWeight)+")"
                                                + ", but is still within acceptable limits.");                                
                        }
                        else throw new LoaderException(errorIntroduction+"Weight for Ammo in Mechfile ("+Float.toString(ammoWeight)+") "
                                + " does not correspond to default Ammoweight from Factory (" 
                                + Float.toString(factoryAmmoWeight)+")");
                    }
                }
                
                // The location must be 0 to 7 and the slot 0 to 11, matching eight locations of
                // twelve slots. getIdFromNumber turns the location number into the structure id.
                int position = Utility.readBigEndianWord(in);
                int slot = Utility.readBigEndianWord(in);
                
                if (!((position<=7) && (position >=0)))            
                    throw new LoaderException(errorIntroduction+"Invalid Weaponposition!\nCheck, if all weapons are correctly installed!");
                if (!((slot<=11) && (slot >=0)))            
                    throw new LoaderException(errorIntroduction+"Invalid Weaponposition!\nCheck, if all weapons are correctly installed!");
                
                InternalStructureDescription.ID id = InternalStructureDescription.getIdFromNumber(position);
                // The weapon goes into the mech's structure, and its type into the MechType's
                // table at the same slot. Unless that id is one createInternalComponent handles,
                // the later createInternalComponents pass gets null for it and leaves this weapon
                // in place.
                mech.lookupInternalStructure(id).putInternalComponent(weapon, slot);
                mech.getMechType().lookupInternalStructureType(id).putInternalComponentType(ict, slot);
                                
                // A second location and slot pair gives the ammo's place. A value of 0xFFFF or
                // more in either word means no ammo is placed, and both range checks are skipped.
                position = Utility.readBigEndianWord(in);
                slot = Utility.readBigEndianWord(in);

                if ( !(position>=0xFFFF || slot >=0xFFFF) ) {
                    if (!((position<=7) && (position >=0)))            
                        throw new LoaderException(errorIntroduction+"Invalid Ammoposition!\nCheck, if the ammunition for all weapons is correctly installed!");
                    if (!((slot<=11) && (slot >=0)))            
                        throw new LoaderException(errorIntroduction+"Invalid Ammoposition!\nCheck, if the ammunition for all weapons is correctly installed!");
                    
                    // The ammo component is built from the description's ammo id and carries the
                    // shots left and total shots read above.
                    InternalComponentType ammoType = new InternalComponentType(weapon.getDescription().getAmmoDescription().getId());
                    Ammo ammoComponent = new Ammo(ammoType);
                    ammoComponent.setShots(ammoLeft);
                    ammoComponent.setAllShots(ammo);
                    InternalStructureDescription.ID iaid = InternalStructureDescription.getIdFromNumber(position);
                    InternalStructure is = mech.lookupInternalStructure(iaid);
                    List slots = mech.getMechType().lookupInternalStructureType(iaid).getComponentTypeSlots();
                    // The MechType's table, filled from the file's slot words, must have more than
                    // slot entries. It must also already hold a type with the same ammo id at that
                    // slot, or the record is rejected. Only then is the ammo placed on both sides
                    // and linked to the weapon.
                    if ( slots.size() > slot ) {
                        if ( slots.get(slot) == null || ((InternalComponentType)slots.get(slot)).getId() != weapon.getDescription().getAmmoDescription().getId() )
                            throw new LoaderException(errorIntroduction+"AmmoDescription mismatch!!!");
                        is.putInternalComponent(ammoComponent, slot);
                        mech.getMechType().lookupInternalStructureType(iaid).putInternalComponentType(ammoType, slot);
                        weapon.setAmmo(ammoComponent);
                    }
                    else
                        throw new LoaderException(errorIntroduction+"Forged Ammoposition!\nCheck, if the ammunition for all weapons is correctly installed!");
                    
                }
                // Weapons are added in record order, with or without ammo. readFailPossibilities
                // relies on that order to match its first ten words to weapons.
                mech.addWeapon(weapon);
        }
    }
    
    /**
     * Reads 30 words in a fixed order: ten for weapons, then four for each limb (left arm, right
     * arm, left leg, right leg), then life support, sensors, engine and gyro. Every word is read
     * even when its target is absent, so the layout never shifts.
     */
    private void readFailPossibilities(FileInputStream in, Mech mech) throws IOException {
        int value;
        for ( int i = 0 ; i < 10 ; i++ ) {
            value = Utility.readBigEndianWord(in);
            // Word i goes to the i-th weapon in the order addWeapon stored them. Words beyond the
            // weapon count are dropped.
            if (i < mech.getWeapons().size())
                mech.getWeapons().get(i).setFailPossibility(value);
        }
        
        // left arm
        Arm leftArm = mech.getArm(InternalStructureDescription.ID.LeftArm);
        // Each limb block is shoulder or hip, then upper actuator, then lower actuator, then hand
        // or foot.
        value = Utility.readBigEndianWord(in);
        leftArm.getShoulder().setFailPossibility(value);
        
        value = Utility.readBigEndianWord(in);
        leftArm.getActuators().get(0).setFailPossibility(value);
        
        value = Utility.readBigEndianWord(in);
        // Only the lower arm actuator and the hand are null-checked. The shoulder, the upper
        // actuator and all leg parts are used without a check, so createInternalComponents must
        // have created them.
        if (leftArm.getActuators().get(1) != null)
            leftArm.getActuators().get(1).setFailPossibility(value);
        
        value = Utility.readBigEndianWord(in);
        if (leftArm.getHand() != null)            
            leftArm.getHand().setFailPossibility(value);
        
        // right arm
        Arm rightArm = mech.getArm(InternalStructureDescription.ID.RightArm);
        value = Utility.readBigEndianWord(in);
        rightArm.getShoulder().setFailPossibility(value);
        
        value = Utility.readBigEndianWord(in);
        rightArm.getActuators().get(0).setFailPossibility(value);
        
        value = Utility.readBigEndianWord(in);
        if (rightArm.getActuators().get(1) != null)
            rightArm.getActuators().get(1).setFailPossibility(value);
        
        value = Utility.readBigEndianWord(in);
        if (rightArm.getHand() != null)                
            rightArm.getHand().setFailPossibility(value);
        
        // left leg
        Leg leftLeg = mech.getLeg(InternalStructureDescription.ID.LeftLeg);
        value = Utility.readBigEndianWord(in);
        leftLeg.getHip().setFailPossibility(value);
        
        value = Utility.readBigEndianWord(in);
        leftLeg.getActuators().get(0).setFailPossibility(value);
        
        value = Utility.readBigEndianWord(in);
        leftLeg.getActuators().get(1).setFailPossibility(value);
        
        value = Utility.readBigEndianWord(in);
        leftLeg.getFoot().setFailPossibility(value);
        
        // right leg
        Leg rightLeg = mech.getLeg(InternalStructureDescription.ID.RightLeg);
        value = Utility.readBigEndianWord(in);
        rightLeg.getHip().setFailPossibility(value);
        
        value = Utility.readBigEndianWord(in);
        rightLeg.getActuators().get(0).setFailPossibility(value);
        
        value = Utility.readBigEndianWord(in);
        rightLeg.getActuators().get(1).setFailPossibility(value);
        
        value = Utility.readBigEndianWord(in);
        rightLeg.getFoot().setFailPossibility(value);
        
        value = Utility.readBigEndianWord(in);
        // Only the first life support entry and the first sensors entry, in creation order,
        // receive a value.
        mech.getLifeSupport().get(0).setFailPossibility(value);
        
        value = Utility.readBigEndianWord(in);
        mech.getSensors().get(0).setFailPossibility(value);
        
        value = Utility.readBigEndianWord(in);
        // Engine and gyro are the single shared objects that createInternalComponent keeps on the
        // mech.
        mech.getEngine().setFailPossibility(value);
        
        value = Utility.readBigEndianWord(in);
        mech.getGyro().setFailPossibility(value);
        
    }
    
    /**
     * Walks every slot of every mech structure and takes the component type at the same index from
     * the matching MechType location. A null type empties the slot. A type that
     * createInternalComponent recognizes replaces the slot's component. Any other type leaves the
     * slot as the weapon reader or readInternalComponents set it.
     */
    private void createInternalComponents(Mech mech, MechType mechtype) {
        // Collects every component made in this pass, so the engine and gyro are created once and
        // reused for later slots.
        List createdComponents = new ArrayList();
        for ( InternalStructure structure : mech.getInternalStructures() ) {
            for ( int i = 0; i < structure.getSlots().size(); i++ ) {
                InternalSlot slot = structure.getSlots().get(i);
                InternalComponentType componentType = mechtype.lookupInternalStructureType(
                        structure.getId()).getComponentTypeSlots().get(i);
                if ( componentType != null ) {
                    InternalComponent component = createInternalComponent(mech, createdComponents, componentType);
                    if ( component != null ) {
                        slot.setComponent(component);
                    }
                }
                else
                    slot.setComponent(null);
            }
        }
    }
    
    /**
     * Maps a type id to a concrete component and wires it into the mech. Shoulders, hands, hips
     * and feet replace the limb's part; upper and lower actuators go into index 0 and 1 of the
     * limb's actuator list; life support and sensors are appended; the cockpit is set. Each new
     * object is also recorded in createdComponents.
     */
    private InternalComponent createInternalComponent(Mech mech,  List<InternalComponent> createdComponents, InternalComponentType componentType) {
        int number = componentType.getId();
        if (number == InternalComponentDescription.RightShoulder) {
            Arm arm = mech.getArm(InternalStructureDescription.ID.RightArm);
            Shoulder shoulder = new Shoulder(componentType);
            arm.setShoulder(shoulder);
            createdComponents.add(shoulder);
            return shoulder;
        } 
        if (number == InternalComponentDescription.RightArmUpperActuator) {
            Arm arm = mech.getArm(InternalStructureDescription.ID.RightArm);
            Actuator actuator = new Actuator(componentType);
            // Index 0 holds the upper actuator and index 1 the lower one, which is the order
            // readFailPossibilities reads them in.
            arm.getActuators().set(0, actuator);
            createdComponents.add(actuator);
            return actuator;
        }    
        if (number == InternalComponentDescription.RightArmLowerActuator) {
            Arm arm = mech.getArm(InternalStructureDescription.ID.RightArm);
            Actuator actuator = new Actuator(componentType);
            arm.getActuators().set(1, actuator);
            createdComponents.add(actuator);
            return actuator;
        }    
        if (number == InternalComponentDescription.RightHandActuator) {
            Arm arm = mech.getArm(InternalStructureDescription.ID.RightArm);
            Hand hand = new Hand(componentType);
            arm.setHand(hand);
            createdComponents.add(hand);
            return hand;
        }    
        if (number == InternalComponentDescription.LeftShoulder) {
            Arm arm = mech.getArm(InternalStructureDescription.ID.LeftArm);
            Shoulder shoulder = new Shoulder(componentType);
            arm.setShoulder(shoulder);
            createdComponents.add(shoulder);
            return shoulder;
        }        
        if (number == InternalComponentDescription.LeftArmUpperActuator) {
            Arm arm = mech.getArm(InternalStructureDescription.ID.LeftArm);
            Actuator actuator = new Actuator(componentType);
            arm.getActuators().set(0, actuator);
            createdComponents.add(actuator);
            return actuator;
        } 
        if (number == InternalComponentDescription.LeftArmLowerActuator) {
            Arm arm = mech.getArm(InternalStructureDescription.ID.LeftArm);
            Actuator actuator = new Actuator(componentType);
            arm.getActuators().set(1, actuator);
            createdComponents.add(actuator);
            return actuator;
        }    
        if (number == InternalComponentDescription.LeftHandActuator) {
            Arm arm = mech.getArm(InternalStructureDescription.ID.LeftArm);
            Hand hand = new Hand(componentType);
            arm.setHand(hand);
            createdComponents.add(hand);
            return hand;
        }    
        if (number == InternalComponentDescription.RightHipActuator) {
            Leg leg = mech.getLeg(InternalStructureDescription.ID.RightLeg);
            Hip hip = new Hip(componentType);
            leg.setHip(hip);
            createdComponents.add(hip);
            return hip;
        }    
        if (number == InternalComponentDescription.RightLegUpperActuator) {
            Leg leg = mech.getLeg(InternalStructureDescription.ID.RightLeg);
            Actuator actuator = new Actuator(componentType);
            leg.getActuators().set(0, actuator);
            createdComponents.add(actuator);
            return actuator;
        }        
        if (number == InternalComponentDescription.RightLegLowerActuator) {
            Leg leg = mech.getLeg(InternalStructureDescription.ID.RightLeg);
            Actuator actuator = new Actuator(componentType);
            leg.getActuators().set(1, actuator);
            createdComponents.add(actuator);
            return actuator;
        }    
        if (number == InternalComponentDescription.RightFootActuator) {
            Leg leg = mech.getLeg(InternalStructureDescription.ID.RightLeg);
            Foot foot = new Foot(componentType);
            leg.setFoot(foot);
            createdComponents.add(foot);
            return foot;
        }    
        if (number == InternalComponentDescription.LeftHipActuator) {
            Leg leg = mech.getLeg(InternalStructureDescription.ID.LeftLeg);
            Hip hip = new Hip(componentType);
            leg.setHip(hip);
            createdComponents.add(hip);
            return hip;
        }    
        if (number == InternalComponentDescription.LeftLegUpperActuator) {
            Leg leg = mech.getLeg(InternalStructureDescription.ID.LeftLeg);
            Actuator actuator = new Actuator(componentType);
            leg.getActuators().set(0, actuator);
            createdComponents.add(actuator);
            return actuator;
        }         
        if (number == InternalComponentDescription.LeftLegLowerActuator) {
            Leg leg = mech.getLeg(InternalStructureDescription.ID.LeftLeg);
            Actuator actuator = new Actuator(componentType);
            leg.getActuators().set(1, actuator);
            createdComponents.add(actuator);
            return actuator;
        }    
        if (number == InternalComponentDescription.LeftFootActuator) {
            Leg leg = mech.getLeg(InternalStructureDescription.ID.LeftLeg);
            Foot foot = new Foot(componentType);
            leg.setFoot(foot);
            createdComponents.add(foot);
            return foot;
        }           
        // Life support and sensors are appended, so a mech with several such slots gets several
        // entries.
        if (number == InternalComponentDescription.LifeSupport) {
            LifeSupport lifeSupport = new LifeSupport(componentType);
             mech.getLifeSupport().add(lifeSupport);
            createdComponents.add(lifeSupport);
            return lifeSupport;
        }           
        if (number == InternalComponentDescription.Sensors) {
            Sensors sensors = new Sensors(componentType);
             mech.getSensors().add(sensors);
            createdComponents.add(sensors);
            return sensors;
        }           
        if (number == InternalComponentDescription.Cockpit) {
            Cockpit cockpit = new Cockpit(componentType);
             mech.setCockpit(cockpit);
            createdComponents.add(cockpit);
            return cockpit;
        }      
        // The engine is created only for the first engine slot met in this pass. Every later
        // engine slot gets the same object back from mech.getEngine(); for example, three engine
        // slots share one Engine.
        if (number == InternalComponentDescription.Engine) {
            List engines = getInternalComponents(createdComponents, number);
            if ( engines.isEmpty() ) {
                Engine engine = new Engine(componentType);
                mech.setEngine(engine);
                createdComponents.add(engine);
            }
            return mech.getEngine();
        }             
        // Gyro slots are shared the same way as engine slots.
        if (number == InternalComponentDescription.Gyro) {
            List gyros = getInternalComponents(createdComponents, number);
            if ( gyros.isEmpty() ) {
                Gyro gyro = new Gyro(componentType);
                mech.setGyro(gyro);
                createdComponents.add(gyro);
            }
            return mech.getGyro();
        }         
        // Jump jets and heat sinks become slot components only; no mech field is set here.
        if (number == InternalComponentDescription.JumpJet) {
            JumpJet jumpJet = new JumpJet(componentType);
            createdComponents.add(jumpJet);
            return jumpJet;
        }         
        if (number == InternalComponentDescription.HeatSink) {
            HeatSink heatSink = new HeatSink(componentType);
            createdComponents.add(heatSink);
            return heatSink;
        }
        // Any id not matched above yields null, and createInternalComponents then leaves that slot
        // as it was.
        return null;
    }
    
    /**
     * Returns a new list of the entries whose id equals the given one. An empty result means none
     * of that kind was made yet in this pass.
     */
    private List<InternalComponent> getInternalComponents(List<InternalComponent> list, int id) {
        List result = new ArrayList();
        for ( InternalComponent component : list ) {
            if ( component.getId() == id )
                result.add(component);
        }
        return result;
    }

    public void setMechNumberWithinUnit(int mechNumberWithinUnit) {
        this.mechNumberWithinUnit = mechNumberWithinUnit;
    }

    public int getMechNumberWithinUnit() {
        return mechNumberWithinUnit;
    }

    /**
     * When set, load reads the pilot status bits from this loader at index mechNumberWithinUnit.
     */
    public void setUnitLoader(UnitLoader unitLoader) {
        this.unitLoader = unitLoader;
    }

    public UnitLoader getUnitLoader() {
        return unitLoader;
    }

    /**
     * Defines the XML shape shared by game saves and mech files: short element names, fields left
     * out of the XML, lists written as implicit collections, attributes, and converters for lookup
     * types.
     */
    public static void configureXStreamGameSave(XStream xstream) {
        xstream.alias("mech", Mech.class);
        // Pilot, loader, state, limbs, engine, gyro, sensors, life support, cockpit and map caches
        // are neither written nor read by XStream.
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
        // Implicit collections write each structure as a direct child element, with no wrapping
        // list element.
        xstream.addImplicitCollection(Mech.class, "externalStructures", ExternalStructure.class);
        xstream.addImplicitCollection(Mech.class, "internalStructures", InternalStructure.class);

        xstream.alias("mechType", MechType.class);
        xstream.omitField(MechType.class, "externalStructuresMapCache");
        xstream.omitField(MechType.class, "internalStructureTypesMapCache");
        xstream.omitField(MechType.class, "weaponDescriptions");
        xstream.omitField(MechType.class, "internalComponentTypes");
        xstream.omitField(MechType.class, "internalStructureTypes");
        xstream.omitField(MechType.class, "engineType");
        // chassisDescription appears as the element chassis. MechClass and ChassisDescription are
        // registered as immutable types, so XStream writes them by value rather than as
        // references, each through its own converter.
        xstream.aliasField("chassis", MechType.class, "chassisDescription");
        xstream.addImplicitCollection(MechType.class, "externalStructures", ExternalStructure.class);
        xstream.addImmutableType(MechClass.class);
        xstream.registerConverter(new MechClassConverter());
        xstream.addImmutableType(ChassisDescription.class);
        xstream.registerConverter(new ChassisDescriptionConverter());
        
        xstream.alias("externalStruct", ExternalStructure.class);
        xstream.omitField(ExternalStructure.class, "internalStructure");
        xstream.omitField(ExternalStructure.class, "translation");
        // id and armor become XML attributes of externalStruct rather than child elements.
        xstream.useAttributeFor(ExternalStructure.class, "id");
        xstream.useAttributeFor(ExternalStructure.class, "armor");
        
        xstream.alias("internalComponent", InternalComponent.class);
        xstream.omitField(InternalComponent.class, "slots");
        // A component's type appears as the element type and is written through
        // InternalComponentTypeConverter.
        xstream.aliasField("type", InternalComponent.class, "internalComponentType");
        
        xstream.alias("actuator", Actuator.class);
        xstream.alias("ammo", Ammo.class);
        xstream.alias("cockpit", Cockpit.class);
        xstream.alias("engine", Engine.class);
        // Engine and gyro hits are left out of the XML.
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
        
        xstream.alias("slot", InternalSlot.class);
        xstream.omitField(InternalSlot.class, "internalStructure");

        // A slot's repairFailed mark is not stored, while destroyed is kept as an attribute.
        xstream.omitField(InternalSlot.class, "repairFailed");
        xstream.useAttributeFor(InternalSlot.class, "destroyed");   

        xstream.alias("internalStruct", InternalStructure.class);
        xstream.omitField(InternalStructure.class, "externalStructures");
        xstream.omitField(InternalStructure.class, "damageTransferStructures");
        xstream.useAttributeFor(InternalStructure.class, "armor");
        xstream.addImplicitCollection(InternalStructure.class, "slots", InternalSlot.class);
        // The structure's description is written as an attribute named id, through
        // InternalStructureDescriptionConverter.
        xstream.useAttributeFor(InternalStructure.class, "description");
        xstream.aliasAttribute(InternalStructure.class, "description", "id");
        
        xstream.alias("internalStructureType", InternalStructureType.class);
        // Internal structure types leave armor out.
        xstream.omitField(InternalStructureType.class, "armor");
        
        xstream.addImmutableType(InternalStructureDescription.class);
        xstream.registerConverter(new InternalStructureDescriptionConverter());
    }

    /**
     * Mech files use the game-save mapping plus these omissions. As a result, a mech file carries
     * no terrain, orientation, heat, jump or down state, observers, round counters, engine
     * shutdown or last shot.
     */
    public static void configureXStream(XStream xstream) {
        configureXStreamGameSave(xstream);
        // omit local state (heat, position etc) from the mech file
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

    /**
     * Reads an XML mech file whose root element MechFight maps to FileHeader, and returns the Mech
     * held as its body.
     */
    protected Mech loadXML() throws FileNotFoundException, IOException {
        FileInputStream in = new FileInputStream(getFile());
        try {
            XStream xstream = new XStream(); 
            configureXStream(xstream);
            // NONE clears all permissions. Then null, primitives, arrays, String, classes in the
            // model and access packages and their subpackages, and classes directly in java.util
            // are allowed. XStream rejects any other class named in the document.
            xstream.addPermission(NoTypePermission.NONE);
            xstream.addPermission(NullPermission.NULL);
            xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
            xstream.addPermission(ArrayTypePermission.ARRAYS);
            xstream.allowTypes(new Class[] { String.class });
            xstream.allowTypesByWildcard(new String[] { "model.**", "access.**", "java.util.*" });
    
            // The header's type and version fields are read through converters given MECH and
            // version 1, each with its own error message.
            xstream.alias("MechFight", FileHeader.class);
            xstream.registerLocalConverter(FileHeader.class, "type", 
                    new HeaderTypeConverter("MECH", "Not a valid mechfile !"));
            xstream.registerLocalConverter(FileHeader.class, "version", 
                    new HeaderVersionConverter(1, "Mechfile too new !"));

            FileHeader fh = (FileHeader)xstream.fromXML(in);
            Mech m = (Mech)fh.getBody();
            // reconstructAfterXMLLoad runs before the mech is returned, because the fields omitted
            // by configureXStreamGameSave, such as arms, legs, engine and the map caches, were not
            // read.
            m.reconstructAfterXMLLoad();
            return m;
        }
        finally {
            // The file stream is closed even if fromXML or the header converters throw.
            in.close();
        }
    }
    
}

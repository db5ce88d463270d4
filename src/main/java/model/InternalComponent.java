/*
 * Base for parts that occupy internal slots. It keeps a type whose description supplies the name,
 * symbol, id and slot count, together with the list of slots the part sits in and its destroyed,
 * repair-failed and fail-possibility values. InternalSlot fills the slot list and pushes its own
 * flags in, and the two logging setters write through the active Server's logger at FINEST.
 */
package model;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import services.Server;

public abstract class InternalComponent {

    private InternalComponentType internalComponentType;
    private List<InternalSlot> slots;
    private boolean destroyed = false;
    private boolean repairFailed = false;
    private int failPossibility;

    /**
     * Leaves the type null, so every getter that forwards to it throws NullPointerException until
     * setInternalComponentType runs.
     */
    public InternalComponent() {
    }

    public InternalComponent(InternalComponentType internalComponentType) {
        setInternalComponentType(internalComponentType);
    }

    /**
     * Always true here; InternalSlot.canBeDestroyed asks this for an occupied slot.
     */
    public boolean canBeDestroyed() {
        return true;
    }

    /**
     * Created on first access; InternalSlot.setComponent and InternalSlot.reconstructAfterXMLLoad
     * append to this same list.
     */
    public List<InternalSlot> getSlots() {
        if (slots == null) {
            slots = new ArrayList<InternalSlot>();
        }
        return slots;
    }

    public void setSlots(List<InternalSlot> slots) {
        this.slots = slots;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    /**
     * Taken from the first slot only, so a component with no slots throws
     * IndexOutOfBoundsException.
     */
    public InternalStructure getInternalStructure() {
        return getSlots().get(0).getInternalStructure();
    }

    public String getTranslation() {
        return getInternalComponentType().getTranslation();
    }

    public String getTranslationChar() {
        return getInternalComponentType().getTranslationChar();
    }

    public int getId() {
        return getInternalComponentType().getId();
    }

    public int getRequiredSlots() {
        return getInternalComponentType().getRequiredSlots();
    }

    public InternalComponentType getInternalComponentType() {
        return internalComponentType;
    }

    public void setInternalComponentType(InternalComponentType internalComponentType) {
        this.internalComponentType = internalComponentType;
    }

    /**
     * Logs only when the value is positive; zero or a negative value is stored without a log
     * entry.
     */
    public void setFailPossibility(int failPossibility) {
        this.failPossibility = failPossibility;
        if(failPossibility > 0){
            Server.getActive().getLogger().log(Level.FINEST, "Setting failPossibility " + failPossibility + " for: " + getInternalComponentType().getTranslation());
        }
    }

    public int getFailPossibility() {
        return failPossibility;
    }

    /**
     * Logs only when the flag is set true.
     */
    public void setRepairFailed(boolean repairFailed) {
        this.repairFailed = repairFailed;
        if (repairFailed) {
            Server.getActive().getLogger().log(Level.FINEST, "Setting flag repair failed for: " + getInternalComponentType().getTranslation());
        }
    }

    public boolean isRepairFailed() {
        return repairFailed;
    }
}

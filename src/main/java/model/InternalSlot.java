/*
 * A single internal slot that belongs to an InternalStructure and may hold one component. Its
 * destroyed and repair-failed flags pass to the component when set through the no-argument setters
 * or when a component is placed. setComponent also registers the slot in the component's own slot
 * list, which keeps the two sides linked.
 */
package model;

import client.model.InternalSlotImmutable;

public class InternalSlot {

    private InternalComponent component;
    private InternalStructure internalStructure;
    private boolean destroyed = false;
    private boolean repairFailed = false;

    public InternalSlot(InternalStructure internalStructure) {
        setInternalStructure(internalStructure);
    }

    /**
     * Marks the slot, then the component if there is one; for a Gyro this adds one hit instead of
     * setting a flag.
     */
    public void setDestroyed() {
        setDestroyed(true);
        if (getComponent() == null) {
            return;
        }
        getComponent().setDestroyed(true);
    }

    public void setRepairFailed() {
        setRepairFailed(true);
        if (getComponent() == null) {
            return;
        }

        getComponent().setRepairFailed(true);
    }

    /**
     * An empty slot cannot be destroyed; for an occupied slot the component decides.
     */
    public boolean canBeDestroyed() {
        if (getComponent() == null) {
            return false;
        }
        return getComponent().canBeDestroyed();
    }

    /**
     * Each call appends this slot to the component's list, so setting the same component twice
     * lists the slot twice, and a replaced component keeps this slot in its list. Flags already
     * set on the slot are copied to the new component.
     */
    public void setComponent(InternalComponent component) {
        this.component = component;
        if (this.component != null) {
            this.component.getSlots().add(this);
            if (isDestroyed()) {
                this.component.setDestroyed(true);
            }
            if (isRepairFailed()) {
                this.component.setRepairFailed(true);
            }
        }
    }

    public InternalComponent getComponent() {
        return component;
    }

    public InternalStructure getInternalStructure() {
        return internalStructure;
    }

    public void setInternalStructure(InternalStructure internalStructure) {
        this.internalStructure = internalStructure;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void setDestroyed(boolean destroyed) {
        this.destroyed = destroyed;
    }

    /**
     * Null for an empty slot.
     */
    public String getTranslationChar() {
        if (getComponent() == null) {
            return null;
        }
        return getComponent().getTranslationChar();
    }

    public InternalSlotImmutable createImmutableDisplayObject(long round) {
        return new InternalSlotImmutable(this, round);
    }

    /**
     * Relinks after loading: re-adds the slot to its component's list and, for a destroyed slot,
     * copies the component's repair-failed flag back onto the slot, the reverse direction of
     * setComponent.
     */
    public void reconstructAfterXMLLoad() {
        if (getComponent() != null) {
            getComponent().getSlots().add(this);
            if (isDestroyed()) {
                if (getComponent().isRepairFailed()) {
                    setRepairFailed(true);
                }
            }
        }
    }

    /**
     * Sets only the slot's flag; unlike setRepairFailed() without an argument, it does not touch
     * the component.
     */
    public void setRepairFailed(boolean repairFailed) {
        this.repairFailed = repairFailed;
    }

    public boolean isRepairFailed() {
        return repairFailed;
    }
}

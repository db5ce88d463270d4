/*
 * Thin handle on one description, found by numeric id or by alphaId, that forwards the name,
 * symbol, slot count and id to it. If the lookup finds nothing, the description is null and each
 * forwarding getter throws NullPointerException.
 */
package model;

public class InternalComponentType {

    private InternalComponentDescription internalComponentDescription;

    public InternalComponentType(int id) {
        setInternalComponentDescription(InternalComponentDescription.lookup(id));
    }

    public InternalComponentType(String alphaId) {
        setInternalComponentDescription(InternalComponentDescription.lookup(alphaId));
    }

    public String getTranslation() {
        return getInternalComponentDescription().getTranslation();
    }

    public String getTranslationChar() {
        return getInternalComponentDescription().getTranslationChar();
    }

    public int getRequiredSlots() {
        return getInternalComponentDescription().getRequiredSlots();
    }

    public int getId() {
        return getInternalComponentDescription().getId();
    }

    public InternalComponentDescription getInternalComponentDescription() {
        return internalComponentDescription;
    }

    /**
     * Nothing is copied from the description, so replacing it changes every getter's answer at
     * once.
     */
    public void setInternalComponentDescription(InternalComponentDescription internalComponentDescription) {
        this.internalComponentDescription = internalComponentDescription;
    }
}

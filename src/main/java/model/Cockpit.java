/*
 * Makes the cockpit an internal component whose slot count, translation and display character are
 * fixed at 1, "Cockpit" and "C", whatever its type says.
 */
package model;

public class Cockpit extends InternalComponent {

    public Cockpit(InternalComponentType type) {
        super(type);
    }

    @Override
    public int getRequiredSlots() {
        return 1;
    }

    @Override
    public String getTranslation() {
        return "Cockpit";
    }

    @Override
    public String getTranslationChar() {
        return "C";
    }
}

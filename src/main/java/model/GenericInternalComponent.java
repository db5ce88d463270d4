/*
 * Builds its type from an id lookup but fixes one slot, the label "Generic Internal Component" and
 * the "!" symbol, overriding whatever the description holds.
 */
package model;

public class GenericInternalComponent extends InternalComponent {

    public GenericInternalComponent(int id) {
        super(new InternalComponentType(id));
    }

    @Override
    public int getRequiredSlots() {
        return 1;
    }

    @Override
    public String getTranslation() {
        return "Generic Internal Component";
    }

    @Override
    public String getTranslationChar() {
        return "!";
    }
}

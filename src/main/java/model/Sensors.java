/*
 * An internal component built from its type, adding nothing to InternalComponent.
 */
package model;

public class Sensors extends InternalComponent {

    public Sensors(InternalComponentType type) {
        super(type);
    }
}

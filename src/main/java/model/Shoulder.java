/*
 * An internal component built from its type, adding nothing to InternalComponent.
 */
package model;

public class Shoulder extends InternalComponent {

    public Shoulder(InternalComponentType type) {
        super(type);
    }
}

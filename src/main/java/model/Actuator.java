/*
 * An internal component type that only hands its component type to the superclass.
 */
package model;

public class Actuator extends InternalComponent {

    public Actuator(InternalComponentType type) {
        super(type);
    }
}

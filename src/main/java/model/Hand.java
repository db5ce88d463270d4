/*
 * Adds nothing of its own; all behaviour comes from InternalComponent.
 */
package model;

public class Hand extends InternalComponent {

    public Hand(InternalComponentType internalComponentType) {
        super(internalComponentType);
    }
}

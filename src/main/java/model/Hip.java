/*
 * Adds nothing of its own; all behaviour comes from InternalComponent.
 */
package model;

public class Hip extends InternalComponent {

    public Hip(InternalComponentType internalComponentType) {
        super(internalComponentType);
    }
}

/*
 * Adds nothing of its own; all behaviour comes from InternalComponent.
 */
package model;

public class HeatSink extends InternalComponent {

    public HeatSink(InternalComponentType internalComponentType) {
        super(internalComponentType);
    }
}

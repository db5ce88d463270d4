/*
 * Internal component built from a type, adding no behaviour of its own.
 */
package model;

public class LifeSupport extends InternalComponent {

	public LifeSupport(InternalComponentType type) {
		super(type);
	}

}

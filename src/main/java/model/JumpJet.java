/*
 * Internal component built from a type, adding no behaviour of its own.
 */
package model;

public class JumpJet extends InternalComponent {

	public JumpJet(InternalComponentType type) {
		super(type);
	}

}

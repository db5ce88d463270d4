/*
 * Stand-in for the joystick device library (com.centralnexus.input), which no
 * package registry serves. This machine has no joystick: createInstance() always
 * throws IOException, and the client goes on without joystick support.
 */
package com.centralnexus.input;

import java.io.IOException;

public class Joystick {

	public static Joystick createInstance() throws IOException {
		throw new IOException("No joystick device");
	}
}

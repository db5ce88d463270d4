/*
 * Starts the client and checks that its main window appears with no dialog showing.
 */
package client.services;

import static org.junit.jupiter.api.Assertions.assertTrue;

import client.view.StartupView;

import java.awt.Dialog;
import java.awt.Window;

import org.junit.jupiter.api.Test;

class ClientStartTest {

	static <T extends Window> T waitForWindow(Class<T> type) throws InterruptedException {
		// Polls up to 100 times at 100 ms, about 10 seconds, and returns null if no showing window
		// of the type appears.
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()) {
					return type.cast(window);
				}
			}
			Thread.sleep(100);
		}
		return null;
	}

	@Test
	void clientOpensItsMainWindowWithoutErrorDialog() throws Exception {
		Startup.main(new String[0]);

		assertTrue(waitForWindow(StartupView.class) != null, "main window shown");
		// The extra pause gives a late error dialog time to open before the check.
		Thread.sleep(500);
		for (Window window : Window.getWindows()) {
			assertTrue(!(window instanceof Dialog) || !window.isShowing(), "no error dialog");
		}
	}
}

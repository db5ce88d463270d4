/*
 * Checks that --help prints the usage with its options and leaves server mode off.
 */
package client.services;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class StartupTest {

	@Test
	void helpPrintsTheUsageWithTheOptions() {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			Startup.main(new String[] { "--help" });
		} finally {
			// Standard output is restored in finally, so a failing main does not leave later tests
			// writing into the buffer.
			System.setOut(out);
		}
		String usage = buffer.toString();
		assertTrue(usage.contains("usage: java -jar MechFight.jar"), usage);
		assertTrue(usage.contains("--server") && usage.contains("--port") && usage.contains("--development"), usage);
		// --help must not switch the static server-mode flag on.
		assertFalse(Startup.startInServerMode);
	}
}

/*
 * Builds the warrior name window, takes its text field, and checks that an insertion at the start
 * is refused once the name would pass twelve characters.
 */
package client.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class WarriorNameViewTest {

	@Test
	void aWarriorsNameStaysWithinTwelveLettersWhereverTheyAreTyped() throws Exception {
		JTextField name = null;
		for (Component component : ((Container) new WarriorNameView().getContentPane()).getComponents()) {
			if (component instanceof JTextField) {
				name = (JTextField) component;
			}
		}
		name.setText("Vera Kolm");
		// "Vera Kolm" has 9 characters, so "Cpt " would make 13 and is refused. The 3 characters
		// of "Lt " make exactly 12 and are kept.
		name.getDocument().insertString(0, "Cpt ", null);
		assertEquals("Vera Kolm", name.getText());
		name.getDocument().insertString(0, "Lt ", null);
		assertEquals("Lt Vera Kolm", name.getText());
	}
}

/*
 * Runs the program's entry point, then finds the visible Certificate frame among all frames and
 * checks its title ending and that it has an icon.
 */
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

import certificate.Certificate;

class MainTest {

	@Test
	void mainOpensTheWindowWithTitleAndIcon() {
		Main.main(new String[0]);
		// main returns without handing back the window, so it is looked up among all frames;
		// orElseThrow fails the test when none is showing.
		Frame frame = Arrays.stream(Frame.getFrames()).filter(f -> f instanceof Certificate && f.isVisible())
				.findFirst().orElseThrow();
		// Disposed, not closed: closing the window ends the JVM.
		frame.dispose();
		assertTrue(frame.getTitle().endsWith("podatki digitalnega potrdila 0.2"));
		assertNotNull(frame.getIconImage());
	}
}

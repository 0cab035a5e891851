/*
 * Base of the window tests. Each test instance gets a new Certificate frame and its certificate
 * field, and after each test every window is disposed on the event thread. Helpers queue button
 * clicks, poll for a showing dialog and search component trees.
 */
package certificate;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;

/**
 * Builds the main window as Main does, presses its buttons on the event thread and waits for the
 * modal dialogs they open.
 */
abstract class WindowTest {

	/**
	 * Built per test instance; JUnit Jupiter makes a new instance for each test method by default.
	 */
	protected Certificate frame = new Certificate();
	/**
	 * JPasswordField extends JTextField, so it is excluded to reach the certificate field.
	 */
	protected JTextField certificateField = find(this.frame, JTextField.class, f -> !(f instanceof JPasswordField));

	// Disposed, not closed: closing the main window ends the JVM.
	@AfterEach
	void disposeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	protected void click(String text) {
		JButton button = find(this.frame, JButton.class, b -> b.getText().equals(text));
		// invokeLater, not invokeAndWait: a modal dialog blocks doClick until it closes, so
		// waiting here would hang the test.
		SwingUtilities.invokeLater(button::doClick);
	}

	protected static JDialog showingDialog() {
		// Returns the first showing JDialog, or null when none shows.
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog && window.isShowing()) {
				return (JDialog) window;
			}
		}
		return null;
	}

	protected static JDialog awaitDialog() throws InterruptedException {
		await(() -> showingDialog() != null);
		return showingDialog();
	}

	protected static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 100 times with 50 ms sleeps, about five seconds, then asserts once more so
		// a condition that turns true late still passes.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	protected static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
		// Depth-first, each component before its children: the first match in component order
		// wins, and null means none.
		for (Component child : container.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			T found = child instanceof Container ? find((Container) child, type, test) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}

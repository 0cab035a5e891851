/*
 * Drives the "Prikaži" button of the main window against keystore fixtures on the test classpath
 * and checks the message of the option pane it opens. A successful load gives a read-only TextArea
 * with serial and issuer, while an empty field, a missing file or a wrong password gives a String.
 * Each case fills the certificate and password fields, queues the click and waits for the dialog.
 * show then disposes the dialog so the next case waits for a fresh one.
 */
package certificate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The fixtures were made with keytool -genkeypair -keyalg EC, password "geslo123"; certificate.p12's
 * key was signed by a separate CA with -gencert and the chain imported into its only alias.
 */
class GetCertificateDataActionTest extends WindowTest {

	/**
	 * Password of the fixture keystores; any other text, such as "napacno", takes the
	 * wrong-password path.
	 */
	private static final String PASSWORD = "geslo123";

	private static String fixture(String name) throws Exception {
		// Goes through a URI so the field gets a plain file system path rather than a URL.
		return new File(GetCertificateDataActionTest.class.getResource("/" + name).toURI()).getPath();
	}

	// Presses "Prikaži" and returns the message of the dialog it opens.
	private Object open(String filename, String password) throws Exception {
		this.certificateField.setText(filename);
		// The predicate accepts any password field, so the first one found is filled.
		find(this.frame, JPasswordField.class, f -> true).setText(password);
		this.click("Prikaži");
		// click only queues doClick, so awaitDialog polls until the dialog shows before its option
		// pane is read.
		return find(awaitDialog(), JOptionPane.class, p -> true).getMessage();
	}

	// As open, then closes the dialog.
	private Object show(String filename, String password) throws Exception {
		Object message = this.open(filename, password);
		// Disposal runs on the event thread and is waited for, so the next awaitDialog cannot find
		// this dialog still showing.
		SwingUtilities.invokeAndWait(() -> showingDialog().dispose());
		return message;
	}

	private static String text(Object message) {
		// Only for successful loads; error messages are Strings and would fail this cast.
		return ((TextArea) message).getText();
	}

	@Test
	void showsSerialAndIssuerReadOnly() throws Exception {
		Object message = this.show(fixture("certificate.p12"), PASSWORD);
		// Each label is followed by a newline and its value, with a blank line between the pairs
		// and no trailing newline.
		assertEquals("Serijska: \n1000000001\n\nIzdajatelj: \nTestni izdajatelj", text(message));
		assertFalse(((TextArea) message).isEditable());
	}

	@Test
	void reportsEachError() throws Exception {
		assertEquals("Vnosno polje Digitalno potrdilo ne sme biti prazno!", this.show("", PASSWORD));
		String missing = new File("ni.p12").getAbsolutePath();
		// Only the start, with the absolute path and a colon, is fixed; the rest of the message is
		// not compared.
		assertTrue(((String) this.show(missing, PASSWORD)).startsWith("Datoteka " + missing + " ne obstaja:"));
		assertEquals("Napačno geslo!", this.show(fixture("certificate.p12"), "napacno"));
	}

	@Test
	void serialIsFoundLastBeforePlusOrLeftEmpty() throws Exception {
		// Only the text up to the newline after the serial is compared, so the issuers of these
		// fixtures are not checked.
		assertTrue(text(this.show(fixture("serial-last.p12"), PASSWORD)).startsWith("Serijska: \n3000000003\n"));
		assertTrue(text(this.show(fixture("multi-valued.p12"), PASSWORD)).startsWith("Serijska: \n2000000002\n"));
		// Self-signed "O=ORGANIZACIJA, C=SI": neither a serial number nor an issuer CN.
		assertEquals("Serijska: \n\n\nIzdajatelj: \n", text(this.show(fixture("no-serial.p12"), PASSWORD)));
	}

	@Test
	void closesTheFileAfterLoading() throws Exception {
		String filename = fixture("certificate.p12");
		// One load with the right and one with the wrong password, so the success and the failure
		// paths must both release the file.
		this.show(filename, PASSWORD);
		this.show(filename, "napacno");
		// Canonical paths on both sides, so a link or relative form of the same file still
		// matches.
		String path = new File(filename).getCanonicalPath();
		// Linux links each open file of the process under /proc/self/fd.
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(path, fd.getCanonicalPath());
		}
	}

	@Test
	void copiesSelectionOrWholeText() throws Exception {
		// open, not show: the dialog stays up so its text area and popup menu can be used.
		TextArea textArea = (TextArea) this.open(fixture("certificate.p12"), PASSWORD);
		JMenuItem copy = find(textArea, JMenuItem.class, i -> i.getText().equals("Kopiraj"));
		// "Kopiraj" acts on mouse press.
		Runnable pressCopy = () -> copy.dispatchEvent(new MouseEvent(copy, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false));
		// The click on the text area shows the popup, and with nothing selected the press copies
		// the whole text.
		SwingUtilities.invokeAndWait(() -> {
			textArea.dispatchEvent(new MouseEvent(textArea, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			pressCopy.run();
		});
		assertTrue(((JPopupMenu) copy.getParent()).isVisible());
		assertEquals(textArea.getText(), clipboard());
		SwingUtilities.invokeAndWait(() -> {
			// select(0, 8) covers the eight characters of "Serijska", so only the selection
			// reaches the clipboard.
			textArea.select(0, 8);
			pressCopy.run();
		});
		assertEquals("Serijska", clipboard());
	}

	private static Object clipboard() throws Exception {
		return Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}
}

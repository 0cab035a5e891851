package certificate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import org.junit.jupiter.api.Test;

/**
 * Checks the chooser behind the "Izberi" button: an approved file lands in the certificate field
 * as its path, a cancel keeps the earlier text, and the filter accepts .p12 and .pfx and rejects
 * .txt.
 */
class OpenActionTest extends WindowTest {

	private JFileChooser openChooser() throws InterruptedException {
		this.click("Izberi");
		return find(awaitDialog(), JFileChooser.class, c -> true);
	}

	@Test
	void chosenFileIsWrittenIntoTheField() throws Exception {
		// The file is never created; the chooser is driven through its methods, not its UI.
		File file = new File("potrdilo.pfx").getAbsoluteFile();
		JFileChooser chooser = this.openChooser();
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		// Polled rather than checked once, because the field is set on the event thread after the
		// chooser returns.
		await(() -> file.getPath().equals(this.certificateField.getText()));
	}

	@Test
	void cancelLeavesTheField() throws Exception {
		this.certificateField.setText("prej");
		JFileChooser chooser = this.openChooser();
		SwingUtilities.invokeAndWait(chooser::cancelSelection);
		// Waits for the chooser dialog to close before the field is read.
		await(() -> showingDialog() == null);
		// Lets the action finish after the chooser returns.
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals("prej", this.certificateField.getText());
	}

	@Test
	void filterTakesOnlyCertificateFiles() throws Exception {
		// The filter in effect when the chooser opens; the dialog stays until the cleanup disposes
		// it.
		FileFilter filter = this.openChooser().getFileFilter();
		assertTrue(filter.accept(new File("a.p12")));
		assertTrue(filter.accept(new File("a.pfx")));
		assertFalse(filter.accept(new File("a.txt")));
	}
}

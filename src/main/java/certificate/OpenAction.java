/*
 * Listens to the browse button: it opens a file chooser for p12 and pfx files and, when the user
 * approves, writes the chosen file's absolute path into the given text field.
 */
package certificate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.filechooser.FileNameExtensionFilter;

public class OpenAction implements ActionListener {

	private JTextField input;

	public OpenAction(JTextField input) {
		this.input = input;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		JFileChooser fileChooser = new JFileChooser();
		// The first argument is only the description; extension matching ignores case, so P12 also
		// accepts .p12.
		fileChooser.setFileFilter(new FileNameExtensionFilter("p12", "P12", "pfx", "PFX"));

		int approveOption = fileChooser.showOpenDialog(null);

		// Cancelling leaves the field unchanged.
		if (approveOption == JFileChooser.APPROVE_OPTION) {
			this.input.setText(fileChooser.getSelectedFile().getAbsolutePath());
		}

	}
}

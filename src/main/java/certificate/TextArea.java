/*
 * Read-only JTextArea that wraps long lines at word boundaries, used for the certificate data
 * dialog.
 */
package certificate;

import javax.swing.JTextArea;

public class TextArea extends JTextArea {

	private static final long serialVersionUID = -5055563402276021415L;

	public TextArea(int rows, int columns) {
		this.setWrapStyleWord(true);
		this.setLineWrap(true);
		this.setCaretPosition(0);
		this.setEditable(false);
		this.setSize(300, 300);
		this.setLayout(null);
		this.setVisible(true);
	}
}

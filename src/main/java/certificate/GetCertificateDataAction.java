/*
 * Handles the show button: it checks that a certificate path was chosen, opens that file as a
 * PKCS#12 keystore with the typed password, and takes the subject serial number and issuer common
 * name from its certificates. The result appears in a read-only dialog whose popup menu copies
 * text to the system clipboard. The frame and both fields are captured at construction and read on
 * every press, and each failure ends in an error dialog chosen by exception type.
 */
package certificate;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class GetCertificateDataAction implements ActionListener {

	/**
	 * Parent for every dialog this listener opens.
	 */
	private JFrame jFrame;
	private JTextField certificateField;
	private JTextField passwordField;
	private String password;
	private String filename;

	public GetCertificateDataAction(JFrame jFrame, JTextField certificateField, JTextField passwordField) {
		this.jFrame = jFrame;
		this.certificateField = certificateField;
		this.passwordField = passwordField;
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// validacije
		if (this.certificateField.getText().isEmpty()) {
			// An empty path stops here, before any file access.
			JOptionPane.showMessageDialog(this.jFrame.getContentPane(),
					"Vnosno polje Digitalno potrdilo ne sme biti prazno!", "Napaka", JOptionPane.ERROR_MESSAGE);
			return;
		}

		try {
			// Both values are read anew on each press, so edits since a previous attempt are used.
			this.password = this.passwordField.getText();
			this.filename = this.certificateField.getText();
			// pridobi podatke iz datoteke
			KeyStore p12 = KeyStore.getInstance("pkcs12");

			// Load reports a wrong password, and also malformed keystore data, as IOException.
			// The file is closed again after loading, also when loading fails.
			try (FileInputStream stream = new FileInputStream(this.filename)) {
				p12.load(stream, this.password.toCharArray());
			}
			// These stay empty when the keystore holds no aliases.
			String subjectSerial = "";
			String issuer = "";
			Enumeration<String> aliases = p12.aliases();
			// Each alias overwrites both values, so with several entries the dialog shows the
			// certificate of the last alias enumerated.
			while (aliases.hasMoreElements()) {
				String alias = aliases.nextElement();

				// An entry whose certificate is not X.509 throws ClassCastException, which the
				// general catch reports with its message.
				X509Certificate certificate = (X509Certificate) p12.getCertificate(alias);

				subjectSerial = this.getSubjectSerial(certificate);
				issuer = this.getIssuer(certificate);
			}
			this.showMessageDialog(subjectSerial, issuer);

		} catch (final FileNotFoundException fileException) {
			// IO Exception
			JOptionPane.showMessageDialog(this.jFrame.getContentPane(),
					"Datoteka " + this.certificateField.getText() + " ne obstaja:" + fileException.getMessage(),
					"Napaka", JOptionPane.ERROR_MESSAGE);
			return;
		} catch (final IOException ioException) {
			// FileNotFoundException is a subclass of IOException, so its clause must stay above
			// this one to keep its own message.
			JOptionPane.showMessageDialog(this.jFrame.getContentPane(), "Napačno geslo!", "Napaka",
					JOptionPane.ERROR_MESSAGE);
		} catch (final Exception exception) {

			JOptionPane.showMessageDialog(this.jFrame.getContentPane(), exception.getMessage(), "Napaka",
					JOptionPane.ERROR_MESSAGE);

		}
	}

	/**
	 * Tracing the example: SERIALNUMBER is found at 0, adding 12 gives 12, the '=' there gives
	 * start 13, and the next comma at 23 ends the value, yielding 1000000001.
	 */
	private String getSubjectSerial(X509Certificate certificate) {
		// certificate.getSubjectDN().getName() :
		// SERIALNUMBER=1000000001,CN=Janez Vzorec,O=ORGANIZACIJA,C=SI
		String subjectDN = certificate.getSubjectDN().getName();
		// dobi serijsko stevilko
		int startIndex = subjectDN.indexOf("SERIALNUMBER");
		// A subject without a serial number shows none.
		if (startIndex < 0) {
			return "";
		}
		startIndex += 12;
		startIndex = subjectDN.indexOf("=", startIndex) + 1;
		int endIndex = subjectDN.indexOf(",", startIndex);
		if (endIndex < 0) {
			// A serial number that is the last attribute runs to the end of the string.
			endIndex = subjectDN.length();
		}
		String subjectSerial = subjectDN.substring(startIndex, endIndex);
		// odstrani morebitne dodatne atribute za znakom +
		endIndex = subjectSerial.indexOf("+");
		// A multi-valued name joins attributes with " + "; only the first is kept, without the space.
		if (endIndex > -1) {
			subjectSerial = subjectSerial.substring(0, endIndex).trim();
		}

		return subjectSerial;
	}

	/**
	 * For issuer CN=Test CA,O=Org,C=SI, 'CN=' is found at 0, the value starts at 3, and the comma
	 * at 10 ends it, giving Test CA.
	 */
	private String getIssuer(X509Certificate certificate) {
		// izdajatelj
		String issuerDN = certificate.getIssuerDN().toString();
		// Takes the first CN in the issuer DN.
		int startIndex = issuerDN.indexOf("CN=");
		// An issuer without a common name shows none.
		if (startIndex < 0) {
			return "";
		}
		// Skips the "CN=" itself.
		startIndex += 3;
		int endIndex = issuerDN.indexOf(",", startIndex);
		if (endIndex < 0) {
			endIndex = issuerDN.length();
		}
		String issuer = issuerDN.substring(startIndex, endIndex);
		// odstrani morebitne dodatne atribute za znakom +
		endIndex = issuer.indexOf("+");
		if (endIndex > -1) {
			issuer = issuer.substring(0, endIndex);
		}
		return issuer;
	}

	/**
	 * Builds the result text, puts it in a read-only wrapping text area with a copy popup, and
	 * shows it in a modal information dialog over the frame.
	 */
	private void showMessageDialog(String subjectSerial, String issuer) {

		 JTextArea textArea = new TextArea(6, 10);
		 String taText = "Serijska: \n" + subjectSerial + "\n\nIzdajatelj: \n" + issuer;
	     textArea.setText(taText);
		 JPopupMenu popupmenu = new JPopupMenu("Kopiraj");
	     JMenuItem copy = new JMenuItem("Kopiraj");
	     copy.addMouseListener(new MouseAdapter() {

	    	 // kopira izbrano besedilo ali, ce ni izbire, celotno besedilo
	    	 @Override
	    	 public void mousePressed(MouseEvent e) {
	    		 String text = textArea.getSelectedText();
		           Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
		           // getSelectedText returns null when nothing is selected, and instanceof is
		           // false for null, so the whole text is copied instead.
		           if(text instanceof String){
		        	   StringSelection strSel = new StringSelection(textArea.getSelectedText());
		        	   cb.setContents(strSel, null);
		           } else {
		        	   StringSelection strSel = new StringSelection(taText);
		        	   cb.setContents(strSel, null);
		           }	           
	    	 }	    	 
	     });
		   
		 popupmenu.add(copy);
		 textArea.addMouseListener(new MouseAdapter() {
		  
			 @Override
			 public void mouseClicked(MouseEvent e) {
			   // Any click in the text area opens the copy menu at the pointer.
			   popupmenu.show(textArea,e.getX(), e.getY());
			 }
		 });
		 textArea.add(popupmenu);
		 
		JOptionPane.showMessageDialog(this.jFrame, textArea, "Podatki digitalnega potrdila",
				JOptionPane.INFORMATION_MESSAGE);
	}

}

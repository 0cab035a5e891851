package certificate;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Main window with an absolute layout: every component is placed by pixel bounds derived from the
 * margin fields below.
 */
public class Certificate extends JFrame {

	private static final long serialVersionUID = -7775157185766357408L;

	// X,Y anchor stolpcev izpisanih elementov in Y koordinate posamezne vrstice
	private int marginLeft1 = 50; // marginLeft1-prvi stolpec
	/**
	 * Column x-anchors are 50, 170 and 675, so the browse button starts just right of the 500 px
	 * field ending at 670.
	 */
	private int marginLeft2 = this.marginLeft1 + 120; // marginLeft2-drugi
														// stolpec
	private int marginLeft3 = this.marginLeft2 + 505; // marginLeft3-tretji
														// stolpec
	private int marginTop1 = 50; // marginTop1-prva vrstica
	/**
	 * Row y-anchors are 50, 75 and 110, leaving a wider gap above the button row.
	 */
	private int marginTop2 = this.marginTop1 + 25; // marginTop2-druga vrstica
	private int marginTop3 = this.marginTop2 + 35; // marginTop3-tretja vrstica
	private int labelWidth = 200; // sirina labele
	private int lineHeight = 20; // visina vrstice
	private int fieldWidth = 500; // sirina input polja
	private int buttonWidth = 100;
	private int windowWidth = 850;
	private int windowHeight = 250;

	private int showButtonWidth = 250;
	/**
	 * The show button is 22 px high, slightly taller than the input rows.
	 */
	private int showButtonLineHeight = this.lineHeight + 2;

	public Certificate() {

		// Dodaj glavno okno
		this.initJFrame();

		// vnosna polja in oznake
		JTextField certificateField = this.addCertificateInput();
		// Both fields must exist before the show button, whose action keeps references to them.
		JTextField passwordField = this.addPasswordInput();

		this.addShowButton(certificateField, passwordField);
		// Shown last so the window appears with all components already added.
		this.finalizeJFrame();
	}

	// Dialogno okno
	private void initJFrame() {
		// ikona
		InputStream imageStream = Certificate.class.getResourceAsStream("/images/favicon.png");
		// A failed icon read is only printed and the window still opens.
		try {
			BufferedImage image = ImageIO.read(imageStream);
			this.setIconImage(image);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// naslov okna
		this.setTitle("NIJZ - eSZBO podatki digitalnega potrdila 0.2");
		// velikost
		this.setSize(this.windowWidth, this.windowHeight);
		// Closing this window ends the application.
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// ne naredi layout-a
		this.setLayout(null);

		// Null centres the window on screen; this must follow setSize so the final size is
		// centred.
		this.setLocationRelativeTo(null);

	}

	// Zakljuci dialog in prikazi okno
	private void finalizeJFrame() {
		this.setVisible(true);
	}

	private JButton addShowButton(JTextField certificateField, JTextField passwordField) {
		// gumb za prikaz podatkov
		JButton showButton = new JButton("Prikaži");
		// Centred horizontally: (850 - 250) / 2 = 300.
		showButton.setBounds((this.windowWidth - this.showButtonWidth) / 2, this.marginTop3, this.showButtonWidth,
				this.showButtonLineHeight);
		showButton.addActionListener(new GetCertificateDataAction(this, certificateField, passwordField));

		this.getContentPane().add(showButton);

		return showButton;
	}

	private JTextField addCertificateInput() {

		this.addCertificateLabel();
		JTextField certificateField = this.addCertificateField();
		this.addBrowseButton(certificateField);

		return certificateField;
	}

	private JTextField addPasswordInput() {

		this.addPasswordLabel();
		JTextField passwordField = this.addPasswordField();

		return passwordField;
	}

	private JLabel addCertificateLabel() {
		// Labela
		JLabel label = new JLabel("Digitalno potrdilo");
		label.setBounds(this.marginLeft1, this.marginTop1, this.labelWidth, this.lineHeight);
		this.getContentPane().add(label);

		return label;
	}

	private JLabel addPasswordLabel() {
		// Labela
		JLabel label = new JLabel("Geslo");
		label.setBounds(this.marginLeft1, this.marginTop2, this.labelWidth, this.lineHeight);
		this.getContentPane().add(label);

		return label;
	}

	private JTextField addCertificateField() {
		// vnosno polje za digitalno potrdilo
		JTextField certificateField = new JTextField();
		certificateField.setBounds(this.marginLeft2, this.marginTop1, this.fieldWidth, this.lineHeight);
		// Read-only, so the path can only come from the browse dialog.
		certificateField.setEditable(false);

		this.getContentPane().add(certificateField);

		return certificateField;
	}

	private JPasswordField addPasswordField() {

		// vnosno polje za geslo
		JPasswordField field = new JPasswordField(20);
		field.setBounds(this.marginLeft2, this.marginTop2, this.fieldWidth, this.lineHeight);

		this.getContentPane().add(field);

		return field;
	}

	private JButton addBrowseButton(JTextField certificateField) {

		JButton browseButton = new JButton("Izberi");
		browseButton.setBounds(this.marginLeft3, this.marginTop1, this.buttonWidth, this.lineHeight);
		browseButton.addActionListener(new OpenAction(certificateField));

		this.getContentPane().add(browseButton);

		return browseButton;
	}

}

/*
 * Entry point: constructing Certificate builds and shows the application window.
 */
import certificate.Certificate;

public class Main {
	public static void main(String[] args) {
		new Certificate();
	}
}

/*
 * Creates the window and starts the dialogue on the Swing event thread.
 */
import javax.swing.SwingUtilities;

public class BikeXpert {
	public static void main(String[] args) {
		// Wystartuj BikeXpert
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new BikeWindow().start();
			}
		});
	}
}

/*
 * Stand-in for the JClips library, which no registry serves: it hands the work on to Debian's
 * CLIPS 6.30 through the JNI glue in jclips.c. Each line that the rules print to t reaches the
 * observers as one String; other output stays on the console.
 */
package jclips;

import java.util.Observable;

public class JClips extends Observable {

	private static JClips instance;

	static {
		System.loadLibrary("jclips");
	}

	public static native String getVersion();

	public static synchronized JClips getInstance() {
		if (instance == null) {
			instance = new JClips();
		}
		return instance;
	}

	// Tworzy nowe srodowisko CLIPS i przechwytuje jego wyjscie t
	public native void init();

	public native void load(String path);

	public native void reset();

	public native void run();

	public native void executeCommand(String command);

	// Wolane z jclips.c dla kazdej linii wypisanej na t
	private void print(String line) {
		setChanged();
		notifyObservers(line);
	}
}

package javax.microedition.lcdui;

import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

/**
 * The screen of a MIDlet: Me2libGDX paints and sends keys to its current Displayable every frame.
 */
public class Display {
	private static final HashMap<MIDlet, Display> displays = new HashMap<MIDlet, Display>();
	private Displayable current;

	private Display() {
	}

	/**
	 * One Display per MIDlet.
	 */
	public static Display getDisplay(MIDlet m) {
		Display display = displays.get(m);
		if (display == null) {
			display = new Display();
			displays.put(m, display);
		}
		return display;
	}

	/**
	 * null means nothing is painted and no key is sent.
	 */
	public Displayable getCurrent() {
		return current;
	}

	public void setCurrent(Displayable next) {
		current = next;
	}
}

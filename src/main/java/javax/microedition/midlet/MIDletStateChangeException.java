package javax.microedition.midlet;

/**
 * A MIDlet refused a change of its state.
 */
public class MIDletStateChangeException extends Exception {
	public MIDletStateChangeException() {
		super();
	}

	public MIDletStateChangeException(String reason) {
		super(reason);
	}
}

package javax.microedition.media;

/**
 * A sound could not be loaded or played.
 */
public class MediaException extends Exception {
	public MediaException() {
		super();
	}

	public MediaException(String reason) {
		super(reason);
	}
}

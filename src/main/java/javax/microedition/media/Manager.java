package javax.microedition.media;

import java.io.IOException;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.GdxRuntimeException;

/**
 * Creates the players. Every locator gets a MusicPlayer: its completion callback reports
 * "endOfMedia", so a one-shot effect can be started again once it has ended (SoundPlayer never
 * reports the end and would stay started).
 */
public class Manager {
	private Manager() {
	}

	/**
	 * The locator is an asset path such as "/sound/sound_1.ogg"; the leading '/' is stripped. A
	 * missing file throws IOException, one libGDX can't load throws MediaException.
	 */
	public static Player createPlayer(String locator) throws IOException, MediaException {
		String name = locator.startsWith("/") ? locator.substring(1) : locator;
		if (!Gdx.files.internal(name.toLowerCase()).exists()) {
			throw new IOException("sound not found: " + locator);
		}
		try {
			return new MusicPlayer(name);
		} catch (GdxRuntimeException e) {
			throw new MediaException(e.getMessage());
		}
	}
}

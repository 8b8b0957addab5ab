package javax.microedition.midlet;

import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.fendeto.me2libgdx.Me2libGDX;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * The application. Me2libGDX creates it through MIDletProxy and drives its life cycle with
 * doStartApp, doPauseApp and doDestroyApp.
 */
public abstract class MIDlet {
	/**
	 * The MIDlet's properties, shipped with the assets.
	 */
	static final String PROPERTIES_FILE = "midlet.properties";
	private Properties properties;

	protected MIDlet() {
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	public void doStartApp() throws MIDletStateChangeException {
		startApp();
	}

	public void doPauseApp() throws MIDletStateChangeException {
		pauseApp();
	}

	public void doDestroyApp(boolean unconditional) throws MIDletStateChangeException {
		destroyApp(unconditional);
	}

	/**
	 * The value of key in midlet.properties, or null when it is not set. The file is read on the
	 * first call.
	 */
	public final String getAppProperty(String key) {
		if (properties == null) {
			properties = new Properties();
			FileHandle file = Gdx.files.internal(PROPERTIES_FILE);
			if (file.exists()) {
				Reader reader = file.reader("UTF-8");
				try {
					properties.load(reader);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						reader.close();
					} catch (IOException e) {
					}
				}
			}
		}
		return properties.getProperty(key);
	}

	/**
	 * Ends the application; Me2libGDX.dispose then calls doDestroyApp(true).
	 */
	public final void notifyDestroyed() {
		Me2libGDX.gdxInstance.exitGame();
	}

	/**
	 * Opens url in the platform's browser. Returns false: the MIDlet need not exit first.
	 */
	public final boolean platformRequest(String url) throws ConnectionNotFoundException {
		if (!Gdx.net.openURI(url)) {
			throw new ConnectionNotFoundException(url);
		}
		return false;
	}
}

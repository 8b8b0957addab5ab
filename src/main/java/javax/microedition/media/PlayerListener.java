package javax.microedition.media;

/**
 * Receives a Player's events. The event names are the literals the players send, so they can be
 * compared with ==.
 */
public interface PlayerListener {
	String STARTED = "started";
	String STOPPED = "stopped";
	String END_OF_MEDIA = "endOfMedia";

	void playerUpdate(Player player, String event, Object eventData);
}

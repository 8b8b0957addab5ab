package javax.microedition.media;

/**
 * Marker of the controls a Player hands out; VolumeControl is the only one.
 */
public interface Control {
}

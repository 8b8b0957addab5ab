package javax.microedition.lcdui;

/**
 * Something the Display can show. Canvas is the only kind.
 */
public abstract class Displayable {
}

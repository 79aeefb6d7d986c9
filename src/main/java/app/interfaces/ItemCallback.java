package app.interfaces;

/**
 * Marks what a list adapter hands its rows so they can reach their screen; it declares no
 * methods, the rows cast it to the concrete callback they expect.
 */
public interface ItemCallback {
}

/*
 * Checked exception that carries a message together with the cause it wraps.
 */
package app.keys;

public final class WrappedException extends Exception {
    public WrappedException(String message, Throwable throwable) {
        super(message, throwable);
    }
}

/*
 * Declares a single parameterless task method that returns nothing, generic over T.
 */
package app.callback;

public interface Runnable<T> {
    void run();
}

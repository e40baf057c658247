/*
 * Holds one shared composable lambda instance wrapping ConnectionFailedLambda.INSTANCE, built once
 * when the class loads.
 */
package app.ui;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class ConnectionFailedBanner {
    public static final ComposableLambdaImpl connectionFailedBanner = new ComposableLambdaImpl(-1968712037, false, ConnectionFailedLambda.INSTANCE);
}

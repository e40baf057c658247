/*
 * Holds one java.util.logging Logger named okio.Okio, created at class load.
 */
package fe;

import java.util.logging.Logger;

public final class OkioLogger {
    public static final Logger logger = Logger.getLogger("okio.Okio");
}

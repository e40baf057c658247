package fe;

import java.util.logging.Logger;

public final class z_2 {
    /**
     * Looked up by the name okio.Okio, so logging settings for that name apply.
     */
    public static final Logger a = Logger.getLogger("okio.Okio");
}

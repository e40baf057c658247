/*
 * Constants for a minimum height taken from SizeTokens and a maximum of one line.
 */
package material;

import tokens.SizeTokens;

public final class SizeDefaults {
    public static final float MinHeight = SizeTokens.minHeight;

    public static final int DefaultMaxLines = 1;
}

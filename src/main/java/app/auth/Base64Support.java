/*
 * Holds static values for reading token claims: candidate claim names, a pattern for the
 * 8-4-4-4-12 hex identifier form, and a padder that restores trailing '=' to base64 text.
 */
package app.auth;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

public final class Base64Support {

    /**
     * Claim names that can carry the user's identifier.
     */
    public static final List<String> nameClaims = CollectionsKt.listOf(new String[]{
        "http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier", "nameid", "sub", "unique_name"
    });

    /**
     * Anchored at both ends, so only a whole string in this form matches, in either letter case.
     */
    public static final Regex guidPattern = new Regex(
        "^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$"
    );

    /**
     * Pads the input with '=' up to a multiple of four characters.
     */
    public static String padBase64(String input) {
        // Example: a length of 10 leaves remainder 2, so the target is 12 and two '=' are added; a
        // length divisible by four is left as it is.
        int remainder = input.length() % 4;
        int length = input.length() + (remainder == 0 ? 0 : 4 - remainder);
        CharSequence charSequence;
        if (length < 0) {
            throw new IllegalArgumentException("Desired length " + length + " is less than zero.");
        }
        // When no padding is needed, the input comes back as an equal string.
        if (length <= input.length()) {
            charSequence = input.subSequence(0, input.length());
        } else {
            StringBuilder sb = new StringBuilder(length);
            sb.append(input);
            int padCount = length - input.length();
            int appended = 1;
            // Appends exactly padCount '=' characters, counting from one; padCount is 1 to 3 here.
            if (1 <= padCount) {
                while (true) {
                    sb.append('=');
                    if (appended == padCount) {
                        break;
                    }
                    appended++;
                }
            }
            charSequence = sb;
        }
        return charSequence.toString();
    }


    public static final Base64Support INSTANCE;

    static {
        INSTANCE = new Base64Support();
    }
}

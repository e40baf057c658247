/*
 * Keeps in a the bytes of the standard base64 alphabet, taken from a ByteString built at class
 * load.
 */
package fe;

import okio.ByteString;

public final class a_2 {
    public static final byte[] a;

    static {
        ByteString byteString = ByteString.EMPTY;
        a = ByteString.a_2.b("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/").data;
        ByteString.a_2.b("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_");
    }
}

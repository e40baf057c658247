/*
 * Passes its bytes to ActivationStatus, but toBytes always returns the byte form of an empty
 * string.
 */
package app.data;

public final class EmptyPayload extends ActivationStatus {
    public EmptyPayload(byte[] innerBytes) {
        super(innerBytes);
    }

    @Override 
    public final byte[] toBytes() {
        return PayloadUtils.stringToBytes("");
    }
}

/*
 * Serializes as the byte form of an empty string; toBytes never uses the constructor bytes.
 */
package app.data;

public final class BlankPayload extends ActivationStatus {
    public BlankPayload(byte[] bytes) {
        super(bytes);
    }

    @Override
    public final byte[] toBytes() {
        return PayloadUtils.stringToBytes("");
    }
}

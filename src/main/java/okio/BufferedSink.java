/*
 * Declares a sink that keeps its own buffer and offers write methods for bytes, shorts, ints,
 * UTF-8 text and ByteString. Each write returns the sink, so calls can be chained, and it also
 * serves as a WritableByteChannel.
 */
package okio;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    Buffer buffer();

    @Override // okio.Sink
    void flush() throws IOException;

    BufferedSink h0(long value) throws IOException;

    BufferedSink write(byte[] source) throws IOException;

    BufferedSink writeByte(int b) throws IOException;

    BufferedSink x(ByteString byteString) throws IOException;

    BufferedSink H(long v) throws IOException;

    BufferedSink writeInt(int i) throws IOException;

    BufferedSink B(int offset, byte[] source) throws IOException;

    BufferedSink writeShort(int s) throws IOException;

    BufferedSink writeUtf8(String string) throws IOException;
}

/*
 * Declares a source that keeps its own buffer and offers reads of bytes, shorts, ints, strings and
 * ByteString values. It adds require, request and skip over byte counts, selection against an
 * okio.a0_2 argument, and an InputStream view, and it also serves as a ReadableByteChannel.
 */
package okio;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

import okio.a0_2;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer buffer();

    long k0() throws IOException;

    byte readByte() throws IOException;

    ByteString readByteString(long byteCount) throws IOException;

    long readAll(BufferedSink sink) throws IOException;

    InputStream inputStream();

    int readInt() throws IOException;

    short readShort() throws IOException;

    String readString(Charset charset) throws IOException;

    String v(long byteCount) throws IOException;

    String P() throws IOException;

    void require(long byteCount) throws IOException;

    boolean request(long byteCount) throws IOException;

    int select(a0_2 options) throws IOException;

    void skip(long byteCount) throws IOException;
}

/*
 * Holds a random-access list of ByteString values backed by array j, and builds an int-encoded
 * trie over such values. List lookups accept only ByteString arguments and answer false or -1 for
 * anything else. The builder works one byte position at a time, writing a select node where
 * entries split and a scan node where they share bytes. Each child is built recursively in its own
 * buffer.
 */
package fe;

import java.util.ArrayList;
import java.util.RandomAccess;

import okio.Buffer;
import okio.ByteString;

public final class a0_2 extends kb.c_2 implements RandomAccess {
    /**
     * f() reports j's length and get(i) returns j[i] directly, so an out-of-range index throws
     * ArrayIndexOutOfBoundsException.
     */
    public final ByteString[] j;
    public final int[] k;

    public a0_2(ByteString[] j, int[] k) {
        super(0);
        this.j = j;
        this.k = k;
    }

    @Override
    public final boolean contains(Object obj) {
        if (!(obj instanceof ByteString)) {
            return false;
        }
        return super.contains((ByteString) obj);
    }

    @Override
    public final int f() {
        return j.length;
    }

    @Override
    public final Object get(int i) {
        return j[i];
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof ByteString)) {
            return -1;
        }
        return super.indexOf((ByteString) obj);
    }

    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof ByteString)) {
            return -1;
        }
        return super.lastIndexOf((ByteString) obj);
    }

    public static final class a_2 {
        /**
         * Writes a trie for byteStrings[fromIndex, toIndex), compared from byteStringOffset on, into
         * buffer as a list of ints; child nodes are addressed relative to nodeOffset.
         */
        public static void a(long nodeOffset, Buffer buffer, int byteStringOffset, ArrayList byteStrings,
                             int fromIndex, int toIndex, ArrayList indexes) {
            try {
                // Rejects an empty range, and any entry whose f() is below byteStringOffset, with
                // IllegalArgumentException.
                if (fromIndex >= toIndex) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
                for (int i = fromIndex; i < toIndex; i++) {
                    if (((ByteString) byteStrings.get(i)).f() < byteStringOffset) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                }
                ByteString first = (ByteString) byteStrings.get(fromIndex);
                ByteString last = (ByteString) byteStrings.get(toIndex - 1);
                int prefixIndex;
                // If the first entry's f() equals byteStringOffset, its index becomes prefixIndex
                // and the range skips past it.
                if (byteStringOffset == first.f()) {
                    prefixIndex = ((Number) indexes.get(fromIndex)).intValue();
                    fromIndex++;
                    first = (ByteString) byteStrings.get(fromIndex);
                } else {
                    prefixIndex = -1;
                }
                if (first.l(byteStringOffset) != last.l(byteStringOffset)) {
                    // The entries differ at this position: write a select node.
                    int choiceCount = 1;
                    // choiceCount is one plus the number of neighbouring entries whose l() here
                    // differ; values x, x, y, z give 3.
                    for (int i = fromIndex + 1; i < toIndex; i++) {
                        if (((ByteString) byteStrings.get(i - 1)).l(byteStringOffset)
                                != ((ByteString) byteStrings.get(i)).l(byteStringOffset)) {
                            choiceCount++;
                        }
                    }
                    long bufferSize = buffer.k;
                    long four = 4;
                    // Children start after this node: its position (buffer.k / 4 + nodeOffset),
                    // two header ints, then choiceCount bytes and choiceCount pointers or indexes.
                    // With buffer.k 0, nodeOffset 0 and choiceCount 3 that is 8.
                    long childNodesOffset = bufferSize / four + nodeOffset + 2 + choiceCount * 2;
                    buffer.S(choiceCount);
                    buffer.S(prefixIndex);
                    for (int i = fromIndex; i < toIndex; i++) {
                        byte rangeByte = ((ByteString) byteStrings.get(i)).l(byteStringOffset);
                        // Writes each distinct l() value once, at the first entry of its run,
                        // masked to 0 to 255.
                        if (i == fromIndex || rangeByte != ((ByteString) byteStrings.get(i - 1)).l(byteStringOffset)) {
                            buffer.S(rangeByte & 0xff);
                        }
                    }
                    Buffer childNodes = new Buffer();
                    int rangeEnd;
                    // Each pass covers one run sharing an l() value; rangeEnd stops at the first
                    // entry with another value, or at toIndex.
                    for (; fromIndex < toIndex; fromIndex = rangeEnd) {
                        byte rangeByte = ((ByteString) byteStrings.get(fromIndex)).l(byteStringOffset);
                        int rangeStart = rangeEnd = fromIndex + 1;
                        while (true) {
                            if (rangeEnd >= toIndex) {
                                rangeEnd = toIndex;
                                break;
                            }
                            if (rangeByte != ((ByteString) byteStrings.get(rangeEnd)).l(byteStringOffset)) {
                                break;
                            }
                            rangeEnd++;
                        }
                        // A lone entry whose f() is byteStringOffset + 1 gets its index written in
                        // place; other runs get a negated child position and a child one position
                        // further on.
                        if (rangeStart == rangeEnd && byteStringOffset + 1 == ((ByteString) byteStrings.get(fromIndex)).f()) {
                            buffer.S(((Number) indexes.get(fromIndex)).intValue());
                        } else {
                            buffer.S((int) (childNodes.k / four + childNodesOffset) * -1);
                            a(childNodesOffset, childNodes, byteStringOffset + 1, byteStrings, fromIndex, rangeEnd, indexes);
                        }
                    }
                    buffer.N(childNodes);
                    return;
                }
                // All entries share the next bytes: write a scan node.
                int min = Math.min(first.f(), last.f());
                int scanByteCount = 0;
                for (int i = byteStringOffset; i < min && first.l(i) == last.l(i); i++) {
                    scanByteCount++;
                }
                long bufferSize = buffer.k;
                long four = 4;
                // Two header ints, scanByteCount bytes, then one final pointer or index, hence the
                // 1L.
                long childNodesOffset = bufferSize / four + nodeOffset + 2 + scanByteCount + 1L;
                // Stored negated, so never positive, while a select node's count is at least two.
                buffer.S(-scanByteCount);
                buffer.S(prefixIndex);
                int scanEnd = byteStringOffset + scanByteCount;
                for (; byteStringOffset < scanEnd; byteStringOffset++) {
                    buffer.S(first.l(byteStringOffset) & 0xff);
                }
                // A single remaining entry must end exactly at scanEnd, else
                // IllegalStateException; its index then closes the node.
                if (fromIndex + 1 == toIndex) {
                    if (scanEnd != ((ByteString) byteStrings.get(fromIndex)).f()) {
                        throw new IllegalStateException("Check failed.");
                    }
                    buffer.S(((Number) indexes.get(fromIndex)).intValue());
                    return;
                }
                Buffer childNodes = new Buffer();
                buffer.S((int) (childNodes.k / four + childNodesOffset) * -1);
                a(childNodesOffset, childNodes, scanEnd, byteStrings, fromIndex, toIndex, indexes);
                buffer.N(childNodes);
            } catch (Throwable undeclared) {
                throw sneakyThrow(undeclared);
            }
        }

        /**
         * Casting to T lets a checked exception escape a method that declares none.
         */
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}

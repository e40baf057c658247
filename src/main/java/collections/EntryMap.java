/*
 * Keeps key-value entries in a doubly linked list from head to tail. Lookup is a linear scan, and
 * removal relinks the neighbours. Each iterator returned by iterator() registers itself in a
 * weak-keyed listener map. remove notifies every registered listener before unlinking, so live
 * iterators can move their cursor and boundary off the removed node. Equality, hashing and
 * toString all walk the entries in ascending order through such an iterator. Because listeners are
 * held weakly, iterators that are no longer referenced leave the map without being removed
 * explicitly.
 */
package collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class EntryMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Entry count: remove decrements it, and equals compares it first.
     */
    public int size = 0;
    public Node<K, V> head = null;
    public Node<K, V> tail = null;
    /**
     * Used as a weak set, so only the keys matter and the values are always FALSE.
     */
    public final WeakHashMap<Listener<K, V>, Boolean> listeners = new WeakHashMap<>();

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof EntryMap)) {
            return false;
        }
        EntryMap entryMap = (EntryMap) obj;
        // Different sizes can never be equal, so the walk is skipped.
        if (this.size != entryMap.size) {
            return false;
        }
        // Both walks advance in step, so entries are matched by position: maps holding the same
        // entries in a different order compare unequal.
        Iterator<Map.Entry<K, V>> entries = iterator();
        Iterator otherEntries = entryMap.iterator();
        while (true) {
            // The cast holds because iterator() always returns an AscendingIterator.
            BaseIterator iterator = (BaseIterator) entries;
            if (!iterator.hasNext()) {
                break;
            }
            BaseIterator otherIterator = (BaseIterator) otherEntries;
            if (!otherIterator.hasNext()) {
                break;
            }
            Map.Entry entry = (Map.Entry) iterator.next();
            Object otherEntry = otherIterator.next();
            // Entries are Nodes, whose equals needs the other object to be a Node with an equal
            // key and value.
            if (entry == null && otherEntry != null || entry != null && !entry.equals(otherEntry)) {
                return false;
            }
        }
        BaseIterator iterator = (BaseIterator) entries;
        // The maps are equal only if both walks ran out together.
        return !iterator.hasNext() && !((BaseIterator) otherEntries).hasNext();
    }

    /**
     * Scans from head and returns null when no node matches. Stored keys are compared with equals
     * called on them, so a node with a null key would throw here.
     */
    public Node<K, V> find(K key) {
        Node<K, V> node;
        for (node = this.head; node != null && !node.getKey().equals(key); node = node.next) {
        }
        return node;
    }

    /**
     * Returns the removed node's value, or null when the key is absent. In the absent case size
     * and the listeners are left untouched.
     */
    public V remove(K key) {
        Node<K, V> removed = find(key);
        if (removed == null) {
            return null;
        }
        this.size--;
        // Listeners run while the node still has its prev and next links, which BaseIterator and
        // ListenerIterator need in order to step past it.
        if (!this.listeners.isEmpty()) {
            for (Listener<K, V> listener : this.listeners.keySet()) {
                listener.onNodeRemoved(removed);
            }
        }
        // Removing the head moves head to the successor, and removing the tail moves tail to the
        // predecessor. A lone node clears both, leaving an empty list.
        Node<K, V> previous = removed.prev;
        if (previous != null) {
            previous.next = removed.next;
        } else {
            this.head = removed.next;
        }
        Node<K, V> next = removed.next;
        if (next != null) {
            next.prev = previous;
        } else {
            this.tail = previous;
        }
        // Clearing the links means a stale reference to the removed node no longer reaches into
        // the list.
        removed.next = null;
        removed.prev = null;
        return removed.value;
    }

    @Override
    public final int hashCode() {
        // Sum of entry hashes, each being key hash XOR value hash. The sum does not depend on
        // order, so maps that are equal always hash alike. For example, entries with hashes 3 and
        // 5 give 8.
        Iterator<Map.Entry<K, V>> it = iterator();
        int hash = 0;
        while (true) {
            BaseIterator baseIterator = (BaseIterator) it;
            if (!baseIterator.hasNext()) {
                return hash;
            }
            hash += ((Map.Entry) baseIterator.next()).hashCode();
        }
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        // Walks from head to tail and registers the iterator as a listener. For an empty map both
        // ends are null, so hasNext is false at once.
        AscendingIterator<K, V> ascendingIterator = new AscendingIterator<>(this.head, this.tail);
        this.listeners.put(ascendingIterator, Boolean.FALSE);
        return ascendingIterator;
    }

    @Override
    public final String toString() {
        // Output looks like [a=1, b=2]; an empty map gives [].
        StringBuilder sb = new StringBuilder("[");
        Iterator<Map.Entry<K, V>> it = iterator();
        while (true) {
            BaseIterator baseIterator = (BaseIterator) it;
            if (!baseIterator.hasNext()) {
                sb.append("]");
                return sb.toString();
            }
            sb.append(((Map.Entry) baseIterator.next()).toString());
            // The separator goes in only when another entry follows, so no trailing comma appears.
            if (baseIterator.hasNext()) {
                sb.append(", ");
            }
        }
    }

    /**
     * List node that also serves as an immutable map entry: key and value are final and setValue
     * always throws.
     */
    public static final class Node<K, V> implements Map.Entry<K, V> {
        public Node<K, V> next;
        public Node<K, V> prev;
        public final K key;
        public final V value;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node node = (Node) obj;
            // Keys and values must be non-null, because equals and hashCode call methods on both.
            return this.key.equals(node.key) && this.value.equals(node.value);
        }

        @Override
        public final K getKey() {
            return this.key;
        }

        @Override
        public final V getValue() {
            return this.value;
        }

        @Override
        public final int hashCode() {
            return this.key.hashCode() ^ this.value.hashCode();
        }

        @Override
        public final V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public final String toString() {
            return this.key + "=" + this.value;
        }
    }

    /**
     * Callback that remove invokes with the node it is about to unlink.
     */
    public abstract static class Listener<K, V> {
        public abstract void onNodeRemoved(Node<K, V> node);
    }

    /**
     * Iterator that starts before the head and re-reads head or next on every step, so it follows
     * the list as it is at each call. When the node under its cursor is removed, the cursor steps
     * back to the predecessor, or back to before the start if there is none. The next call then
     * lands on the removed node's successor.
     */
    public final class ListenerIterator extends Listener<K, V> implements Iterator {
        public Node<K, V> cursor;
        public boolean beforeStart = true;

        @Override
        public final void onNodeRemoved(Node<K, V> node) {
            Node<K, V> current = this.cursor;
            if (node == current) {
                current = current.prev;
                this.cursor = current;
                this.beforeStart = current == null;
            }
        }

        @Override
        public final boolean hasNext() {
            if (this.beforeStart) {
                return EntryMap.this.head != null;
            } else {
                Node<K, V> node = this.cursor;
                return node != null && node.next != null;
            }
        }

        @Override
        public final Object next() {
            // The first call yields head; later calls advance one link and yield null once past
            // the tail.
            if (this.beforeStart) {
                this.beforeStart = false;
                this.cursor = EntryMap.this.head;
            } else {
                Node<K, V> node = this.cursor;
                this.cursor = node != null ? node.next : null;
            }
            return this.cursor;
        }
    }

    /**
     * Walks from cursor to boundary inclusive through nextOf and previousOf, so one class serves
     * both directions. A null cursor means the walk is exhausted.
     */
    public abstract static class BaseIterator<K, V> extends Listener<K, V> implements Iterator {
        public Node<K, V> cursor;
        public Node<K, V> boundary;

        public BaseIterator(Node<K, V> start, Node<K, V> end) {
            this.cursor = start;
            this.boundary = end;
        }

        /**
         * Keeps the walk clear of a removed node. If the node is both cursor and boundary, the
         * walk ends. If it is the boundary, the boundary moves one step back. If it is the cursor,
         * the cursor moves one step forward unless it has reached the boundary. For example, with
         * A,B,C, cursor B and boundary C, removing B sets the cursor to C.
         */
        @Override
        public final void onNodeRemoved(Node<K, V> node) {
            Node<K, V> oldBoundary = this.boundary;
            Node<K, V> newCursor = null;
            if (oldBoundary == node && node == this.cursor) {
                this.boundary = null;
                this.cursor = null;
            }
            Node<K, V> end = this.boundary;
            if (end == node) {
                this.boundary = previousOf(end);
            }
            Node<K, V> current = this.cursor;
            if (current == node) {
                Node<K, V> newBoundary = this.boundary;
                // Advancing past the boundary would leave the range, so in that case the cursor
                // becomes null and the walk ends.
                if (current != newBoundary && newBoundary != null) {
                    newCursor = nextOf(current);
                }
                this.cursor = newCursor;
            }
        }

        @Override
        public final boolean hasNext() {
            return this.cursor != null;
        }

        @Override
        public final Object next() {
            Node<K, V> current = this.cursor;
            Node<K, V> end = this.boundary;
            // The walk stops after returning the boundary node: with cursor and boundary both A,
            // next returns A and sets the cursor to null. A null boundary also ends the walk after
            // the current node.
            this.cursor = current != end && end != null ? nextOf(current) : null;
            return current;
        }

        public abstract Node<K, V> nextOf(Node<K, V> node);

        public abstract Node<K, V> previousOf(Node<K, V> node);
    }

    /**
     * Follows next links, so start should be the nearer-to-head node and end the farther one.
     */
    public static final class AscendingIterator<K, V> extends BaseIterator<K, V> {
        @Override
        public final Node<K, V> nextOf(Node<K, V> node) {
            return node.next;
        }

        @Override
        public final Node<K, V> previousOf(Node<K, V> node) {
            return node.prev;
        }

        public AscendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }
    }

    /**
     * Swaps the link directions so the shared logic walks prev links: start should be the node
     * nearer the tail and end the one nearer the head.
     */
    public static final class DescendingIterator<K, V> extends BaseIterator<K, V> {
        @Override
        public final Node<K, V> previousOf(Node<K, V> node) {
            return node.next;
        }

        @Override
        public final Node<K, V> nextOf(Node<K, V> node) {
            return node.prev;
        }

        public DescendingIterator(Node<K, V> start, Node<K, V> end) {
            super(start, end);
        }
    }
}

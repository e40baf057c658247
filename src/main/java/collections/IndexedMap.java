/*
 * Adds a key-to-node hash index so that find is a map lookup instead of a list scan. remove keeps
 * the index and the list in step.
 */
package collections;

import java.util.HashMap;

public final class IndexedMap<K, V> extends EntryMap<K, V> {
    public final HashMap<K, Node<K, V>> index;

    public IndexedMap() {
        this.index = new HashMap<>();
    }

    @Override
    public final Node<K, V> find(K key) {
        return this.index.get(key);
    }

    @Override
    public final V remove(K key) {
        // The base remove finds the node through the overridden find, so the index entry must
        // still be present until after this call.
        V removedValue = super.remove(key);
        this.index.remove(key);
        return removedValue;
    }
}

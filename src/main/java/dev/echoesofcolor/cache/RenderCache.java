package dev.echoesofcolor.cache;

import java.util.function.Supplier;

/** Bounded cache of rendered values that builds a missing value on first request. */
public class RenderCache<K, V> extends BoundedCache<K, V> {
    public RenderCache(String name, int maxEntries, long maxBytes) {
        super(name, maxEntries, maxBytes);
    }

    public V getOrCreate(K key, Supplier<V> factory) {
        V value = get(key);
        if (value == null) {
            value = factory.get();
            put(key, value);
        }
        return value;
    }
}

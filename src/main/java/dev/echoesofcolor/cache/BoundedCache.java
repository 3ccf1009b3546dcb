package dev.echoesofcolor.cache;

import java.awt.image.RenderedImage;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Cache limited by entry count and by estimated bytes, evicting least recently used entries first.
 * An image counts width × height × 4 bytes; any other value counts 0.
 */
public class BoundedCache<K, V> {
    private final String name;
    private final int maxEntries;
    private final long maxBytes;
    private final LinkedHashMap<K, V> entries = new LinkedHashMap<>(16, 0.75f, true);
    private long bytes;

    public BoundedCache(String name, int maxEntries, long maxBytes) {
        this.name = name;
        this.maxEntries = maxEntries;
        this.maxBytes = maxBytes;
    }

    public V get(K key) {
        return entries.get(key);
    }

    public void put(K key, V value) {
        V previous = entries.put(key, value);
        bytes += sizeOf(value) - sizeOf(previous);
        Iterator<V> eldest = entries.values().iterator();
        while (entries.size() > maxEntries || bytes > maxBytes) {
            bytes -= sizeOf(eldest.next());
            eldest.remove();
        }
    }

    private static long sizeOf(Object value) {
        return value instanceof RenderedImage image
                ? (long) image.getWidth() * image.getHeight() * 4 : 0;
    }
}

package com.quatano.dungeoncrawl.client.render;

import java.util.LinkedHashMap;
import java.util.Map;

/** Access-ordered map that drops its least recently used entry once it holds more than max. */
final class BoundedCache {
    private BoundedCache() {
    }

    static <K, V> Map<K, V> create(int max) {
        return new LinkedHashMap<>(16, 0.75F, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > max;
            }
        };
    }
}

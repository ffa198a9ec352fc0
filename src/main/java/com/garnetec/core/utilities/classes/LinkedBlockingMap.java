package com.garnetec.core.utilities.classes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map whose every call is synchronized and which keeps its keys in insertion order.
 */
public class LinkedBlockingMap<K, V> {

    private final Map<K, V> map = Collections.synchronizedMap(new LinkedHashMap<K, V>());

    public boolean containsKey(K key) {
        return map.containsKey(key);
    }

    public V get(K key) {
        return map.get(key);
    }

    public V put(K key, V value) {
        return map.put(key, value);
    }
}

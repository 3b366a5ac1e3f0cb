/*
 * Keeps at most capacity key-value pairs and evicts them in insertion order once full. put and
 * clear hold the instance lock to keep entries and order in step, while get reads the map without
 * it.
 */
package com.nortevio.stock.chart.util;

import java.util.ArrayDeque;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Thread safe limited-capacity cache.
 * 线程安全的有限容量缓存
 */
public class BoundedCache<K, V> {

    private int capacity;
    private ConcurrentMap<K, V> entries;
    private ArrayDeque<K> order;

    public BoundedCache(int maxEntries) {
        this.capacity = maxEntries;
        this.entries = new ConcurrentHashMap();
        this.order = new ArrayDeque();
    }

    public V get(K key) {
        return entries.get(key);
    }

    public synchronized V put(K key, V value) {
        V existing = entries.get(key);
        // An existing key keeps its value and queue position, and the old value is returned.
        if (existing != null) {
            return existing;
        }
        // With capacity 2, putting a, b, then c evicts a; get never reorders keys.
        while (entries.size() >= capacity) {
            K oldest = order.pollFirst();
            if (oldest != null) {
                entries.remove(oldest);
            }
        }
        order.offerLast(key);
        existing = entries.putIfAbsent(key, value);
        return existing != null ? existing : value;
    }

    public synchronized void clear() {
        entries.clear();
        order.clear();
    }
}

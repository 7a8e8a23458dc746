package com.baidu.navisdk.ui.routeguide.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Collections of the guidance's debug panels. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    /** A map that keeps its keys in the order they were added. */
    public static class LinkedMap<K, V> extends LinkedHashMap<K, V> {

        public void add(K key, V value) {
            put(key, value);
        }

        /** The keys in the order they were added. */
        public List<K> keyList() {
            return new ArrayList<>(keySet());
        }
    }
}

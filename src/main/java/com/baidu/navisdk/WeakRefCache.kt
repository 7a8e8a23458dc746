package com.baidu.navisdk

import java.lang.ref.WeakReference

/**
 * A weak reference to a value under a key, which also keeps entries of its own kind by key:
 * a cache is made with a key of its own and no value, and its entries hold the values.
 */
open class WeakRefCache<K, V, E>(val key: K?, value: V? = null) {

    /** The value, or null once it has been collected. */
    val ref: WeakReference<V>? = value?.let { WeakReference(it) }

    private val entries = LinkedHashMap<K, E>()

    fun put(key: K, entry: E) {
        entries[key] = entry
    }

    operator fun get(key: K): E? = entries[key]

    fun remove(key: K): E? = entries.remove(key)

    fun isEmpty(): Boolean = entries.isEmpty()

    /** The live entries; removing through its iterator removes from the cache. */
    fun entrySet(): MutableSet<MutableMap.MutableEntry<K, E>> = entries.entries

    open fun clear() {
        entries.clear()
    }
}

package com.baidu.navisdk.model

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

/**
 * Told when an entry leaves a [CallbackRegistry] because its callback was collected (the callback
 * is then null).
 */
interface CallbackRemovalListener<K, V> {
    fun onRemoved(callback: K?, listener: V?)
}

/**
 * Keeps a value per callback without keeping the callback alive: keys are held weakly and by
 * identity. An entry whose callback was collected is dropped at the next call and handed to the
 * removal listener, so its value can be released.
 */
class CallbackRegistry<K : Any, V : Any> {

    private class Key<K>(referent: K, queue: ReferenceQueue<K>) : WeakReference<K>(referent, queue) {
        private val hash = System.identityHashCode(referent)

        override fun hashCode(): Int = hash

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            val mine = get()
            return other is Key<*> && mine != null && mine === other.get()
        }
    }

    private val queue = ReferenceQueue<K>()
    private val entries = HashMap<Key<K>, V>()
    private var removalListener: CallbackRemovalListener<K, V>? = null

    fun setRemovalListener(listener: CallbackRemovalListener<K, V>?) {
        removalListener = listener
    }

    /** Keeps the value for the callback, replacing one kept before. */
    fun put(callback: K, value: V) {
        synchronized(entries) {
            purge()
            entries[Key(callback, queue)] = value
        }
    }

    /** Drops the callback's entry and returns its value, or null when it had none. */
    fun remove(callback: K): V? = synchronized(entries) {
        purge()
        entries.remove(Key(callback, queue))
    }

    fun contains(callback: K): Boolean = synchronized(entries) {
        purge()
        entries.containsKey(Key(callback, queue))
    }

    private fun purge() {
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val key = queue.poll() as Key<K>? ?: return
            val value = entries.remove(key) ?: continue
            removalListener?.onRemoved(null, value)
        }
    }
}

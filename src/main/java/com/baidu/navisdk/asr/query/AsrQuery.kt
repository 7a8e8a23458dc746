package com.baidu.navisdk.asr.query

import android.content.Context
import java.util.WeakHashMap

/**
 * The voice commands a page has pending (e.g. "fast_route" after the user asked for a faster
 * route): the page checks one when the engine's answer comes and clears it once handled.
 */
class AsrQuery private constructor() {

    private val commands = HashSet<String>()

    @Synchronized
    fun hasCommand(name: String): Boolean = commands.contains(name)

    @Synchronized
    fun clearCommand(name: String) {
        commands.remove(name)
    }

    companion object {
        private val queries = WeakHashMap<Any, AsrQuery>()

        /** The pending commands of the page that [context] belongs to. */
        @JvmStatic
        fun of(context: Any): AsrQuery = synchronized(queries) { queries.getOrPut(context) { AsrQuery() } }
    }
}

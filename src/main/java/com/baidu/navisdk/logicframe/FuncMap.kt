package com.baidu.navisdk.logicframe

import com.baidu.navisdk.framework.DataCenterBizContext
import com.baidu.navisdk.framework.func.Func

/**
 * The funcs or services of a frame by name, in the order they were registered.
 */
class FuncMap<C : DataCenterBizContext> {

    private val map = LinkedHashMap<String, Func<C>>()

    @Synchronized
    fun put(name: String, func: Func<C>) {
        map[name] = func
    }

    @Synchronized
    operator fun get(name: String): Func<C>? = map[name]

    fun getFunc(name: String): Func<C>? = get(name)

    /** A copy, so callers may register or clear while they walk it. */
    @Synchronized
    fun all(): Map<String, Func<C>> = LinkedHashMap(map)

    @Synchronized
    fun clear() {
        map.clear()
    }
}

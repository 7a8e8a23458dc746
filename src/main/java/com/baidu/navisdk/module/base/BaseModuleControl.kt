package com.baidu.navisdk.module.base

/**
 * The base map modules under the navigation pages: their state (1 while guidance runs) and
 * which of them the cruise page hid (by type).
 */
object BaseModuleControl {

    @Volatile
    private var state = 0

    private val hidden = HashSet<Int>()

    @JvmStatic
    fun setState(state: Int) {
        this.state = state
    }

    @JvmStatic
    @Synchronized
    fun hide(type: Int) {
        hidden.add(type)
    }

    @JvmStatic
    @Synchronized
    fun show(type: Int) {
        hidden.remove(type)
    }
}

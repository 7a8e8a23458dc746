package com.baidu.navisdk.framework.interfaces

/**
 * Told when a logic frame has run its whole start chain.
 */
fun interface LifecycleListener {
    fun onLifecycleChanged()
}

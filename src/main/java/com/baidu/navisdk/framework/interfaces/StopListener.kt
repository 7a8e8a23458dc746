package com.baidu.navisdk.framework.interfaces

/**
 * Told when a logic frame stops early.
 */
fun interface StopListener {
    fun onStop()
}

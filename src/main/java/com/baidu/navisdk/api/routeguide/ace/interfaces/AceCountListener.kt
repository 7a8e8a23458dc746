package com.baidu.navisdk.api.routeguide.ace.interfaces

/** Hears the green-wave counts (arg1, arg2 of the engine message). */
fun interface AceCountListener {
    fun onCountChanged(first: Int, second: Int)
}

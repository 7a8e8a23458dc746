package com.baidu.navisdk.api.routeguide.ace.interfaces

/** Hears the green-wave counts (arg1, arg2 of the engine message). */
interface AceCountListener {
    fun onCountChanged(first: Int, second: Int) = onSpeedChange(first, second)

    fun onSpeedChange(first: Int, second: Int) = onSpeedChanged(first, second)

    fun onSpeedChanged(first: Int, second: Int) {}
}

package com.baidu.navisdk.interfaces

/**
 * Told of a crash that a crash rule matched and swallowed.
 */
interface CrashCallback {
    fun onCrash(version: String, code: String)
}

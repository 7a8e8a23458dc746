package com.baidu.navisdk.module.pronavi

/**
 * What the bottom bar runs when its share loading shows.
 */
fun interface ShareCallback {
    fun onCallback()
}

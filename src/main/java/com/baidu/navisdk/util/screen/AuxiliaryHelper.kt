package com.baidu.navisdk.util.screen

import android.app.Activity

/**
 * Knows the usable size of the screen a page is shown on.
 */
interface AuxiliaryHelper {
    fun init(activity: Activity?, orientation: Int)

    fun getWidthPixels(): Int

    fun getHeightPixels(): Int
}

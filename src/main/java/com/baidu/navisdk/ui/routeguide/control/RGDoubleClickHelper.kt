package com.baidu.navisdk.ui.routeguide.control

import com.baidu.navisdk.ui.util.FastClickGuard

/** Guards the guidance page's buttons against a second tap right after the first. */
object RGDoubleClickHelper {

    @JvmStatic
    fun isFastDoubleClick(): Boolean = FastClickGuard.isFastDoubleClick()
}

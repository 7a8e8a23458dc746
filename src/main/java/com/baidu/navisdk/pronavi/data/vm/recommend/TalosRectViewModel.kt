/*
 * Holds one lazily created Rect that updateRect overwrites in place and getRect returns. Every
 * caller gets the same mutable instance, so later updates change what they already hold.
 */
package com.baidu.navisdk.pronavi.data.vm.recommend

import android.graphics.Rect
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.util.common.LogModule

class TalosRectViewModel : ProNaviIndoorParkModel() {


    /**
     * The Rect is created on the first getRect call.
     */
    private val rectLazy = lazy {
        Rect()
    }

    fun updateRect(left: Int, top: Int, right: Int, bottom: Int) {

        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("RGAlongRecTalosVM", "updateTalosRect: $left-$top, $right-$bottom")
        }

        getRect().left = left
        getRect().right = right
        getRect().top = top
        getRect().bottom = bottom
    }

    fun getRect(): Rect {
        return rectLazy.value
    }
}

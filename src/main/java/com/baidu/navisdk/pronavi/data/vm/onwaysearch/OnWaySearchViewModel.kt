/*
 * Holds a lazily created search rectangle for the on-way search view.
 */
package com.baidu.navisdk.pronavi.data.vm.onwaysearch

import android.graphics.Rect
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel

class OnWaySearchViewModel : ProNaviIndoorParkModel() {

    val searchRect: Rect by lazy {
        Rect()
    }
}

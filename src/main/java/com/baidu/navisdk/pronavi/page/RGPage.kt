package com.baidu.navisdk.pronavi.page

import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver

/**
 * A guidance page as its host drives it: map events, state events for the page's state machine,
 * and the host going to the background and back.
 */
interface RGPage : BNMapObserver {
    fun dispatchState(event: String)

    fun onBackground()

    fun onForeground()
}

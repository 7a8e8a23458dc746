package com.baidu.navisdk.pronavi.jmode.panel

import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.jmode.asr.AsrState

/**
 * The voice assistant's panel (the J panel) of the navigation page: whether it shows, its
 * voice state and whether it shows a notification. Bucket panels hide while it shows.
 */
class PanelViewModel : ProNaviIndoorParkModel() {

    /** True while the J panel shows. */
    val panelLive = MutableLiveData(false)

    val asrStateLive = MutableLiveData(AsrState.IDLE)

    val notificationShowingLive = MutableLiveData(false)

    val panelShowing get() = panelLive
    val showJPanelLiveData get() = panelLive
    val jPanelShowingLive get() = panelLive

    fun showLiveData() = panelLive
    fun getShowPanelLiveData() = panelLive
    fun getShowJPanelState() = panelLive
    fun getShowJPanelLive() = panelLive

    fun getAsrState() = asrStateLive

    fun getNotificationShowing() = notificationShowingLive
}

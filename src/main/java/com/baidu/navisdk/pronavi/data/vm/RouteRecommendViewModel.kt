package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.baidu.navisdk.asr.AsrController
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.RGRouteRecommendData
import com.baidu.navisdk.pronavi.data.model.RouteRecommendHolder
import com.baidu.navisdk.pronavi.data.model.RouteRecommendModel

/**
 * The route recommendations the engine sends during guidance (a faster route, a route switched,
 * a road event ahead…), as the recommend and offline components show them: each message with its
 * data, the data of the latest one, and whether a recommendation notification is up. A new
 * recommendation is offered only while none is shown (a voice request may show one over it) and
 * while the last one is not being handled.
 */
class RouteRecommendViewModel : ProNaviIndoorParkModel() {

    private val messages = MediatorLiveData<RouteRecommendHolder>()

    private var latest: RouteRecommendHolder? = null

    @Volatile
    private var notificationShown = false

    @Volatile
    private var routeHandled = false

    override fun onBind() {
        super.onBind()
        val model = getRouteGuideUiContext()?.getLogicModel(RouteRecommendModel::class.java) ?: return
        messages.addSource(model.getMessageLiveData()) {
            latest = it
            routeHandled = true
            messages.value = it
        }
    }

    fun getMessageLiveData(): LiveData<RouteRecommendHolder> = messages

    /** The same messages, under the name the offline component reads. */
    fun getRecommendLiveData(): LiveData<RouteRecommendHolder> = messages

    /** The data of the latest message; empty before any. */
    fun getRecommendData(): RGRouteRecommendData = latest?.getRecommendData() ?: EMPTY

    fun setNotificationShown(shown: Boolean) {
        notificationShown = shown
    }

    /** False once the latest message was handled and a new one has not come yet. */
    fun setRouteHandled(handled: Boolean) {
        routeHandled = handled
    }

    /** A recommendation shows when none is up, or when the voice assistant asked for it. */
    fun canShowRecommend(isAsrSearch: Boolean): Boolean = isAsrSearch || !notificationShown

    /** True while the latest message is being handled. */
    fun isRecommendAllowed(): Boolean = routeHandled

    fun resetRecommend() {
        notificationShown = false
        routeHandled = false
    }

    /** Milliseconds the notification stays: the data's seconds, 10 s when not given. */
    fun getDisplayTimeout(): Int = getRecommendData().getDisplayDuration().takeIf { it > 0 }?.times(1000) ?: 10_000

    fun isXdVoiceEnabled(): Boolean = AsrController.getInstance().isEnabled()

    /** True while the voice assistant is in a dialogue, so it speaks the route tips itself. */
    fun isXdVoiceAssistant(): Boolean = isXdVoiceEnabled() && AsrController.getInstance().isListening()

    fun isAsrSwitchEnabled(): Boolean = isXdVoiceEnabled()

    /** The route refresh came from a voice request while the assistant listens. */
    fun isRefreshRouteAsr(): Boolean = isXdVoiceAssistant()

    /** Voice answers go through the assistant, not plain speech, while it listens. */
    fun isVoiceBlocked(): Boolean = AsrController.getInstance().isListening()

    /** The text the assistant speaks for the latest message. */
    fun getAsrText(): String? = getRecommendData().getVoiceTips() ?: getRecommendData().getContent() ?: ""

    private companion object {
        val EMPTY = RGRouteRecommendData()
    }
}

/*
 * Lets the driver double-tap the guide panel to hear the nearest guidance prompt again through
 * TTS. setPanelTouchListener puts a gesture detector on one panel view at a time and registers a
 * TTS state listener, and releasePanelTouchListener undoes both. The shared rgRepeatBroadcastModel
 * holds the speech id used for repeats and a repeatable flag. The TTS listener clears that flag
 * when the speech starts and sets it again when it ends, so a double tap during a repeat is
 * ignored. A repeat request must pass a feature switch, a component query and an empty-text check
 * before it reaches TTSPlayerControl.playTTS.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.helper

import android.content.Context
import android.text.TextUtils
import android.view.GestureDetector
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.model.RepeatBroadcastModel
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil

/**
 * 引导面板双击复述播报的帮助类
 */
internal class RepeatPlayGuideHelper(private val uiContext: RouteGuideUiContext) {
    /**
     * 当前设置了触摸监听的面板控件
     */
    private var panelView: View? = null

    companion object {
        /**
         * A companion field, so every helper instance and TtsPlayStateListener share the model and
         * its flag; it is created on the first double tap and never reset here.
         */
        var rgRepeatBroadcastModel: RepeatBroadcastModel? = null
    }

    /**
     * 查询 RGBucketGroupComponent 的 resultA 结果
     *
     * @return 为 true 时不进行复述
     */
    private fun isRepeatEnabled(): Boolean {
        val componentNavi =
            uiContext.getComponentCenter().getComponent("RGBucketGroupComponent")
        val apiResult = componentNavi.newApi(1008).call()
        // A null API result counts as false, which lets the repeat go ahead.
        return apiResult != null && apiResult.getBoolean("resultA")
    }

    private val ttsListener: TTSPlayerControl.OnTTSPlayStateListener = TtsPlayStateListener()

    /**
     * 注册播报监听器
     */
    private fun registerTtsListener() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                "RGRepeatPlayGuideHelper",
                "register,onTTSPlayStateListener:$ttsListener"
            )
        }
        TTSPlayerControl.addTTSPlayStateListener(ttsListener)
    }

    /**
     * 注销播报监听器
     */
    private fun unregisterTtsListener() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                "RGRepeatPlayGuideHelper",
                "unRegister,onTTSPlayStateListener:$ttsListener"
            )
        }
        TTSPlayerControl.removeTTSPlayStateListener(ttsListener)
    }

    /**
     * tts状态播报的监听器
     */
    internal class TtsPlayStateListener : TTSPlayerControl.TTSPlayStateListenerAdapter() {
        /**
         * 开始播报的回调
         *
         * @param speechId
         */
        override fun onPlayStart(speechId: String) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(
                    "RGRepeatPlayGuideHelper",
                    "onTTSPlayStateListener,onPlayStart,rgRepeatBroadcastModel:" + rgRepeatBroadcastModel +
                            ",,speechId:" + speechId
                )
            }
            // The match ignores case; with a null model the nullable equals is false for a
            // non-null speechId, so no flag changes.
            if (rgRepeatBroadcastModel?.speechIdStr.equals(speechId, ignoreCase = true)) {
                rgRepeatBroadcastModel?.setRepeatable(false)
            }
            // 限速口播
            if ("CarLimitVoice-" == speechId) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(
                        "RGRepeatPlayGuideHelper",
                        "CarLimitVoice-, onPlayStart(), speechId=$speechId"
                    )
                }
                // Only an exact, case-sensitive match of this id reports a start to the native
                // guidance control; nothing is reported when it ends.
                JNIGuidanceControl.getInstance().setVoicePlayResult(true, 1)
            }
        }

        /**
         * 播报结束的回调
         *
         * @param speechId
         */
        override fun onPlayEnd(speechId: String) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(
                    "RGRepeatPlayGuideHelper",
                    "onTTSPlayStateListener,onPlayEnd,rgRepeatBroadcastModel:" + rgRepeatBroadcastModel +
                            ",,speechId:" + speechId
                )
            }
            // Repeating is allowed again only when the repeat speech itself finishes.
            if (rgRepeatBroadcastModel?.speechIdStr.equals(speechId, ignoreCase = true)) {
                rgRepeatBroadcastModel?.setRepeatable(true)
            }
        }
    }

    /**
     * 给Panel的view提供的onTouch
     *
     * @param touchView
     */
    fun setPanelTouchListener(context: Context, touchView: View?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                "RGRepeatPlayGuideHelper",
                "setPanelTouchListener：$touchView"
            )
        }
        // Compares hash codes, so passing the current view again returns early, and so do two
        // nulls.
        if (panelView?.hashCode() == touchView?.hashCode()) { // 显示的panelView不需要进行重复的设置
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(
                    "RGRepeatPlayGuideHelper",
                    "setPanelTouchListener toucheView same"
                )
            }
            return
        }
        panelView?.setOnTouchListener(null)
        panelView = null
        // A null view leaves no panel attached but keeps ttsListener registered.
        if (touchView == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(
                    "RGRepeatPlayGuideHelper",
                    "setPanelTouchListener,invalid arguments"
                )
            }
            return
        }
        // 缓存新传入的view
        panelView = touchView
        // Removing the listener first keeps an earlier registration from staying in place next to
        // the new one when the panel view changes.
        unregisterTtsListener()
        registerTtsListener()
        val gestureDetector = GestureDetector(context, object : SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.e(
                        "RGRepeatPlayGuideHelper",
                        "gestureDetector,onDoubleTap,rgRepeatBroadcastModel:" + rgRepeatBroadcastModel
                    )
                }
                // Created lazily with repeatable true, so the first double tap can always attempt
                // a repeat.
                if (rgRepeatBroadcastModel == null) {
                    rgRepeatBroadcastModel =
                        RepeatBroadcastModel(getRepeatBroadcastTag(), true)
                }
                rgRepeatBroadcastModel?.let {
                    // While a repeat plays, onPlayStart has cleared isRepeatable, so double taps
                    // are dropped until onPlayEnd.
                    if (it.isRepeatable) {
                        playGuideContent(it)
                    }
                }
                return super.onDoubleTap(e)
            }
        })
        // Every event goes to the detector and triggers a map touch notification; returning true
        // consumes the event, so the view's own touch handling does not run.
        touchView.setOnTouchListener(OnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            val mapDrivingWrapper = InterfaceManager.getInstance()
            val mapStatusCenter = mapDrivingWrapper.getMapStatusCenter()
            mapStatusCenter?.notifyTouch()
            true
        })
    }

    /**
     * Fixed tag given to the model when the first double tap creates it.
     */
    private fun getRepeatBroadcastTag(): String {
        return "repeat_broadcast"
    }

    /**
     * 复述播报导航面板的特定的语音.
     */
    private fun playGuideContent(repeatBroadcastModel: RepeatBroadcastModel?) {
        if (repeatBroadcastModel == null) {
            if (LogUtil.LOGGABLE) {
                LogUtil.e(
                    "RGRepeatPlayGuideHelper",
                    "repeatPlayGuideContent,invalid arguments"
                )
            }
            return
        }
        // Passing the model's speech id lets the TTS callbacks recognise this playback and toggle
        // isRepeatable.
        val speechIdStr = repeatBroadcastModel.speechIdStr
        val ret = repeatPlayGuideInner(speechIdStr)
        if (LogUtil.LOGGABLE) {
            LogUtil.e(
                "RGRepeatPlayGuideHelper",
                "repeatPlayGuideContent---end,ret:$ret"
            )
        }
    }

    /**
     * 复述播报最近的引导语音
     *
     * @param speechIdStr speechIdStr
     * @return 播报结果或错误码
     */
    private fun repeatPlayGuideInner(speechIdStr: String): Int {
        if (LogUtil.LOGGABLE) {
            LogUtil.e(
                "RGRepeatPlayGuideHelper",
                "repeatPlayGuideContentInner,speechIdStr:$speechIdStr"
            )
        }
        // Each refusal returns its own negative code, -999, -998 or -997, so the log in
        // playGuideContent shows why nothing played.
        if (FeatureSwitch.isRepeatUnsupported()) {
            return -999
        }
        // A true result from the component blocks the repeat, as the doc comment on
        // isRepeatEnabled states.
        if (isRepeatEnabled()) {
            return -998
        }

        // The prompt text comes from the native guidance control; null or empty text gives -997.
        val guideVoice = JNIGuidanceControl.getInstance().nearestGPVoice
        if (LogUtil.LOGGABLE) {
            LogUtil.e("RGRepeatPlayGuideHelper", "repeatPlayGuideContentInner,s:$guideVoice")
        }
        return if (TextUtils.isEmpty(guideVoice)) {
            -997
        } else TTSPlayerControl.playTTS(guideVoice, 1, speechIdStr)
    }

    /**
     * 释放panelView的触摸事件和注销tts播报的监听
     */
    fun releasePanelTouchListener() {
        // rgRepeatBroadcastModel stays in the companion with its current flag after release.
        unregisterTtsListener()
        panelView?.setOnTouchListener(null)
        panelView = null
    }
}

/*
 * Records each TTS announcement when it starts playing and reports it to native statistics through
 * JNI when it finishes. onCreate adds a TTS play-state listener and onDestroy removes it and
 * clears the pending map. onPlayStart builds a BroadcastCollectBean with the spoken text, current
 * location and route added distance and stores it by speechId. onPlayEnd looks that entry up,
 * sends it through setTTSTextPlayCollectResult and removes it. Speech ids starting with
 * "NaviEngine-" are skipped at both ends, so they are never stored or reported.
 */
package com.baidu.navisdk.pronavi.logic.service.brocast

import android.text.TextUtils
import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.jni.nativeif.JNIStatisticsControl
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.service.brocast.data.BroadcastCollectBean
import com.baidu.navisdk.util.common.LogModule

class RGBroadcastCollectService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {
    /**
     * Pending announcements keyed by speechId; an entry lives from its start callback to its end
     * callback, or until onDestroy clears it.
     */
    private var mutableMap: MutableMap<String, BroadcastCollectBean> = mutableMapOf()

    private val ttsPlayStateListener: TTSPlayerControl.TTSPlayStateListener? =
        object : TTSPlayerControl.TTSPlayStateListenerAdapter() {
            override fun onPlayStart(speechId: String) {
                // The text comes from the player listener's current speech at start time, not from
                // the callback arguments.
                val curTTSSpeech = TTSPlayerControl.getTTSPlayerListener().getCurTTSSpeech()
                if (LogModule.PRO_NAV.isDebugEnabled()) {
                    LogModule.PRO_NAV.debug(
                        logTag, "onPlayStart speechId=" + speechId + "  content: " + curTTSSpeech + " "
                    )
                }
                convertToBroadCastData(speechId,curTTSSpeech)
            }

            /**
             * 语音结束播放时回调
             *
             * @param speechId 语音Id
             */
            override fun onPlayEnd(speechId: String) {
                if (LogModule.PRO_NAV.isDebugEnabled()) {
                    LogModule.PRO_NAV.debug(
                        logTag, "onPlayEnd speechId=" + speechId
                    )
                }
                // Such ids were never stored by convertToBroadCastData, so the lookup is skipped.
                if (speechId.startsWith("NaviEngine-")) {
                    if (LogModule.PRO_NAV.isDebugEnabled()) {
                        LogModule.PRO_NAV.debug(
                            logTag, "onPlayEnd return speechId=NaviEngine-"
                        )
                    }
                    return
                }
                addDataToEngine(speechId)
            }
        }

    private fun removeTtsListener() {
        ttsPlayStateListener?.let {
            TTSPlayerControl.removeTTSPlayStateListener(it)
        }
    }

    /**
     * 转换Engine数据类型
     * **/
    private fun convertToBroadCastData(speechId: String, content: String) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.info(logTag,"convertToBroadCastData speechId= $speechId" )
        }
        if (mutableMap == null) {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(logTag,"convertToBroadCastData mutableMap= null" )
            }
            return
        }
        // An empty speechId cannot be matched at play end, so nothing is stored for it.
        if (TextUtils.isEmpty(speechId)) {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(logTag,"onPlayEnd return speechId = null" )
            }
            return
        }

        if (speechId.startsWith("NaviEngine-")) {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(logTag,"onPlayEnd return speechId=NaviEngine-" )
            }
            return
        }
        // Latitude and longitude are filled only when location data is non-null, otherwise they
        // keep the bean's defaults; addDist is the value at the moment playback starts.
        val broadCastBean = BroadcastCollectBean().apply {
            this.speechId = speechId
            this.broadcastContent = content
            LocationApi.getInstance().getLocationData()?.let {
                this.latitudeE6 = it.latitude
                this.longitudeE6 = it.longitude
            }
            this.addDist = BNRouteGuider.getInstance().getAddDist()
        }
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(logTag,"convertToBroadCastData broadCastBean=${broadCastBean.toString()}" )
        }
        val element = broadCastBean.copy()
        // A repeated start for the same id keeps the first entry; beans failing isValid are not
        // stored.
        if (!mutableMap.containsKey(speechId) && element.isValid()) {
            mutableMap[speechId] = element
        }
    }

    private fun addDataToEngine(speechId: String) {
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(logTag,"addDataToEngine speechId= $speechId" )
        }
        // An empty map means no start was recorded, so there is nothing to report.
        if (mutableMap.isEmpty()) {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(logTag,"addDataToEngine mutableMap= null" )
            }
            return
        }

        val broadCastBean: BroadcastCollectBean? = mutableMap[speechId]
        if (null == broadCastBean || !broadCastBean.isValid()) {
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(logTag,"addDataToEngine broadCastBean= null" )
            }
            return
        }

        // A null content is sent as an empty string.
        val resultStr = broadCastBean.broadcastContent ?: ""
        // Only the part before the first dash is reported: "123-abc" gives "android|123", and an
        // id with no dash is sent whole.
        val splitSpeechId = speechId.split("-").first()
        val resultCode = JNIStatisticsControl.sInstance.setTTSTextPlayCollectResult(
            "android|$splitSpeechId", "Success", resultStr,
            broadCastBean.addDist, broadCastBean.latitudeE6, broadCastBean.longitudeE6
        )
        // The entry is removed after the call whatever resultCode is returned; the code is only
        // logged.
        if (mutableMap.containsKey(speechId)) {
            mutableMap.remove(speechId)
            if (LogModule.PRO_NAV.isDebugEnabled()) {
                LogModule.PRO_NAV.debug(logTag,"addDataToEngine remove: speechId = $speechId +  broadCastBean= ${broadCastBean.toString()}" )
            }
        }
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug(logTag,"addDataToEngine end resultCode: $resultCode " +
                    "splitSpeechId = $splitSpeechId +  broadCastBean= ${broadCastBean.toString()}" )
        }

    }

    override fun getServiceName(): String {
        return "RGCollectBroadcastService"
    }

    override fun onCreate() {
        super.onCreate()
        // Registered here so that start and end callbacks reach this service until onDestroy
        // removes the listener.
        TTSPlayerControl.addTTSPlayStateListener(ttsPlayStateListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Entries whose end callback never arrived are dropped without being reported.
        mutableMap.clear()
        removeTtsListener()
    }
}

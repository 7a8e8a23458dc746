/*
 * Turns along-route recommendation data into at most one POI card for the navigation panel, and
 * decides whether that card's prompt is spoken. On create, poiLiveData is fed by two sources from
 * AlongRecommendModel. The full recommendation data picks the first qualifying POI ahead of the
 * car. The car-distance value refreshes the current card's remaining distance, or reselects once
 * the car has passed it. visibleLiveData follows whether a card exists, and the public
 * playVoiceContent throttles TTS using the counters shared with the voice-text building.
 */
package com.baidu.navisdk.pronavi.ui.recommend.along.panel

import android.text.TextUtils
import com.baidu.navisdk.api.recommendservice.alongrecommend.data.AlongRecommendData
import com.baidu.navisdk.asr.AsrTtsRecorder
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.recommend.along.AlongRecommendModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.recommend.AlongDestRecommendShowModel
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.StringUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class AlongRecommendViewModel : ProNaviIndoorParkModel() {

    /**
     * Holds the single card currently shown, or null when no POI qualifies; observers are notified
     * by reassigning the value even when the same object was mutated.
     */
    val poiLiveData by lazy {
        ListenableMutableLiveData<AlongDestRecommendShowModel?>()
    }

    val visibleLiveData by lazy {
        SafeLiveData(false)
    }

    /**
     * The cloud-config values are read lazily on first use and then stay fixed for this instance's
     * lifetime.
     */
    private val distanceThreshold by lazy {
        CloudConfigManager.getInstance().alongRecommendConfig.showDistanceThreshold
    }

    private val maxPlayCount by lazy {
        CloudConfigManager.getInstance().alongRecommendConfig.maxVoicePlayCount
    }

    private val playIntervalMs by lazy {
        // The config is in seconds, so for example 30 becomes 30000 ms for comparison with
        // currentTimeMillis.
        CloudConfigManager.getInstance().alongRecommendConfig.voicePlayIntervalSec * 1000
    }

    private var lastPlayTime: Long = 0
    /**
     * Nothing in this class resets playCount, so once it reaches maxPlayCount no further prompt is
     * built with voice or played by this instance.
     */
    private var playCount: Int = 0

    /**
     * An empty string means nothing has been played yet; it is compared with TextUtils.equals so a
     * null uid never matches it.
     */
    private var lastPlayedUid: String = ""

    override fun onCreate() {
        super.onCreate()
        // If the UI context or the logic model is absent, no sources are added and the card stays
        // null.
        getAttachedUiContext<RouteGuideUiContext>()?.run {
            getLogicModel(AlongRecommendModel::class.java)?.run {
                poiLiveData.addSource(recommendDataLiveData) {
                    handleRecommendData(it)
                }
                poiLiveData.addSource(indexLiveData) {
                    onCarAddDistChanged(it)
                }
            }
        }
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("RGAlongRecommendViewVM", "onCreate: $distanceThreshold")
    }

    /**
     * While the shown card is still at or ahead of the car, only its distance text is refreshed.
     * For example, addDist 5200 and carAddDist 4700 format 500. Otherwise the card is reselected
     * from the latest recommendation data using this live distance.
     */
    private fun onCarAddDistChanged(carAddDist: Int) {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("RGAlongRecommendViewVM", "handleCarAddDistChange: $carAddDist， ${poiLiveData.value}")
        val value = poiLiveData.value
        if (value != null && value.addDist >= carAddDist) {
            //更新poi 显示的距离
            val distAndUnit = RouteGuideUtils.formatDistance(value.addDist - carAddDist).also {
                value.showDistStr = StringUtils.getNumberPart(it)
                value.showDistUnit = StringUtils.getUnitPart(it)
            }
            // The voice text is rebuilt so the spoken distance matches the display, but only for a
            // card not yet played and while the play budget remains.
            if (!TextUtils.equals(lastPlayedUid, value.uid)) {
                if (playCount < maxPlayCount) {
                    if (!value.poiOriginVoiceContent.isNullOrEmpty()) {
                        value.voice = "前方${value.showDistStr}${value.showDistUnit}" +
                                "将经过${value.boardSubtitle}，${value.poiOriginVoiceContent}"
                    }
                }
            }
            poiLiveData.value = value
            return
        }
        handleRecommendData(
            getAttachedUiContext<RouteGuideUiContext>()?.getLogicModel(AlongRecommendModel::class.java)
                ?.recommendDataLiveData?.value, carAddDist
        )
    }


    /**
     * Skips POIs at or behind the car and stops at the first one beyond the threshold, so only the
     * first entry in list order decides. For example, with carAddDist 1000 and threshold 2000,
     * POIs at 800, 1500 and 4000 show 1500, while 800, 3500 and 1500 show nothing because 3500
     * breaks the loop.
     */
    private fun handleRecommendData(data: AlongRecommendData?, liveCarAddDist: Int? = null) {
        if (LogModule.PRO_NAV.isLoggable())
            LogModule.PRO_NAV.e("RGAlongRecommendViewVM", "handleAlongRecommend: $data, $distanceThreshold")
        var show: AlongDestRecommendShowModel? = null
        if (data != null && !data.poiList.isNullOrEmpty()) {
            data.poiList?.run {
                // A live distance from onCarAddDistChanged overrides the snapshot carried in the
                // data.
                val carAddDist = liveCarAddDist ?: data.carAddDist
                for (poi in this) {
                    if (poi.addDistance <= carAddDist) continue
                    if (poi.addDistance - carAddDist > distanceThreshold) {
                        break
                    }
                    //取第一个添加到poi list 显示
                    show = AlongDestRecommendShowModel().apply {
                        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("RGAlongRecommendViewVM", "show poi: $poi")
                        // The style is looked up by the POI's styleId and is null when no
                        // styleList is present.
                        val alongRecommendStyle = data.styleList?.get(poi.styleId)
                        this.uid = poi.uid
                        this.type = 0
                        this.poiOriginVoiceContent = poi.voiceContent
                        this.boardTitle = poi.boardTitle
                        this.boardSubtitle = poi.name
                        this.alongRecommendStyle = alongRecommendStyle
                        this.addDist = poi.addDistance
                        val distAndUnit = RouteGuideUtils.formatDistance(poi.addDistance - carAddDist).also {
                            this.showDistStr = StringUtils.getNumberPart(it)
                            this.showDistUnit = StringUtils.getUnitPart(it)
                        }
                        if (!poi.recTag.isNullOrEmpty()) {
                            // The tags are copied into a new ArrayList so the card does not share
                            // the POI's collection.
                            this.recTag = poi.recTag?.let { ArrayList(it) }
                        }
                        if (playCount < maxPlayCount) {
                            if (!poi.voiceContent.isNullOrEmpty()) {
                                this.voice = "前方${this.showDistStr}${this.showDistUnit}" +
                                        "将经过${poi.name}，${poi.voiceContent}"
                            }
                        }
                    }
                    break
                }
            }
            // show is still null when no POI fell inside the window, which clears the card.
            poiLiveData.value = show
        } else {
            // With empty data and no card shown, the method returns early and the visibility
            // update is skipped; otherwise the card is cleared and hidden.
            if (poiLiveData.value != null) {
                poiLiveData.value = null
            } else {
                return
            }
        }
        updateVisibility(show != null)
    }

    private fun updateVisibility(visible: Boolean) {
        if (LogModule.PRO_NAV.isLoggable())
            LogModule.PRO_NAV.e("RGAlongRecommendViewVM", ": ")
        // A null value counts as false, and the value is written only on an actual change to avoid
        // redundant notifications.
        if ((visibleLiveData.value == true) != visible) {
            visibleLiveData.value = visible
        }
    }

    fun playVoiceContent(value: AlongDestRecommendShowModel?) {
        if (LogModule.PRO_NAV.isLoggable())
            LogModule.PRO_NAV.e(
                "RGAlongRecommendViewVM",
                "playVoiceContentIfNeed playCount:$playCount, lastPlayTime:$lastPlayTime, lastPlayedUid:$lastPlayedUid, $value"
            )
        // The gates run in this order: a voice text must exist, then the play budget, the minimum
        // interval, a different uid than last played, and a TTS state of 1.
        if (value == null || value.voice.isNullOrEmpty()) return
        if (playCount >= maxPlayCount) {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("RGAlongRecommendViewVM", "playVoiceContentIfNeed: playCount=$playCount, $maxPlayCount")
            return
        }
        if (System.currentTimeMillis() - lastPlayTime < playIntervalMs) {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("RGAlongRecommendViewVM", "playVoiceContentIfNeed: lastPlayTime=$lastPlayTime, $playIntervalMs")
            return
        }
        if (TextUtils.equals(lastPlayedUid, value.uid)) {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("RGAlongRecommendViewVM", "playVoiceContentIfNeed: lastPlayUid=$lastPlayedUid")
            return
        }
        if (TTSPlayerControl.getTTSState() != 1) {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("RGAlongRecommendViewVM", "playVoiceContentIfNeed: TTS is playing")
            return
        }
        TTSPlayerControl.playTTS(value.voice, 1)
        AsrTtsRecorder.instance.recordTtsText(value.voice)
        // The play state is updated only after a successful playTTS call, so any rejected attempt
        // leaves the count, time and uid unchanged.
        lastPlayTime = System.currentTimeMillis()
        ++playCount
        // A null uid is stored as empty, which later matches no card's null uid under
        // TextUtils.equals.
        lastPlayedUid = value.uid ?: ""
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("RGAlongRecommendViewVM", "playVoiceContentIfNeed end: playCount=$playCount")
        UserOpStatistics.getInstance().addOp("54.12.20.1857", value.boardSubtitle ?: "", value.uid ?: "")
    }

}

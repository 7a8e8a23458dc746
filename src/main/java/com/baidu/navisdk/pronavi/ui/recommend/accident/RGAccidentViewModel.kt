/*
 * Turns the accident recommendation streams of AccidentRecommendModel into four LiveData outputs
 * for the accident views: a distance panel, an enlarged broadcast state with spoken text, chat
 * tips and a car-distance feed. onCreate must run to wire them up. Each source change goes through
 * an on...Changed method, which clears the output on null and otherwise calls a synchronized
 * handle... method that builds a fresh data object. The panel is rebuilt both when a new bean
 * arrives and when the car distance moves, with lastBean as the shared state between the two
 * paths. playCount and lastPlayAccidentId are written by playVoiceContentIfNeed and read while the
 * broadcast state is built, which limits each accident id to at most maxPlayCount spoken prompts.
 */
package com.baidu.navisdk.pronavi.ui.recommend.accident

import com.baidu.navisdk.api.recommendservice.accident.data.AccidentBean
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentChatInfoData
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.comapi.tts.TtsPlayerParams
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.recommend.accident.AccidentRecommendModel
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.data.AccidentPanelData
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.data.AccidentPanelState
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.StringUtils

internal class RGAccidentViewModel : ProNaviIndoorParkModel() {

    /**
     * Renames the getter generated for this delegated private property, so it does not clash on
     * the JVM with getAccidentBeanData() below; the other renamed getters do the same.
     */
    @get:JvmName("accidentBeanDataLazy")
    private val accidentBeanData by lazy { ListenableMutableLiveData<AccidentPanelData>() }

    @get:JvmName("enlargeDataLazy")
    private val enlargeData by lazy { ListenableMutableLiveData<AccidentPanelState>() }

    @get:JvmName("chatDataLazy")
    private val chatData by lazy { ListenableMutableLiveData<AccidentChatInfoData>() }


    /**
     * Read in onAccidentEventChanged as the car's added distance when it holds a value; the source
     * wired in onCreate only calls onCarDistChanged and does not set this value here.
     */
    val carDistData by lazy { ListenableMutableLiveData<Int>() }


    /**
     * Starts as false and is written through updateHasDataState, except for the postValue in
     * onAccidentEventChanged.
     */
    @get:JvmName("hasDataStateLazy")
    private val hasDataState by lazy { SafeLiveData(false) }

    /** The accident event last handed over, which a car distance change runs again. */
    private var lastBean: AccidentBean? = null

    fun getAccidentBeanData() = accidentBeanData

    fun getEnlargeData() = enlargeData

    fun getChatData() = chatData

    fun getHasDataState() = hasDataState

    /**
     * Counts prompts spoken for lastPlayAccidentId; it is zeroed when a different id arrives or
     * when the broadcast state is cleared.
     */
    @Volatile
    private var playCount = 0

    // 放大图最大播报次数
    private val maxPlayCount: Int by lazy {
        1
    }

    /**
     * Id of the last accident spoken, or 0 after a clear, so an id can be spoken again once it
     * reappears after a clear.
     */
    @Volatile
    private var lastPlayAccidentId = 0L


    /**
     * Builds the enlarged-view state once the car is within the broadcast distance. It returns
     * without touching enlargeData when the broadcast block is invalid or the car is still too
     * far, so any state posted earlier stays in place.
     */
    @Synchronized
    private fun handleAccidentBroadCastRecommend(recommendDatas: AccidentBean) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGAccidentVM", "handleAccidentBroadCastRecommend recommendDatas: ${recommendDatas.toString()}")
        }
        val distType = recommendDatas.broadcast != null

        // With no broadcast block, the posted state and the play bookkeeping are cleared, but only
        // if a state was posted.
        if (!distType) {
            if (enlargeData.value != null) {
                enlargeData.value = null
                playCount = 0
                lastPlayAccidentId = 0
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e("RGAccidentVM", "handleAccidentBroadCastRecommend recommendDatas is null")
                }
            }
            return
        }
        val broadCast = recommendDatas.broadcast
        // A null broadcast passes this check, and broadcastDist then falls back to 0.
        if (broadCast != null && !broadCast.isValid) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e("RGAccidentVM", "handleAccidentBroadCastRecommend event_remind_broad_cast is invaild")
            }
            return
        }
        // Example: unAddDist 1500 and carAddDist 1000 leave 500; with broadcastDist 300 the method
        // returns, and at carAddDist 1300 the 200 left lets it go on.
        val broadcastDist = recommendDatas.broadcast?.broadcastDist ?: 0
        // 剩余距离小于等于 broadcast_dist 时才播报
        if ((recommendDatas.unAddDist - recommendDatas.carAddDist) > broadcastDist) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e("RGAccidentVM",
                    "handleAccidentBroadCastRecommend event_remind_broad_cast broadcast_dist: ${recommendDatas.broadcast?.broadcastDist}")
            }
            return
        }
        // The remaining distance is formatted once and split into number and unit, which feed both
        // the display fields and the spoken text.
        val distanceText = RouteGuideUtils.formatDistance(recommendDatas.unAddDist - recommendDatas.carAddDist)
        val distanceNumber = StringUtils.getDistanceNumber(distanceText)
        val distanceUnit = StringUtils.getDistanceUnit(distanceText)
        val showData = AccidentPanelState()
        showData.distanceText = distanceText
        showData.distanceNumber = distanceNumber
        showData.distanceUnit = distanceUnit
        showData.accidentId = recommendDatas.nId
        showData.totalDistance = recommendDatas.unAddDist
        showData.typeName = recommendDatas.unType.toString()
        showData.passedDistance = recommendDatas.carAddDist
        showData.icon = recommendDatas.panel?.carIconUrl
        val contentBeg = recommendDatas.broadcast?.contentBeg
        val contentEnd = recommendDatas.broadcast?.contentEnd
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGAccidentVM",
                "handleAccidentBroadCastRecommend contentBeg: $contentBeg  contentEnd: $contentEnd ")
        }
        // This reset runs before voiceContent is decided, so a new id starts under the play cap.
        if (lastPlayAccidentId != recommendDatas.nId) {
            playCount = 0
        }
        // With maxPlayCount at 1, only states built for an id before it is spoken carry
        // voiceContent. Example: id 7 arrives with playCount 0 and gets a voice; after
        // playVoiceContentIfNeed speaks it, playCount is 1, so later updates for id 7 get none
        // until id 9 resets the count.
        if (playCount < maxPlayCount && null != contentEnd && contentEnd.isNotEmpty()) {
            // The spoken text is contentBeg, then the number and unit, then contentEnd, joined
            // with no separators.
            val voice = StringBuffer().append(contentBeg).append(distanceNumber).append(distanceUnit)
                .append(contentEnd).toString()
            showData.voiceContent = voice
        }
        // Every accepted update replaces the posted state, whether or not it carries a voice.
        enlargeData.value = showData
    }

    /**
     * Builds the panel from the bean's panel block using the carAddDist argument rather than the
     * bean's own carAddDist, so the car-distance stream can move the panel without a new bean.
     */
    @Synchronized
    private fun handleAccidentEventRecommend(recommendDatas: AccidentBean, carAddDist: Int) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGAccidentVM", "handleAccidentEventRecommend recommendDatas: ${recommendDatas.toString()}")
        }
        val distType = recommendDatas.panel != null

        // Only a panel that is there and valid is posted; hasDataState follows its validity.
        if (distType && recommendDatas.panel?.isValid != false) {
            // Repeats the callers' distance check, so the method also clears the panel itself when
            // it is called with no distance left.
            if (recommendDatas.unAddDist <= 0) {
                if (accidentBeanData.value != null) {
                    accidentBeanData.value = null
                    updateHasDataState(false)
                    if (LogModule.PRO_NAV.isLoggable()) {
                        LogModule.PRO_NAV.e("RGAccidentVM", "handleAccidentEventRecommend dist is <=0 ")
                    }
                }
                return
            }
            val remindCard = recommendDatas.panel
            val accidentPanelData = AccidentPanelData()

            // Example: unAddDist 2000 with carAddDist 800 formats 1200, and its prefix, suffix and
            // unit fill the fields below.
            val distanceText = RouteGuideUtils.formatDistance(recommendDatas.unAddDist - carAddDist)
            val distanceNumber = StringUtils.getDistancePrefix(distanceText)
            val distanceSuffix = StringUtils.getDistanceSuffix(distanceText)
            val distanceUnit = StringUtils.getDistanceUnit(distanceText)

            accidentPanelData.distanceText = distanceText
            accidentPanelData.distanceNumber = distanceNumber
            accidentPanelData.distanceSuffix = distanceSuffix
            accidentPanelData.distanceUnit = distanceUnit
            // Replaces the plain suffix set two lines up with the suffix followed by a space and a
            // fixed word.
            accidentPanelData.distanceSuffix = "$distanceSuffix 处"
            accidentPanelData.totalDistance = recommendDatas.unAddDist
            accidentPanelData.accidentId = recommendDatas.nId
            accidentPanelData.typeName = recommendDatas.unType.toString()
            accidentPanelData.carAddDist = carAddDist
            accidentPanelData.title = remindCard?.title ?: ""
            accidentPanelData.subtitle = remindCard?.loopTag ?: ""
            accidentPanelData.distType = remindCard?.panelDist ?: 0
            // The panel's button, colours and icon, as the panel view reads them.
            accidentPanelData.btnTitle = remindCard?.btnTitle ?: ""
            accidentPanelData.titleTextColor = remindCard?.titleColor ?: 0
            accidentPanelData.metersTextColor = remindCard?.distDigitColor ?: 0
            accidentPanelData.unitTextColor = remindCard?.distUnitColor ?: 0
            accidentPanelData.loopTextColor = remindCard?.loopTagColor ?: 0
            accidentPanelData.detailTextColor = remindCard?.btnTitleColor ?: 0
            accidentPanelData.detailBgColor = remindCard?.btnBgColor ?: 0
            accidentPanelData.inBgColor = remindCard?.inBgColor
            accidentPanelData.outBgColor = remindCard?.outBgColor
            accidentPanelData.imageUrl = remindCard?.carIconUrl
            accidentPanelData.icon = remindCard?.carIconUrl
            accidentBeanData.value = accidentPanelData

            val hasData = (recommendDatas.panel?.isValid == true)
            updateHasDataState(hasData)
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e("RGAccidentVM",
                    "handleAccidentEventRecommend recommendDatas: ${accidentPanelData.toString()}")
            }
        } else {
            // When the panel is missing or invalid, the panel and hasDataState are cleared, but
            // only if a panel was posted.
            if (accidentBeanData.value != null) {
                accidentBeanData.value = null
                updateHasDataState(false)
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e("RGAccidentVM", "handleAccidentEventRecommend updateHasDataState")
                }
            }
        }
    }


    /**
     * An empty message list clears the chat output. A null list does not count as empty under this
     * check, so data with a null list is posted as it is.
     */
    @Synchronized
    private fun handleChatInfos(recommendDatas: AccidentChatInfoData) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGAccidentVM", "handleChatInfos recommendDatas?.size : $recommendDatas")
        }
        if (recommendDatas.messages?.isEmpty() == true) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e("RGAccidentVM", "handleChatInfos messages is null")
            }
            if (chatData.value != null) {
                chatData.value = null
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e("RGAccidentVM", "handleChatInfos updateHasDataState")
                }
            }
            return
        }
        chatData.value = recommendDatas
    }


    /**
     * Without a uiContext nothing is wired, and every output stays empty. Each addSource passes
     * the source's value to one on...Changed method, which decides what the output holds.
     */
    override fun onCreate() {
        super.onCreate()
        val uiContext = uiContext
        if (uiContext != null) {
            val accidentModel = uiContext.getLogicModel(AccidentRecommendModel::class.java)
            accidentBeanData.addSource(accidentModel.panelLiveData) { onAccidentEventChanged(it) }
            chatData.addSource(accidentModel.tipLiveData) { onChatInfosChanged(it) }
            enlargeData.addSource(accidentModel.broadcastLiveData) { onAccidentBroadCastChanged(it) }
            carDistData.addSource(accidentModel.carAddDistLiveData) { onCarDistChanged(it) }
        }
    }

    /**
     * Stores every incoming bean in lastBean, null included, before any check, so onCarDistChanged
     * always rebuilds from the latest one.
     */
    private fun onAccidentEventChanged(accidentRecommendData: AccidentBean?) {
        lastBean = accidentRecommendData
        if (accidentRecommendData == null) {
            if (accidentBeanData.value != null) {
                accidentBeanData.value = null
                // This path uses postValue on hasDataState instead of going through
                // updateHasDataState.
                hasDataState.postValue(false)
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e("RGAccidentVM", "handleAccidentEventRecommend accidentRecommendData is null")
                }
            }
            return
        }
        // Uses the car distance held by carDistData if there is one. Otherwise it asks the route
        // guider for its added distance, and uses 0 when there is no guider instance.
        val carAddDist = if (carDistData.value == null) BNRouteGuider.getInstance()?.getAddDist() ?: 0 else carDistData.value ?: 0
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGAccidentVM", "onCreate carAddDist : $carAddDist")
        }
        if (accidentRecommendData.unAddDist <= 0) {
            if (accidentBeanData.value != null) {
                accidentBeanData.value = null
                updateHasDataState(false)
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e("RGAccidentVM", "addSource dist is <=0 ")
                }
            }
            return
        }
        handleAccidentEventRecommend(accidentRecommendData, carAddDist)
    }

    /**
     * Re-runs the panel for lastBean with the new distance, but only while a panel is posted;
     * after a clear, distance changes are ignored until a new bean arrives.
     */
    private fun onCarDistChanged(carDist: Int) {
        if (accidentBeanData.value == null) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e("RGAccidentVM", "onCreate accidentBean is null")
            }
            return
        }
        val accidentBean = lastBean
        if (accidentBean == null) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e("RGAccidentVM", "onCreate bnAccidentBean is null")
            }
            return
        }
        if (accidentBean.unAddDist <= 0) {
            if (accidentBeanData.value != null) {
                accidentBeanData.value = null
                updateHasDataState(false)
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e("RGAccidentVM", "addSource dist is <=0 ")
                }
            }
            return
        }

        handleAccidentEventRecommend(accidentBean, carDist)
    }

    private fun onChatInfosChanged(accidentChatData: AccidentChatInfoData?) {
        if (accidentChatData == null) {
            if (chatData.value != null) {
                chatData.value = null
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e("RGAccidentVM", "handleChatInfos accidentChatData is null")
                }
            }
            return
        }
        handleChatInfos(accidentChatData)
    }

    /**
     * A null broadcast clears the posted state and resets playCount and lastPlayAccidentId, so a
     * later state for any id can be spoken again.
     */
    private fun onAccidentBroadCastChanged(accidentEnlargeRecommendData: AccidentBean?) {
        if (accidentEnlargeRecommendData == null) {
            if (enlargeData.value != null) {
                enlargeData.value = null
                playCount = 0
                lastPlayAccidentId = 0
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.e("RGAccidentVM", "handleAccidentEnlargeRecommend accidentEnlargeRecommendData is null")
                }
            }
            return
        }
        handleAccidentBroadCastRecommend(accidentEnlargeRecommendData)
    }

    /**
     * Treats a null value as false and writes only when the flag changes, so observers are not
     * notified for repeated values.
     */
    private fun updateHasDataState(boolean: Boolean) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGAccidentVM", ": ")
        }
        if ((hasDataState.value == true) != boolean) {
            hasDataState.value = boolean
        }
    }


    /**
     * Speaks the state's voiceContent as a non-interruptible TTS request, at most maxPlayCount
     * times and never again for the id last spoken. It takes a state such as the one posted on
     * enlargeData.
     */
    @Synchronized
    fun playVoiceContentIfNeed(showData: AccidentPanelState?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGAccidentVM", "playVoiceContentIfNeed playCount:$playCount,  showData: $showData")
        }
        val voiceContent: String? = showData?.voiceContent
        // A null voiceContent gets past this check but is stopped by the final one, so it is never
        // counted as a play.
        if (showData == null || (null != voiceContent && voiceContent.isEmpty())) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e("RGAccidentVM", "playVoiceContentIfNeed voiceContent: is null")
            }
            return
        }
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("RGAccidentVM", "playVoiceContentIfNeed: voiceContent= $voiceContent")
        }
        if (playCount >= maxPlayCount) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e("RGAccidentVM", "playVoiceContentIfNeed: playCount=$playCount, $maxPlayCount")
            }
            return
        }
        // This check stops a replay even after a reset. Example: id 7 is spoken, then id 9 arrives
        // and zeroes playCount; if id 7 comes back, it is built with a voice again, but it is
        // refused here.
        if (lastPlayAccidentId == showData.accidentId.toLong()) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e("RGAccidentVM", "playVoiceContentIfNeed: lastPlayAccidentId=$lastPlayAccidentId" + "   accidentId：${showData.accidentId.toLong()}")
            }
            return
        }
        if (null != voiceContent && voiceContent.isNotEmpty()) {
            val params = TtsPlayerParams.TtsRequestBuilder(voiceContent).setInterruptible(false).build()
            TTSPlayerControl.playTTS(params)
            // Count and id are updated together; that update is what makes
            // handleAccidentBroadCastRecommend stop building a voice for this id.
            playCount += 1
            lastPlayAccidentId = showData.accidentId.toLong()
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.e("RGAccidentVM", "playVoiceContentIfNeed end: playCount=$playCount")
            }
        }
    }

}

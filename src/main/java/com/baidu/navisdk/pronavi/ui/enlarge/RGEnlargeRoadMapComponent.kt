/*
 * Drives the enlarged road map view during route guidance. It observes view-model LiveData for
 * enlarge-map messages, enlarge visibility, accident recommendations and follow-guide state, and
 * routes each into one lazily created EnlargeView. Message codes in handleEnlargeRoadMap choose
 * between showing, updating and hiding raster, common-window and street-view content. Every show
 * path is gated by CommonDialog.isAllowEnlargeMapShow and then asks RouteGuideFSM to enter the
 * enlarge state. State-machine callbacks and configuration changes re-show, animate out or dismiss
 * the view and notify the bucket group component through API request 1025, while other components
 * query or drive the view through handleApi codes 10001–10011. The enlargeView field is created
 * only in initEnlargeView and is shared by all paths, so every method tolerates it being null.
 */
package com.baidu.navisdk.pronavi.ui.enlarge

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.baidu.navisdk.api.routeguide.enlarge.data.EnlargeData
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.comapi.statistics.ComapiStatistics
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.framework.interfaces.NavStatusInterface
import com.baidu.navisdk.module.newguide.NewGuideViewFactory
import com.baidu.navisdk.pronavi.data.model.HdEngineDataModel
import com.baidu.navisdk.pronavi.data.vm.EnlargeMapViewModel
import com.baidu.navisdk.pronavi.data.vm.ProNaviStateViewModel
import com.baidu.navisdk.pronavi.data.vm.routeguide.FollowGuideViewModel
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.data.AccidentRecommendData
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.recommend.accident.AccidentViewModel
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.CommonDialog
import com.baidu.navisdk.ui.routeguide.control.VoiceInputController
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeContainer
import com.baidu.navisdk.ui.routeguide.mapmode.subview.CommonNotificationView
import com.baidu.navisdk.ui.routeguide.mapmode.subview.EnlargeMapSubview
import com.baidu.navisdk.ui.routeguide.utils.MapCommandUtils
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.statistic.ProNaviStatItem
import com.baidu.navisdk.util.statistic.StatisticManager
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * The component binds to one route-guide UI context and passes itself as the lifecycle owner to
 * each observe call below.
 */
class RGEnlargeRoadMapComponent<C : RouteGuideUiContext>(context: C) :
    RGUiComponent<C>(context) {

    /**
     * The model is nullable and is resolved on first access. Every use goes through ?., so a
     * missing model silently disables the enlarge-data, visibility and enlargeFlag paths.
     */
    private val roadMapVm: EnlargeMapViewModel? by lazy {
        context.getUiModel(EnlargeMapViewModel::class.java)
    }

    /**
     * This is the same lazy lookup for the accident model. It is read both by the accident
     * observer and by onConfigurationChanged, which rebuilds accident content after rotation.
     */
    private val getAccidentVm by lazy {
        context.getUiModel(
            AccidentViewModel::class.java
        )
    }

    /**
     * 放大图显示次数
     */
    private var showCount = 0

    /**
     *主页面导航状态监听
     */
    private val navigationListener: NavStatusInterface? =
        InterfaceManager.getInstance().navStatusInterface

    /**
     * This is the single view instance used by every path. It is assigned only in initEnlargeView
     * and never set back to null here, so once built it is reused for raster, street-view,
     * common-window and accident content.
     */
    private var enlargeView: EnlargeView? = null

    /**
     * Holds the last enlarge message received. API 10006 passes its source to
     * isAllowEnlargeMapShow when it re-executes the enlarge state.
     */
    private var enlargeShowData: EnlargeData? = null

    override fun getComponentName(): String {
        return "RGEnlargeRoadMapComponent"
    }

    /**
     * The enlarge-data, visibility and accident observers all read roadMapVm.visibilityData, so a
     * true visibility value suppresses accident content both here and on rotation.
     */
    override fun observeLiveData() {
        super.observeLiveData()
        // Any map-type change re-checks the current orientation. In portrait, with the HD engine
        // model reporting visible, exitOnPortraitAndSplitMode restores the view's normal content.
        context.getLogicModel(HdEngineDataModel::class.java).mapTypeLiveData.observe(this) {
            exitOnPortraitAndSplitMode(orientation)
        }

        roadMapVm?.apply {
            enlargeMapData.observe(this@RGEnlargeRoadMapComponent, Observer {
                if (LogModule.PRO_NAV.isLoggable) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "initLiveData getRGEnlargeShowData: ${it.toString()}"
                    )
                }
                // The message is cached before it is handled, so API 10006 still sees its source
                // even when handling returns early for a disallowed show.
                enlargeShowData = it
                handleEnlargeRoadMap(it)
            })
        }

        roadMapVm?.apply {
            visibilityData.observe(this@RGEnlargeRoadMapComponent, Observer {
                if (LogModule.PRO_NAV.isLoggable) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "initLiveData getIsShowEnlargeMapMessage: $it"
                    )
                }
                // A true value dismisses the current view. False and null leave it unchanged.
                if (it == true) {
                    enlargeView?.dismiss()
                }
            })
        }

        getAccidentVm?.apply {
            accidentLiveData.observe(this@RGEnlargeRoadMapComponent, Observer {
                if (LogModule.PRO_NAV.isLoggable) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "initLiveData getRGEnlargeShowData: ${it.toString()}"
                    )
                }
                // Enlarge visibility takes priority over accident details. While it is true, the
                // accident data is ignored and the view is dismissed.
                val isShowEnlargeMap = roadMapVm?.visibilityData?.value == true
                //如果放大图展示，道路详情就不展示
                if (isShowEnlargeMap) {
                    if (LogModule.PRO_NAV.isLoggable) {
                        LogModule.PRO_NAV.log(tag, "initLiveData getIsShowEnlargeMapMessage true")
                    }
                    enlargeView?.dismiss()
                } else {
                    // Null or hidden accident data first restores the view's content with
                    // showContent, then dismisses it.
                    if (it == null || !it.isShow) {
                        enlargeView?.showContent()
                        enlargeView?.dismiss()
                    } else {
                        // Only shown, non-null data reaches here. The handler still filters on
                        // type, permission and empty text.
                        handleAccidentEnlargeRoadMap(it)
                    }
                }
            })
        }

        context.getUiModel(FollowGuideViewModel::class.java).run {
            visibleLiveData.observe(this@RGEnlargeRoadMapComponent, Observer {
                if (LogModule.PRO_NAV.isLoggable) {
                    LogModule.PRO_NAV.log(tag, "getIsShowFollowView: $it")
                }
                // A visible follow view passes 0 to isSupported. Otherwise 8 is passed, but only
                // when enlargeFlag is true. With enlargeFlag false or no model, nothing is called.
                if (it == true) {
                    enlargeView?.isSupported(0)
                } else {
                    if (roadMapVm?.enlargeFlag == true) {
                        enlargeView?.isSupported(8)
                    }
                }
            })

            followDataLiveData.observe(this@RGEnlargeRoadMapComponent, Observer {
                // The title follows the next-next road name. Null follow data sets a null title.
                enlargeView?.setTitle(it?.nextNextRoadName)
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the view's content is hidden; the view reference itself is kept.
        enlargeView?.hideContent()
    }

    /**
     * 处理放大图
     */
    private fun handleEnlargeRoadMap(enlargeData: EnlargeData?) {
        if (LogModule.PRO_NAV.isLoggable) {
            LogModule.PRO_NAV.log(tag, "handleEnlargeRoadMap data: ${enlargeData.toString()}")
        }

        // Codes come in groups of three: a show branch that checks permission, an update branch
        // that only calls updateEnlargeRoadMap, and a hide branch that destroys the enlarge and
        // runs the FSM. A null enlargeData, or an unlisted type, matches no branch, so only the
        // status notification at the end runs.
        when (enlargeData?.messageType) {

            4101 -> {
                if (LogModule.PRO_NAV.isLoggable) {
                    LogModule.PRO_NAV.log(tag, "handleEnlargeRoadMap MSG_NAVI_RASTER_EXP_MAP_SHOW")
                }
                // Old content is destroyed before the permission check, so a rejected raster show
                // still clears the previous content.
                enlargeView?.destroyContent()

                if (!CommonDialog.getInstance().isAllowEnlargeMapShow("raster_grid")) {
                    if (LogModule.PRO_NAV.isLoggable) {
                        LogModule.PRO_NAV.log(
                            tag,
                            "handleEnlargeRoadMap MSG_NAVI_RASTER_EXP_MAP_SHOW isAllowEnlargeMapShow: false"
                        )
                    }

                    // 3.q.1.1 拦截语音控制统计
                    UserOpStatistics.getInstance().record("3.q.1.1", "3")
                    // This return also skips the navigationListener notification at the end of the
                    // method.
                    return
                }

                val name = enlargeData?.mapImage?.name
                StatisticManager.getInstance().record("3.3", "$name|s")
                ComapiStatistics.getInstance().record(
                    AppContextHolder.getInstance().getApplicationContext(),
                    "410382", "410382"
                )

                // isShowMsg is true only here, so showRouteData is used only for a raster show.
                // Every other branch goes through updateRouteData.
                updateEnlargeRoadMap(enlargeData, true)
                // A missing mapImage gives type 0. roadMapVm.toDisplayState converts the type into
                // the value passed to enterEnlargeState, while the raw type goes to displayMode
                // and to the statistics record.
                val type = enlargeData?.mapImage?.enlargeType ?: 0
                roadMapVm?.let {
                    enterEnlargeState(it.toDisplayState(type))
                }
                ProNaviStatItem.getInstance().send()
                roadMapVm?.displayMode = type

                UserOpStatistics.getInstance().record("3.q", type.toString())

                stopVoiceInput()
            }

            4102 -> {
                if (LogModule.PRO_NAV.isLoggable) {
                    LogModule.PRO_NAV.log(tag, "handleEnlargeRoadMap MSG_NAVI_RASTER_EXP_MAP_UPDATE")
                }
                updateEnlargeRoadMap(enlargeData, false)

            }

            4103 -> {
                if (LogModule.PRO_NAV.isLoggable) {
                    LogModule.PRO_NAV.log(tag, "handleEnlargeRoadMap MSG_NAVI_RASTER_EXP_MAP_HIDE")
                }
                val name = enlargeData?.mapImage?.name
                StatisticManager.getInstance().record("3.3", "$name|h")
                // The hide message's mapImage.isShow decides what is passed to setVisible. A
                // missing mapImage passes false.
                val isRetract = enlargeData?.mapImage?.isShow ?: false

                enlargeView?.setVisible(isRetract)
                // Visibility is set before the enlarge is destroyed and before the FSM runs its
                // hide event.
                RouteGuideManager.getInstance().destroyEnlarge()
                RouteGuideFSM.getInstance().run("收到放大图隐藏消息")
                UserOpStatistics.getInstance()
                    .record("3.q", null, null, enlargeData?.mapImage?.enlargeType?.toString())
            }

            4617 -> {
                if (LogModule.PRO_NAV.isLoggable) {
                    LogModule.PRO_NAV.log(tag, "handleEnlargeRoadMap MSG_NAVI_TYPE_COMMON_WINDOW_SHOW")
                }
                if (!CommonDialog.getInstance().isAllowEnlargeMapShow("common_window")) {
                    if (LogModule.PRO_NAV.isLoggable) {
                        LogModule.PRO_NAV.log(
                            tag,
                            "handleEnlargeRoadMap COMMON_WINDOW isAllowEnlargeMapShow: false"
                        )
                    }
                    UserOpStatistics.getInstance().record("3.q.1.1", "6")
                    return
                }
                // Unlike the raster path, the view is created here with the message's own source.
                // When updateEnlargeRoadMap runs afterwards it finds the view already built, so
                // its source fallback has no effect.
                initEnlargeView(enlargeData?.source)
                enlargeView?.onCommonWindowShow()
                updateEnlargeRoadMap(enlargeData, false)
                // The common window uses a fixed state value of 5 and displayMode 99. This matches
                // the "99" recorded by both the show and hide statistics.
                enterEnlargeState(5)
                roadMapVm?.displayMode = 99
                // This is paired with setEnlargeMode(false) in the 4619 branch. The raster and
                // street-view paths never change this mode.
                MapModeContainer.getInstance().setEnlargeMode(true)
                stopVoiceInput()
                UserOpStatistics.getInstance().record("3.q", "99", null, null)
            }

            4618 -> {
                updateEnlargeRoadMap(enlargeData, false)
            }

            4619 -> {
                RouteGuideManager.getInstance().destroyEnlarge()
                MapModeContainer.getInstance().setEnlargeMode(false)
                RouteGuideFSM.getInstance().run("收到放大图隐藏消息")
                UserOpStatistics.getInstance().record("3.q", null, null, "99")
            }

            4179 -> {
                enlargeView?.destroyContent()
                // This statistic is recorded before the permission check, so a blocked street-view
                // show is still counted; the raster branch records only after passing the check.
                ComapiStatistics.getInstance().record(context.activity.applicationContext, "410338", "410338")

                if (!CommonDialog.getInstance().isAllowEnlargeMapShow("raster_street")) {
                    if (LogModule.PRO_NAV.isLoggable) {
                        LogModule.PRO_NAV.log(
                            tag,
                            "handleEnlargeRoadMap MSG_NAVI_DEST_STREET_VIEW_SHOW isAllowEnlargeMapShow: false"
                        )
                    }

                    // 3.q.1.1 拦截语音控制统计
                    UserOpStatistics.getInstance().record("3.q.1.1", "7")
                    return
                }

                updateEnlargeRoadMap(enlargeData, false)

                // Street view enters with state value 3 and displayMode 98. Its hide branch
                // records "98".
                enterEnlargeState(3)
                roadMapVm?.displayMode = 98

                UserOpStatistics.getInstance()
                    .record("3.q", "98", null, null)
                val mode = enlargeData?.mapImage?.mode
                // Any mode other than 0 is recorded, and that includes null. Mode 2 records "1";
                // null or any other value records "0"; mode 0 records nothing.
                if (mode != 0) {
                    val isCollect = when (mode) {
                        2 -> {
                            "1"
                        }

                        else -> {
                            "0"
                        }
                    }
                    UserOpStatistics.getInstance().record("3.p.5", isCollect, null, null)
                }

                stopVoiceInput()
            }

            4180 -> {
                updateEnlargeRoadMap(enlargeData, false)
            }

            4181 -> {
                RouteGuideManager.getInstance().destroyEnlarge()
                RouteGuideFSM.getInstance().run("收到放大图隐藏消息")

                UserOpStatistics.getInstance().record("3.q", null, null, "98")
            }
        }
        // This runs after every branch except the three early permission returns. It passes the
        // view's title, or null when no view exists.
        navigationListener?.notifyStatus(enlargeView?.spannableTitle)
    }

    /**
     * 停止语音输入
     */
    private fun stopVoiceInput() {
        //如果正在语音说话 停止之
        if (AsrManager.getInstance().isRecognizing()) {
            AsrManager.getInstance().stopRecognize()
        }

        // Voice input is stopped whether or not ASR recognition was active.
        VoiceInputController.getInstance().stopVoiceInput()
    }

    /**
     * 更新底图和动画
     */
    private fun updateEnlargeRoadMap(enlargeData: EnlargeData?, isShowMsg: Boolean) {
        if (LogModule.PRO_NAV.isLoggable) {
            LogModule.PRO_NAV.log(tag, "updateEnlargeRoadMap data: ${enlargeData.toString()}")
        }

        // Missing data or a missing source falls back to "common_window". The source matters only
        // when this call is the one that creates the view.
        val source = enlargeData?.source ?: "common_window"
        initEnlargeView(source)

        enlargeView?.let {
            if (LogModule.PRO_NAV.isLoggable) {
                LogModule.PRO_NAV.log(tag, "updateEnlargeRoadMap isShowMsg: $isShowMsg ")
            }
            // The flag chooses a full show or an incremental update. If the view could not be
            // created, nothing happens.
            if (isShowMsg) {
                it.showRouteData(enlargeData)
            } else {
                it.updateRouteData(enlargeData)
            }
        }
    }


    /**
     * 处理事故
     */
    private fun handleAccidentEnlargeRoadMap(accidentData: AccidentRecommendData?) {
        if (accidentData == null) {
            if (LogModule.PRO_NAV.isLoggable) {
                LogModule.PRO_NAV.log(
                    tag,
                    "handleAccidentEnlargeRoadMap data is null"
                )
            }
            return
        }

        if (LogModule.PRO_NAV.isLoggable) {
            LogModule.PRO_NAV.log(tag, "handleAccidentEnlargeRoadMap data: $accidentData")
        }

        when (accidentData.type) {
            4369 -> {
                if (LogModule.PRO_NAV.isLoggable) {
                    LogModule.PRO_NAV.log(tag, "BNAccidentConst.SHOW_MESSAGE")
                }

                // Permission is checked with the accident text as the key, and before the
                // empty-text check.
                val isAllowEnlargeMapShow =
                    CommonDialog.getInstance().isAllowEnlargeMapShow(accidentData.text)
                if (!isAllowEnlargeMapShow) {
                    if (LogModule.PRO_NAV.isLoggable) {
                        LogModule.PRO_NAV.log(
                            tag,
                            "handleAccidentEnlargeRoadMap SHOW_MESSAGE isAllowEnlargeMapShow: false"
                        )
                    }
                    return
                }

                // Even when allowed, empty text or a hidden flag stops here, and the view is not
                // created.
                if (TextUtils.isEmpty(accidentData.text) || !accidentData.isShow) {
                    return
                }
                // The accident text also becomes the source of a newly created view.
                initEnlargeView(accidentData.text)
                enlargeView?.setAccidentData(accidentData)

                // The accident message type 4369 itself is passed as the enlarge type.
                enterEnlargeState(4369)
            }

            4370 -> {
                if (LogModule.PRO_NAV.isLoggable) {
                    LogModule.PRO_NAV.log(tag, "BNAccidentConst.HIDE_MESSAGE")
                }
                // Mirrors the observer's null or hidden path: content is restored, then the view
                // is dismissed.
                enlargeView?.showContent()
                enlargeView?.dismiss()
            }
        }
    }

    /**
     * 显示放大图
     */
    private fun showEnlargeRoadMap() {
        // Reads currentData from the model directly rather than using the cached enlargeShowData.
        // The source fallback is the same as in updateEnlargeRoadMap.
        val data = context.getUiModel(EnlargeMapViewModel::class.java)?.currentData
        val source = data?.source ?: "common_window"
        initEnlargeView(source)

        enlargeView?.let {
            if (LogUtil.LOGGABLE) {
                LogUtil.e("RGLaneInfoNewModel", "showEnlargeRoadMap()")
            }

            // The method continues only while the view reports isShowing. Otherwise the bucket
            // group and lane state are left unchanged.
            if (!it.isShowing) {
                if (LogModule.PRO_NAV.isLoggable) {
                    LogModule.PRO_NAV.log(
                        tag,
                        "showEnlargeRoadMap mEnlargeRoadMapView is show"
                    )
                }
                return
            }

            // Sends request 1025 to the bucket group with both flags true. Leaving the enlarge
            // state sends (false, false) from onStateChanged, or (false, true) from onStateExit.
            context.apiCenter.getComponentApi("RGBucketGroupComponent").request(
                1025
            ).setFirst(true)
                .setSecond(true)
                .send()

            context.getUiModel(ProNaviStateViewModel::class.java)?.setLane(8)
            return
        }
        // Reached only when enlargeView is still null after initEnlargeView. A stack trace is
        // printed when LogUtil logging is enabled.
        LogModule.PRO_NAV.log("showEnlargeRoadMap fail view is null")
        if (LogUtil.LOGGABLE) {
            LogUtil.printException("showEnlargeRoadMap", Throwable())
        }
    }

    /**
     * 显示开启放大图弹窗
     */
    private fun showOpenEnlargeTipsDialog() {
        // This notification, type 131, lasts 5 seconds. It is shown only after the user confirms
        // the exit dialog.
        CommonDialog.getInstance().setNotificationType(131)
            .setIcon(ViewUtils.getDrawable(R.drawable.nsdk_notification_success))
            .setMargin(100)
            .setText(ViewUtils.getString(R.string.nsdk_open_enlarge_view_path_tips))
            .setDuration(5 * 1000).show()
    }

    /**
     * 创建放大图视图
     */
    private fun initEnlargeView(source: String?) {
        if (LogModule.PRO_NAV.isLoggable) {
            LogModule.PRO_NAV.log(tag, "initEnlargeView start")
        }
        // The view is created once. Later calls with a different source do not change the existing
        // view's source.
        if (enlargeView == null) {
            if (LogModule.PRO_NAV.isLoggable) {
                LogModule.PRO_NAV.log(tag, "initEnlargeView createView")
            }
            enlargeView = NewGuideViewFactory.getInstance().createView(
                context.activity,
                context.containerView,
                null
            )
            // recycle and setSource are applied only right after creation.
            enlargeView?.recycle()
            enlargeView?.setSource(source)
        }
    }

    /**
     * 进入放大图状态，更新引擎
     */
    private fun enterEnlargeState(enlargeType: Int) {
        // The FSM result gates the engine call: setExpandMapStatics runs only when the state
        // machine accepted the show event.
        val enterResult = RouteGuideFSM.getInstance().run("收到放大图显示消息")
        if (LogUtil.LOGGABLE) {
            LogUtil.e(tag, "enterEnlargeState-> enlargeType=$enlargeType, enterResult=$enterResult")
        }
        if (enterResult) {
            BNRouteGuider.getInstance().setExpandMapStatics(true, enlargeType)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (LogModule.PRO_NAV.isLoggable) {
            LogModule.PRO_NAV.log(tag, "onConfigurationChanged: ${newConfig?.orientation}")
        }
        // A null configuration is treated as portrait.
        exitOnPortraitAndSplitMode(newConfig?.orientation ?: Configuration.ORIENTATION_PORTRAIT)
        // The existing view is re-attached to the container using the new orientation.
        enlargeView?.attachTo(context.containerView, newConfig!!.orientation)

        // Only in the EnlargeRoadmap state is content rebuilt after rotation. Enlarge visibility
        // wins first; otherwise accident data is shown if it is present, shown and not type 4370.
        // Every other case dismisses the view.
        if ("EnlargeRoadmap" == context.currentState) {
            val isShowEnlargeMap = roadMapVm?.visibilityData?.value == true
            //如果放大图展示，道路详情就不展示
            if (isShowEnlargeMap) {
                if (LogModule.PRO_NAV.isLoggable) {
                    LogModule.PRO_NAV.log(tag, "onConfigurationChanged: showEnlargeRoadMap")
                }
                showEnlargeRoadMap()
            } else {
                val accidentData = getAccidentVm?.accidentLiveData?.value
                if (accidentData == null || !accidentData.isShow || accidentData.type == 4370) {
                    enlargeView?.dismiss()
                } else {
                    if (LogModule.PRO_NAV.isLoggable) {
                        LogModule.PRO_NAV.log(
                            tag,
                            "onConfigurationChanged: showAccidentEnlargeMap"
                        )
                    }
                    // The "accident_window" fallback applies only to null text, and only matters
                    // if this call creates the view.
                    initEnlargeView(accidentData.text ?: "accident_window")
                    enlargeView?.setAccidentData(accidentData)
                }
            }
        } else {
            if (LogModule.PRO_NAV.isLoggable) {
                LogModule.PRO_NAV.log(
                    tag,
                    "onConfigurationChanged: hideAccidentEnlargeMap"
                )
            }
            enlargeView?.dismiss()
        }
    }

    override fun onRestoreState(data: Bundle?) {
        super.onRestoreState(data)
        // After state restore, the existing view is refreshed; nothing is created.
        enlargeView?.refresh()
    }

    override fun onStateChanged(oldState: String?, currentState: String?, data: Bundle?) {
        super.onStateChanged(oldState, currentState, data)
        when (currentState) {
            "EnlargeRoadmap" -> {
                showEnlargeRoadMap()
            }

            "ArriveDest" -> {
                enlargeView?.startAnimation()
                roadMapVm?.resetEnlargeState()
                enlargeView?.destroyContent()
            }

            "Highway", "IndoorPark", "Voice", "NearbySearch", "SimpleGuide", "DynamicLayer", "BrowseMap" -> {
                // 仅处理从放大图状态切出的情况
                if (oldState.isNullOrEmpty()
                    || oldState != "EnlargeRoadmap"
                ) {
                    return
                }

                enlargeView?.startAnimation()
                context.apiCenter.getComponentApi("RGBucketGroupComponent").request(
                    1025
                ).setFirst(false)
                    .setSecond(false)
                    .send()

                // Of the listed states, only IndoorPark also destroys the content.
                if ("IndoorPark" == currentState) {
                    enlargeView?.destroyContent()
                }
            }
        }
    }

    override fun onStateExit(oldState: String?, oldState2: String?, bundle: Bundle?) {
        super.onStateExit(oldState, oldState2, bundle)
        // Leaving EnlargeRoadmap for any state dispatches map command 7340033 to
        // RGJEnlargeMapService, sends request 1025 with (false, true), and then closes the view.
        if ("EnlargeRoadmap" == oldState) {
            MapCommandUtils.dispatchCommand(
                context.mapController,
                "RGJEnlargeMapService",
                7340033
            )
            context.apiCenter.getComponentApi("RGBucketGroupComponent").request(
                1025
            ).setFirst(false)
                .setSecond(true)
                .send()
            enlargeView?.close()
        }
    }

    /**
     * 退出条件
     */
    fun isEnlargeVisible(): Boolean {
        // Reads the HD engine model's isVisible flag. exitOnPortraitAndSplitMode uses it as the
        // exit condition.
        return context.getLogicModel(HdEngineDataModel::class.java).isVisible
    }

    override fun resetShowCount() {
        super.resetShowCount()
        // Resetting the counter means the exit prompt again needs two counted 10001 requests.
        showCount = 0
    }

    /**
     * 退出放大图
     */
    private fun exitOnPortraitAndSplitMode(newConfig: Int) {
        // The parameter holds an orientation constant. Landscape or undefined orientation, or an
        // engine model that is not visible, does nothing.
        if (newConfig == Configuration.ORIENTATION_PORTRAIT
            && isEnlargeVisible()
        ) {
            if (LogModule.PRO_NAV.isLoggable) {
                LogModule.PRO_NAV.log(
                    "RGMMEnlargeRoadMapView",
                    "exitOnPortraitAndSplitMode->exitEnlargeMapState true"
                )
            }
            enlargeView?.showContent()
        }
    }

    override fun handleApi(api: ApiRequest): ApiResult? {
        when (api.code) {
            // showCount increases only while visibilityData is true, and the dialog appears from
            // the second counted request onward. For example, three visible requests give counts
            // 1, 2 and 3, with the dialog on the last two. Once the count exceeds 1, even
            // non-visible requests show it.
            10001 -> {
                //放大图显示 退出弹框提示
                val isShowEnlargeMap = roadMapVm?.visibilityData?.value == true
                if (isShowEnlargeMap) {
                    showCount++
                }

                if (showCount > 1) {
                    showExitConfirmDialog()
                }
            }

            10002 -> {
                enlargeView?.bindViews()
            }

            // Returns a margin computed by getEnlargeType under the key "resultA".
            10003 -> {
                return ApiResult.obtain().put("resultA", getEnlargeType())
            }

            10004 -> {
                if (LogModule.PRO_NAV.isLoggable) {
                    LogModule.PRO_NAV.log(tag, "RGUI.Component.EnlargeRoadMapComponent.Api.EXIT_ENLARGE")
                }

                enlargeView?.showContent()
            }

            10005 -> {
                if (LogModule.PRO_NAV.isLoggable) {
                    LogModule.PRO_NAV.log(tag, "RGUI.Component.EnlargeRoadMapComponent.Api.DESTROY_DYNAMIC")
                }
                enlargeView?.collapse()
            }

            // Ensures the view exists and disables it. When the FSM top state is EnlargeRoadmap
            // and the last message's source is allowed, that state is executed again. Code 10007
            // re-enables the view and restores its content.
            10006 -> {
                val source = context.getUiModel(EnlargeMapViewModel::class.java)?.currentData?.source
                    ?: "common_window"
                initEnlargeView(source)
                val isFsmHitEnlargeState = "EnlargeRoadmap" == RouteGuideFSM.getInstance().topState
                enlargeView?.let {
                    it.setEnabled(false)
                    if (isFsmHitEnlargeState) {
                        if (CommonDialog.getInstance().isAllowEnlargeMapShow(enlargeShowData?.source)) {
                            RouteGuideFSM.getInstance().getState("EnlargeRoadmap").excute()
                        }
                    }
                }
            }

            10007 -> {
                enlargeView?.setEnabled(true)
                enlargeView?.showContent()
            }

            // With no view, the result holds null.
            10008 -> {
                return ApiResult.obtain().put(
                    "resultA",
                    enlargeView?.isExpanded
                )
            }

            10009 -> {
                return ApiResult.obtain()
                    .put("resultA", enlargeView?.captureBitmap())
            }

            // Falls back to the static EnlargeMapSubview value when no view exists. Code 10011
            // does the same for the width.
            10010 -> {
                return ApiResult.obtain()
                    .put("resultA", enlargeView?.rightMargin ?: EnlargeMapSubview.getRightMargin())
            }

            10011 -> {
                return ApiResult.obtain()
                    .put("resultA", enlargeView?.width ?: EnlargeMapSubview.getWidth())
            }

            else -> {
                // Unknown codes are delegated to the base class. Handled codes without their own
                // return give null.
                return super.handleApi(api)
            }
        }
        return null
    }

    /**
     * 退出放大图
     */
    private fun showExitConfirmDialog() {
        // Dialog type 148, style 2, shown for 20 seconds. Only onConfirm acts: it turns off the
        // real-enlargement preference and then shows the tips notification.
        CommonDialog.getInstance().setType(148)
            .setMargin(100)
            .setText(ViewUtils.getString(R.string.nsdk_notification_confirm))
            .setNegativeText(ViewUtils.getString(R.string.nsdk_notification_cancle))
            .setListener(object : CommonNotificationView.SubViewListener {
                override fun onOpen() {

                }

                override fun onDismiss() {

                }

                override fun onConfirm() {
                    BNCommSettingManager.getInstance().setPrefRealEnlargementNavi(false)
                    showOpenEnlargeTipsDialog()
                }
            })
            .setContent(ViewUtils.getString(R.string.nsdk_close_enlarge_view_content))
            .setStyle(2).setDuration(20 * 1000).show()
    }

    /**
     * 获取计算value
     */
    fun getEnlargeType(): Int {
        // Despite the name, this returns a margin. It is the left margin when the enlarge layout
        // switch is on, otherwise the right margin, and static EnlargeMapSubview values are used
        // when no view exists.
        return if (FeatureSwitch.isEnlargeLayoutEnabled()) {
            enlargeView?.let {
                it.leftMargin
            } ?: EnlargeMapSubview.getLeftMargin()
        } else {
            enlargeView?.let {
                it.rightMargin
            } ?: EnlargeMapSubview.getRightMargin()
        }
    }

    override fun onPause() {
        super.onPause()
        // Lifecycle pause and resume are only forwarded to an existing view; neither creates one.
        enlargeView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        enlargeView?.onResume()
    }
}

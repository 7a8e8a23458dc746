/*
 * Hosts an IntervalSpeedItem in the current-road-name container and shows or hides it as
 * route-guide state, orientation and view-model data change. onCreate builds the item first and
 * then subscribes to the road-name view model, the multi-route tab view model and the panel-state
 * model. Each observer forwards to a companion helper that takes the component explicitly. Every
 * show call is gated by isRoadNameShown and passes currentShowData. A configuration change
 * destroys and rebuilds the item, then reseeds it from the view model's current values; the panel
 * observer also handles a highway announcement.
 */
package com.baidu.navisdk.pronavi.ui.newnavi.component

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.comapi.tts.TtsPlayerParams
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.model.PanelStateModel
import com.baidu.navisdk.pronavi.data.vm.CurRoadNameViewModel
import com.baidu.navisdk.pronavi.data.vm.multiroute.MultiRouteTabViewModel
import com.baidu.navisdk.pronavi.logic.roadname.CurRoadNameManager
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.mapmode.subview.IntervalSpeedItem
import com.baidu.navisdk.util.common.LogModule

/**
 * 智导当前道路名，支持横竖屏切换
 */
class RGNewRoadNameComponent<C : RouteGuideUiContext>(context: C): RGUiComponent<C>(context) {

    companion object {

        /**
         * Speaks the panel's playText only when the state is ENTER and the text is not blank, and
         * only if more than a day has passed since the last stored play time.
         */
        private fun onHighwayStateChanged(
            panelStateModel: PanelStateModel,
            component: RGNewRoadNameComponent<*>,
            state: PanelStateModel.PanelState?
        ) {
            val text = panelStateModel.getPanelDataSource()?.playText
            val lm = LogModule.PRO_NAV
            if (lm.isOpen()) lm.printLog(component.tag, "RGHighwayM state: $state, playText: [$text]")

            if (state != PanelStateModel.PanelState.ENTER || text.isNullOrBlank()) {
                return
            }

            val curMillis = System.currentTimeMillis()
            val lastMillis = BNSettingManager.getHighwayPlayTtsTime()
            // 24*60*60*1000 is 86,400,000 ms and the test is strict: a last play at t allows a new
            // one at t+86,400,001 but not at t+86,400,000.
            if (curMillis - lastMillis > 24 * 60 * 60 * 1000) {
                TTSPlayerControl.playTTS(
                    TtsPlayerParams.TtsRequestBuilder(text).setForcePlay(true).build()
                )
                // Stored only after a play, so skipped ENTER events never move the window forward.
                BNSettingManager.putHighwayPlayTtsTime(curMillis)
            } else {
                if (lm.isOpen()) lm.printLog(component.tag, "RGHighwayM:播报间隔小于24小时，不播报")
            }
        }

        private fun onVisibilityChanged(component: RGNewRoadNameComponent<*>, show: Boolean?) {
            // A null emission hides the item, because only an explicit true can show it.
            if (show == true && component.isRoadNameShown()) {
                component.intervalSpeedItem?.show(component.currentShowData())
            } else {
                component.intervalSpeedItem?.hide()
            }
        }

        private fun onIntervalChanged(component: RGNewRoadNameComponent<*>, guideIdx: Int?) {
            // A null guide index falls back to 0, the same default updateSubView uses.
            val idx = guideIdx ?: 0
            component.intervalSpeedItem?.updateGuideState(idx)
        }

        private fun onCompactChanged(component: RGNewRoadNameComponent<*>, display: Boolean?) {
            // Compact mode is set before re-showing so the shown layout uses it; when the road
            // name is not shown, the item is not hidden here.
            component.intervalSpeedItem?.setCompactMode(display!!)
            if (component.isRoadNameShown()) {
                component.intervalSpeedItem?.show(component.currentShowData())
            }
        }

        private fun onPortraitChanged(component: RGNewRoadNameComponent<*>, wakeUp: Boolean?) {
            // Any emission refreshes the layout in portrait; in landscape nothing happens.
            if (component.context.isPortrait()) {
                component.intervalSpeedItem?.refreshLayout()
            }
        }
    }

    /**
     * Null until onCreate and replaced on every configuration change.
     */
    private var intervalSpeedItem: IntervalSpeedItem? = null

    private var roadNameVm: CurRoadNameViewModel? = null

    private var multiRouteTabVm: MultiRouteTabViewModel? = null

    override fun getComponentName(): String {
        return "RGNewRoadNameComponent"
    }

    override fun getContainerId(): Int {
        return R.id.bnav_rg_cur_road_name_container
    }

    /**
     * The item is created before observers are bound, because the helpers they call do nothing
     * while it is null.
     */
    override fun onCreate() {
        super.onCreate()
        createSubView()
        bindObservers()
    }

    override fun onShow() {
        super.onShow()
        if (isRoadNameShown()) {
            intervalSpeedItem?.show(currentShowData())
        }
    }

    override fun onHide() {
        super.onHide()
        intervalSpeedItem?.hide()
    }

    override fun handleApi(request: ApiRequest): ApiResult? {
        // For API id 0x2B67 the item instance itself is returned; every other id yields null.
        if (request.getApiId() == 0x2B67) {
            return ApiResult.obtain().setData(intervalSpeedItem)
        }
        return null
    }

    override fun onConfigurationChanged(config: Configuration) {
        super.onConfigurationChanged(config)

        // The old item is destroyed before a new one is built for the new configuration;
        // updateSubView then replays the guide state and visibility, which the new item does not
        // yet have.
        intervalSpeedItem?.onDestroy()
        createSubView()
        intervalSpeedItem?.refreshLayout()
        updateSubView()
    }

    override fun onStateChanged(fromState: String?, toState: String?, arg: Bundle?) {
        super.onStateChanged(fromState, toState, arg)

        // The fromState branch runs before the toState branch, so a hide wins over a show. For
        // example, going from OnWaySearch to BrowseMap first shows the item, then hides it.
        when (fromState) {
            "EnlargeRoadmap" -> {
                // The enlarge-roadmap enter and exit hooks are called only in landscape.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    intervalSpeedItem?.onExitEnlargeRoadmap()
                }
            }
            "OnWaySearch" -> {
                if (isRoadNameShown()) {
                    intervalSpeedItem?.show(currentShowData())
                }
            }
        }

        when (toState) {
            "NaviReady" -> {
                intervalSpeedItem?.hide()
            }
            "Highway", "SimpleGuide" -> {
                if (isRoadNameShown()) {
                    intervalSpeedItem?.show(currentShowData())
                }
            }
            "IndoorPark" -> {
                // Entering IndoorPark from IndoorParkBrowse leaves the item as it is; entering it
                // from any other state hides it.
                if (fromState != "IndoorParkBrowse") {
                    intervalSpeedItem?.hide()
                }
            }
            "EnlargeRoadmap" -> {
                if (isRoadNameShown()) {
                    intervalSpeedItem?.show(currentShowData())
                }
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    intervalSpeedItem?.onEnterEnlargeRoadmap()
                }
            }
            "Voice" -> {
                intervalSpeedItem?.hide()
            }
            "ArriveDest" -> {
                intervalSpeedItem?.hide()
            }
            "NearbySearch" -> {
                intervalSpeedItem?.hide()
            }
            "DynamicLayer" -> {
                intervalSpeedItem?.hide()
            }
            "BrowseMap" -> {
                intervalSpeedItem?.hide()
            }
            "OnWaySearch" -> {
                // Entering OnWaySearch hides the item; leaving it re-shows the item in the
                // fromState branch above.
                intervalSpeedItem?.hide()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        intervalSpeedItem?.onDestroy()
    }

    override fun getViews(): Array<View?>? {
        return intervalSpeedItem?.getViews()
    }

    override fun onVisibleChanged(visible: Boolean) {
        super.onVisibleChanged(visible)
        intervalSpeedItem?.onVisibleChanged(visible)
    }

    override fun onStop() {
        super.onStop()
        intervalSpeedItem?.onStop()
    }

    private fun createSubView() {
        intervalSpeedItem = IntervalSpeedItem(
            context, context.activity, context.getRouteGuideContainer(), context.subview
        ).apply {
            // The item inflates into this component's container view, the one named by
            // getContainerId.
            initView(getContainerView())
        }
    }

    private fun updateSubView() {
        intervalSpeedItem?.run {
            // A null guide state falls back to 0, as in onIntervalChanged.
            val interval = roadNameVm?.guideStateLiveData?.value ?: 0
            updateGuideState(interval)
            if (isRoadNameShown()) {
                show(currentShowData())
            } else {
                hide()
            }
        }
    }

    private fun bindObservers() {
        roadNameVm = context.getUiModel(CurRoadNameViewModel::class.java)
        multiRouteTabVm = context.getUiModel(MultiRouteTabViewModel::class.java)

        roadNameVm?.run {
            guideStateLiveData.observe(this@RGNewRoadNameComponent) {
                onIntervalChanged(this@RGNewRoadNameComponent, it)
            }
            roadNameSource.observe(this@RGNewRoadNameComponent) {
                onVisibilityChanged(this@RGNewRoadNameComponent, it)
            }
            showRoadNameData.observe(this@RGNewRoadNameComponent) {
                onCompactChanged(this@RGNewRoadNameComponent, it)
            }
        }
        multiRouteTabVm?.run {
            getXdWakeUpLive().observe(this@RGNewRoadNameComponent) {
                onPortraitChanged(this@RGNewRoadNameComponent, it)
            }
        }
        // The panel model is the receiver here, so the helper can read playText from the same
        // model whose state changed.
        context.getLogicModel(PanelStateModel::class.java)!!.apply {
            getPanelStateLiveData().observe(this@RGNewRoadNameComponent, {
                onHighwayStateChanged(this, this@RGNewRoadNameComponent, it)
            })
        }
    }

    private fun currentShowData(): CurRoadNameManager.CurRoadNameShowData? {
        return roadNameVm?.roadNameStateLiveData?.value
    }

    private fun isRoadNameShown(): Boolean {
        // A null road-name source counts as shown. States listed below still suppress it: a true
        // source while in OnWaySearch yields false.
        val show = roadNameVm?.roadNameSource?.value ?: true
        return show && !context.isCurrentState(
            "IndoorPark",
            "IndoorParkBrowse",
            "OnWaySearch"
        )
    }

}

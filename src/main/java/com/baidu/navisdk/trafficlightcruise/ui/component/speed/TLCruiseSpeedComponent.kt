/*
 * Hosts three speed views (common, interval and green-light range) in one frame layout and keeps
 * their content and visibility in step with the speed view models. onInit subscribes the
 * observers, which can fire before onCreateView has built any view; the ?. calls then do nothing
 * while the wanted visibility is cached in flags that onCreateView replays. Each current-speed
 * emission fans out to all three views, and a view that is GONE skips it and is refilled when its
 * visibility handler shows it. Visibility of the whole root follows TLCruiseModel and the
 * create-view data, while margins depend on tablet mode, landscape screen and landscape layout.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.speed

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.cruise.ui.CruiseUiApi.CruiseSetWidgetMargin
import com.baidu.navisdk.cruise.ui.component.CruiseComponent
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.speed.viewmodel.BaseSpeedViewModel
import com.baidu.navisdk.speed.viewmodel.IntervalSpeedViewModel
import com.baidu.navisdk.speed.viewmodel.SpeedLightViewModel
import com.baidu.navisdk.trafficlightcruise.model.TLCruiseModel
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.ui.widget.BNFrameLayout
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

/**
 * 红绿灯巡航车速控件
 */
class TLCruiseSpeedComponent(context: TLCruiseUiContext) : CruiseComponent<TLCruiseUiContext>(context) {

    // 普通车速控件
    private var commonSpeedView: CommonSpeedView? = null

    // 间隔车速控件
    private var intervalSpeedView: IntervalSpeedView? = null

    // 绿波车速控件
    private var greenLightSpeedView: TLCruiseGreenLightSpeedView? = null

    /**
     * Last range received from speedInfoLiveData; both stay 0 until the first emission, so a
     * green-light view shown earlier gets a 0–0 range.
     */
    private var lowSpeed = 0
    private var highSpeed = 0

    /**
     * Cached requested visibility, kept even when the views do not exist yet, so onCreateView can
     * apply it to freshly built views.
     */
    private var commonSpeedVisible = false
    private var greenLightSpeedVisible = false
    private var intervalSpeedVisible = false

    override fun getContainerId(): Int = R.id.tl_cruise_speed_container

    override fun getComponentName(): String = "CruiseSpeedComponent"

    override fun onInit() {
        super.onInit()
        // iCarStyle is set before the observers are attached, so their first deliveries already
        // use the tablet style.
        context.getUiModel(BaseSpeedViewModel::class.java)?.apply {
            iCarStyle = this@TLCruiseSpeedComponent.context.isTabletMode()
            getSpeedShowModel().observe(this@TLCruiseSpeedComponent) { onChangeCommonSpeed(it) }
            lifecycleLiveData.observe(this@TLCruiseSpeedComponent) { onChangeCommonSpeedVisibility(it) }
        }
        context.getUiModel(IntervalSpeedViewModel::class.java)?.apply {
            getStateLiveData()?.observe(this@TLCruiseSpeedComponent) { onChangeIntervalSpeed(it) }
            getSwitchLiveData().observe(this@TLCruiseSpeedComponent) {
                onChangeIntervalSpeedVisibility(it)
            }
        }

        context.getUiModel(SpeedLightViewModel::class.java)?.apply {
            lightStateLiveData.observe(this@TLCruiseSpeedComponent) { onChangeGreenLightSpeed(it) }
            // The range is always cached, but it reaches the view only while the light state says
            // show; a hidden view gets it later from onChangeGreenLightSpeedVisibility.
            speedInfoLiveData.observe(this@TLCruiseSpeedComponent) {
                lowSpeed = it.lowSpeed
                highSpeed = it.highSpeed
                // With no light state yet, isShow is null and is handled like false.
                var isShow = lightStateLiveData.value?.isShow
                if (isShow == true) {
                    greenLightSpeedView?.setRangeText(lowSpeed, highSpeed)
                }
            }
        }
        // 巡航车速显示隐藏动态监听
        context.getLogicModel(TLCruiseModel::class.java)?.trafficLightLiveData?.observe(this@TLCruiseSpeedComponent) {
            // This toggles the whole root, separately from the per-view flags, so a hidden root
            // keeps its children's states for when it returns.
            if (it.isShowSpeed) {
                rootView?.visibility = View.VISIBLE
            } else {
                rootView?.visibility = View.GONE
            }
        }
    }


    override fun onCreateView(position: Int, nsdkOldContainerView: View?): View? {
        // In tablet mode the views are rebuilt on every call and the fields point at the new
        // instances; otherwise an existing root is returned unchanged.
        if (rootView == null || context.isTabletMode()) {
            rootView = BNFrameLayout(context.applicationContext)
            (rootView as BNFrameLayout).removeAllViews()

            commonSpeedView =
                CommonSpeedView(context.isCarMode(), context.isTabletMode(), context.applicationContext)

            // The common view is square, with getSpeedViewSize used for both width and height.
            val params = FrameLayout.LayoutParams(getSpeedViewSize(), getSpeedViewSize())
            commonSpeedView?.layoutParams = params
            (rootView as BNFrameLayout).addView(commonSpeedView)

            intervalSpeedView =
                IntervalSpeedView(context.isCarMode(), context.isTabletMode(), context.applicationContext)
            (rootView as BNFrameLayout).addView(intervalSpeedView)

            greenLightSpeedView =
                TLCruiseGreenLightSpeedView(context.isTabletMode(), context.applicationContext)
            // FrameLayout turns these MarginLayoutParams into its own layout params when the view
            // is added.
            val greenParams = MarginLayoutParams(
                getGreenSpeedBgWidth(),
                getGreenSpeedBgHeight()
            )
            greenLightSpeedView?.layoutParams = greenParams
            (rootView as BNFrameLayout).addView(greenLightSpeedView)


            // Replays what the observers asked for before these views existed; without it, new
            // views would keep their default visibility.
            this.onChangeCommonSpeedVisibility(commonSpeedVisible)
            this.onChangeIntervalSpeedVisibility(intervalSpeedVisible)
            this.onChangeGreenLightSpeedVisibility(greenLightSpeedVisible)
        }
        return rootView
    }

    /**
     * A null view passes the GONE check in each update (null is not GONE), and its ?. calls then
     * do nothing.
     */
    private fun onChangeCommonSpeed(it: BaseSpeedViewModel.SpeedViewShowModel?) {
        updateCommonSpeed(it)
        updateIntervalSpeed(it)
        updateGreenLightSpeed(it)
    }

    private fun onChangeIntervalSpeed(it: IntervalSpeedViewModel.IntervalSpeedState) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "onChangeIntervalSpeed: $it")
        }
        // Interval state is passed on whatever the view's visibility, unlike the current speed.
        intervalSpeedView?.updateIntervalSpeed(it)
    }

    /**
     * Light count and status are set before the visibility change, so a view that is just being
     * shown already carries them.
     */
    private fun onChangeGreenLightSpeed(it: SpeedLightViewModel.Model) {
        greenLightSpeedView?.setTrafficInfo(it.lightNum, it.status)
        this.onChangeGreenLightSpeedVisibility(it.isShow)
    }

    private fun updateCommonSpeed(it: BaseSpeedViewModel.SpeedViewShowModel?) {
        // Skipped while hidden; onChangeCommonSpeedVisibility pushes the latest speed when the
        // view is shown again.
        if (commonSpeedView?.visibility == View.GONE) {
            return
        }
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "updateCommonSpeed: $it")
        }
        it?.apply {
            commonSpeedView?.setCurSpeed(speedContent, isOverSpeed, textSize, speedUnit)
        }

    }


    private fun updateGreenLightSpeed(it: BaseSpeedViewModel.SpeedViewShowModel?) {
        if (greenLightSpeedView?.visibility == View.GONE) {
            return
        }
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "updateGreenLightSpeed: $it")
        }
        it?.apply {
            // Combines the model's speed and limit with the range cached from speedInfoLiveData.
            greenLightSpeedView?.updateSpeed(speedContent, lowSpeed, highSpeed, speedLimit)
        }
    }


    private fun updateIntervalSpeed(it: BaseSpeedViewModel.SpeedViewShowModel?) {
        if (this.intervalSpeedView?.visibility == View.GONE) {
            return
        }
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "updateCommonSpeed: $it")
        }
        it?.apply {
            intervalSpeedView?.setCurSpeed(
                speedContent,
                it.isOverSpeed,
                textSize,
                speedUnit
            )
        }
    }

    /**
     * The flag is stored first so it survives the view being rebuilt. The speed is pushed whenever
     * visible, even if already showing, because updates were skipped while hidden.
     */
    private fun onChangeCommonSpeedVisibility(isVisible: Boolean) {
        commonSpeedVisible = isVisible
        if (isVisible) {
            context.getUiModel(BaseSpeedViewModel::class.java)?.getSpeedShowModel()?.value?.apply {
                commonSpeedView?.setCurSpeed(speedContent, isOverSpeed, textSize, speedUnit)
            }
        }
        // A request that matches the current state stops here; with a null view, false is ignored
        // and true falls through to no-op ?. calls.
        if ((commonSpeedView?.visibility == View.VISIBLE) == isVisible) {
            return
        }
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "onChangeCommonSpeedVisibility: $isVisible")
        }
        if (isVisible) {
            commonSpeedView?.visibility = View.VISIBLE
        } else {
            commonSpeedView?.visibility = View.GONE
        }
    }


    private fun onChangeGreenLightSpeedVisibility(isVisible: Boolean) {
        greenLightSpeedVisible = isVisible
        // If already in the requested state and visible, the content is still refreshed. For the
        // range, each bound prefers the live speedInfo value and falls back to the cached field
        // when it is missing.
        if ((greenLightSpeedView?.visibility == View.VISIBLE) == isVisible) {

            if (isVisible) {
                // 如果是显示就需要每次更新文字
                val speedData = context.getUiModel(SpeedLightViewModel::class.java)?.speedInfoLiveData?.value
                greenLightSpeedView?.setRangeText(speedData?.lowSpeed ?: lowSpeed, speedData?.highSpeed ?: highSpeed)
                val speedModel = context.getUiModel(BaseSpeedViewModel::class.java)?.getSpeedShowModel()?.value
                speedModel?.apply {
                    greenLightSpeedView?.updateSpeed(speedContent, lowSpeed, highSpeed, speedLimit)
                }
            }

            return
        }

        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "onChangeGreenLightSpeedVisibility: $isVisible")
        }
        if (isVisible) {
            // The range and speed are filled in before the view turns visible, so it never first
            // shows old content.
            greenLightSpeedView?.setRangeText(lowSpeed, highSpeed)
            val speedModel = context.getUiModel(BaseSpeedViewModel::class.java)?.getSpeedShowModel()?.value
            speedModel?.apply {
                greenLightSpeedView?.updateSpeed(speedContent, lowSpeed, highSpeed, speedLimit)
            }
            greenLightSpeedView?.visibility = View.VISIBLE
        } else {
            // The green-light view is hidden at once, with no animation, unlike the interval view.
            greenLightSpeedView?.visibility = View.GONE
        }
    }


    /**
     * Same pattern as the common view: the flag is stored first, and a matching state only
     * refreshes the content.
     */
    private fun onChangeIntervalSpeedVisibility(isVisible: Boolean) {
        intervalSpeedVisible = isVisible
        if ((intervalSpeedView?.visibility == View.VISIBLE) == isVisible) {
            if (isVisible) {
                intervalSpeedView?.updateCurSpeed(context.getUiModel(BaseSpeedViewModel::class.java)?.getSpeedShowModel()?.value)
                // 已显示时只保持显示状态，不调用 show()
                intervalSpeedView?.showWithoutAnimation()
            }
            return
        }
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.log(tag, "onChangeIntervalSpeedVisibility: $isVisible")
        }
        // The view is made VISIBLE before show(), so show() runs on a view that is already laid
        // out as visible.
        if (isVisible) {
            intervalSpeedView?.updateCurSpeed(context.getUiModel(BaseSpeedViewModel::class.java)?.getSpeedShowModel()?.value)
            intervalSpeedView?.visibility = View.VISIBLE
            intervalSpeedView?.show()
        } else {
            // This method does not set GONE itself; whatever hide() does decides the visibility
            // the next request compares against.
            intervalSpeedView?.hide()
        }
    }


    private fun getSpeedViewSize(): Int {
        return if (context.isTabletMode()) {
            JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_rg_icar_speed_view_size)
        } else {
            JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_rg_2d_speed_view_size)
        }
    }

    /**
     * getDimensionPixelSize rounds, and keeps any non-zero size at least 1 px, while
     * getDimensionPixelOffset used for the square size truncates.
     */
    private fun getGreenSpeedBgHeight(): Int {
        return if (context.isTabletMode()) {
            JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_icar_green_speed_bg_height)
        } else {
            JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.navi_dimens_195dp)
        }
    }

    private fun getGreenSpeedBgWidth(): Int {
        return if (context.isTabletMode()) {
            JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_icar_green_speed_bg_width)
        } else {
            JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_green_speed_width)
        }
    }

    /**
     * The three parameters are cast to Int and passed to applyMargin; a missing or non-Int value
     * throws. Handled requests return null without reaching super.
     */
    override fun handleApi(api: ApiRequest): ApiResult? {
        if (api.getApiId() == CruiseSetWidgetMargin.getApiId()) {
            applyMargin(
                api.getParam("paramA") as Int,
                api.getParam("paramB") as Int,
                api.getParam("paramC") as Int
            )
            return null
        }
        return super.handleApi(api)
    }

    /**
     * Tablet and landscape checks can change with the configuration, so the margin tweaks are
     * applied again.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        adjustMargins()
    }

    /**
     * The margins are chosen from three cases. A tablet in landscape with a landscape layout gets
     * a negative left margin the size of the shadow and a fixed top margin. A tablet in landscape
     * otherwise gets a fixed left and top. Anything else gets the normal left margin and a
     * negative top spacing. Right and bottom are always 0, and a null lp returns without changes.
     */
    override fun resetMargins(lp: MarginLayoutParams?) {
        var topMargin = 0
        var leftMargin = 0
        if (getUiContext().isTabletMode() && getUiContext().isLandscapeScreen()) {
            if (context.isLandscapeLayout()) {
                lp ?: return
                leftMargin =
                    -ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_bg_shadow_3)
                topMargin = JarUtils.getResources()
                    .getDimensionPixelOffset(R.dimen.nsdk_rg_icar_tl_cruise_speed_margin_top)
            } else {
                lp ?: return
                leftMargin = (JarUtils.getResources()
                    .getDimensionPixelOffset(R.dimen.nsdk_rg_icar_tl_cruise_speed_margin_left))
                topMargin = JarUtils.getResources()
                    .getDimensionPixelOffset(R.dimen.nsdk_rg_icar_tl_cruise_speed_margin_top)
            }
        } else {
            lp ?: return
            leftMargin = JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_tl_cruise_speed_margin_left)
            topMargin = -JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_tl_cruise_top_widget_neg_spaceing)
        }
        lp.setMargins(leftMargin, topMargin, 0, 0)
    }

    private fun adjustMargins() {
        // Only the container's existing MarginLayoutParams are edited; any other layout params
        // type leaves the margins alone.
        val lp: ViewGroup.LayoutParams? = (containerView)?.layoutParams
        if (lp is MarginLayoutParams) {
            // Only one margin is changed per case, so the other values set by resetMargins stay. A
            // tablet that is not in landscape screen plus landscape layout is left untouched.
            if (context.isTabletMode() && context.isLandscapeScreen() && context.isLandscapeLayout()) {
                lp.leftMargin =
                    -ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_bg_shadow_3)
            } else if (!getUiContext().isTabletMode()) {
                lp.topMargin =
                    -ViewUtils.getDimensionPixelSize(R.dimen.nsdk_tl_cruise_top_widget_neg_spaceing)
            }
        }
    }

    /**
     * Margins are set once the view exists. The root starts hidden when the create-view data says
     * so, and later trafficLightLiveData emissions can show it again.
     */
    override fun onViewCreated() {
        super.onViewCreated()
        adjustMargins()

        // 巡航车速控件显示根据监听动态变化
        if (!context.createViewData().isSpeedVisible) {
            rootView?.setVisibility(View.GONE)
        }
    }
}

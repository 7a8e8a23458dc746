/*
 * Shows the current car speed and speed limit in a FrameLayout container, swapping between two
 * lazily built speed views according to a style. The init block observes three LiveData values:
 * the style, the speed and a show flag. Each is forwarded through a companion extension to a
 * private handler. A style change picks a view, reattaches it to the container and re-pushes the
 * latest speed. Speed updates are applied only while the item is visible. Visibility is decided by
 * a chain of checks in computeVisibility, and changes to the show flag call refreshVisible.
 */
package com.baidu.navisdk.pronavi.ui.bucket.item.concrete.speed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.pronavi.model.ProNaviModelHolder
import com.baidu.navisdk.pronavi.data.vm.routeguide.RouteGuideViewModel
import com.baidu.navisdk.pronavi.data.vm.SpeedViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.BucketItem
import com.baidu.navisdk.pronavi.ui.speed.RG2DSpeedView
import com.baidu.navisdk.pronavi.ui.speed.RG2DSpeedViewAlt
import com.baidu.navisdk.pronavi.ui.speed.base.SpeedView
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

open class RGSpeedItem(uiContext: RouteGuideUiContext, itemData: BucketItemConfig, owner: LifecycleOwner) :
    BucketItem(uiContext, itemData, owner) {
    override val uiContext: RouteGuideUiContext
        get() = super.uiContext as RouteGuideUiContext

    companion object {
        /**
         * Passes the item's current view as the parent; before createView has produced it, the
         * cast yields null and only the view selection and speed push happen.
         */
        private fun RGSpeedItem.dispatchSpeedStyleChanged(style: SpeedStyleViewModel.SpeedStyle) {
            onSpeedStyleChanged(style, view as? ViewGroup)
        }

        private fun RGSpeedItem.dispatchSpeedChanged(speedModel: SpeedViewModel.SpeedViewShowModel) {
            onSpeedChanged(speedModel)
        }

        private fun RGSpeedItem.dispatchIsShowChanged(isShow: Boolean) {
            updateIsShow(isShow)
        }
    }

    private var currentSpeedView: SpeedView? = null
    /**
     * Built on first use and then reused across style switches, so the same instance is re-added
     * to the container rather than recreated.
     */
    private val commonSpeedView by lazy {
        RG2DSpeedView(uiContext).apply {
            this.layoutParams = FrameLayout.LayoutParams(getSpeedViewOffset(), getSpeedViewOffset())
        }
    }

    protected open fun getCommonSpeedView(): SpeedView {
        return commonSpeedView
    }

    protected fun getCurrentSpeedView(): SpeedView? {
        return currentSpeedView
    }

    private val highSpeedView by lazy {
        RG2DSpeedViewAlt(uiContext).apply {
            this.layoutParams = FrameLayout.LayoutParams(getSpeedViewOffset(), getSpeedViewOffset())
        }
    }

    protected open fun getHighSpeedView(): SpeedView {
        return highSpeedView
    }

    /**
     * Size of the outer container; outside VM mapping it reads a different dimension than the
     * child view's size in getSpeedViewOffset.
     */
    protected open fun getSpeedViewSize(): Int {
        return if (uiContext.isVmMappingEnabled()) {
            JarUtils.getResources()
                .getDimensionPixelSize(R.dimen.nsdk_rg_icar_speed_view_size)
        } else {
            JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_new_speed_view_size)
        }
    }

    /**
     * Uses getDimensionPixelOffset, which truncates to whole pixels, while getSpeedViewSize uses
     * getDimensionPixelSize, which rounds.
     */
    protected open fun getSpeedViewOffset(): Int {
        return if (uiContext.isVmMappingEnabled()) {
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_icar_speed_view_size)
        } else {
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_2d_speed_view_size)
        }
    }

    /**
     * The container is given a style straight away, using COMMON when no style model or value
     * exists, so it holds a speed view from creation.
     */
    protected override fun createView(
        parentView: ViewGroup,
        orientation: Int,
        context: Context,
        isBucket: Boolean
    ): View {
        val iconW = getSpeedViewSize()
        return FrameLayout(context).apply {
            this.layoutParams = FrameLayout.LayoutParams(iconW, iconW)
        }.also { speedView ->
            onSpeedStyleChanged(
                uiContext.getUiModel(SpeedStyleViewModel::class.java)?.getSpeedStyle()
                    ?: SpeedStyleViewModel.SpeedStyle.COMMON, speedView
            )
        }
    }

    /**
     * Only I_HIGH_SPEED selects the alternate view; every other style, including COMMON, gets the
     * common view.
     */
    private fun resolveSpeedView(style: SpeedStyleViewModel.SpeedStyle): SpeedView {
        return if (style == SpeedStyleViewModel.SpeedStyle.I_HIGH_SPEED) {
            getHighSpeedView()
        } else {
            getCommonSpeedView()
        }
    }

    /**
     * Does nothing without a parent or a chosen view. Removing all children first detaches the
     * reused view from this container before it is added back, so it is not added to the same
     * parent twice.
     */
    private fun attachSpeedView(parent: ViewGroup?) {
        parent?.takeIf { currentSpeedView != null }?.let {
            it.removeAllViews()
            it.addView(currentSpeedView)
        }
    }

    private fun onSpeedStyleChanged(style: SpeedStyleViewModel.SpeedStyle, parent: ViewGroup?) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logInfo("RGSpeedItem", "onChangeSpeedStyle: $style")
        }
        val newSpeedView = resolveSpeedView(style)
        if (currentSpeedView != newSpeedView) {
            currentSpeedView = newSpeedView
        }
        // Reattaches even when the view is unchanged, then pushes the last known speed so a newly
        // selected view does not stay blank.
        attachSpeedView(parent)
        val model = uiContext.getUiModel(SpeedViewModel::class.java)
        updateCurCarSpeed(model?.speedLiveData?.value)
    }

    private fun onSpeedChanged(model: SpeedViewModel.SpeedViewShowModel) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logInfo("RGSpeedItem", "onChangeSpeed: $model, isVisible: ${isVisible()}")
        }
        // Updates that arrive while hidden are dropped; onVisibleChange re-pushes the latest value
        // once the item becomes visible.
        if (isVisible()) {
            updateCurCarSpeed(model)
        }
    }

    /**
     * Declared before the init block, so it already holds true if an observer delivers a value
     * during registration.
     */
    private var isShow: Boolean = true

    /**
     * Without a lifecycle owner no observers are registered and the item only refreshes through
     * createView, orientation and visibility callbacks.
     */
    init {
        lifecycleOwner?.let {
            uiContext.getUiModel(SpeedStyleViewModel::class.java)?.getSpeedStyleLiveData()
                ?.observe(it, Observer { style -> dispatchSpeedStyleChanged(style) })
            uiContext.getUiModel(SpeedViewModel::class.java)?.apply {
                this.speedLiveData.observe(it, Observer { speedModel -> dispatchSpeedChanged(speedModel) })
                this.speedVisibleLiveData.observe(it, Observer { show -> dispatchIsShowChanged(show) })
            }
        }
    }

    private fun updateIsShow(isShow: Boolean) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logInfo("RGSpeedItem", "onChangeIsShow: ${this.isShow} -> $isShow")
        }
        // Only a real change triggers refreshVisible; repeated identical values are ignored.
        if (isShow != this.isShow) {
            this.isShow = isShow
            refreshVisible()
        }
    }

    protected override fun getVerticalMargin(orientation: Int, defaultSpacing: Int): Int {
        return when (orientation) {
            2 -> {
                0
            }
            else -> {
                JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_5dp)
            }
        }
    }

    /**
     * The speed is written only when the item is visible, a speed view has been chosen and the
     * model is non-null; otherwise the call does nothing.
     */
    protected open fun updateCurCarSpeed(speedModel: SpeedViewModel.SpeedViewShowModel?) {
        val isSnowMode = isVisible()
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logInfo("RGSpeedItem", "updateCurCarSpeed: $isSnowMode, $speedModel")
        }
        val logicSpeedModel = speedModel.takeIf { isSnowMode && currentSpeedView != null }
        logicSpeedModel?.let {
            currentSpeedView?.setCurSpeed(
                it.speedContent,
                it.overSpeed,
                it.speedTextSize,
                it.speedUnit
            )
            currentSpeedView?.setSpeedLimit(it.speedLimit)
        }
    }

    /**
     * Applies to both views, which forces both lazy views to be created.
     */
    fun setAnimationDisabled(disabled: Boolean) {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.logDebug("RGSpeedItem", "onDisableAnimation: $disabled")
        }
        getCommonSpeedView().setSupportAnimator(disabled.not())
        getHighSpeedView().setSupportAnimator(disabled.not())
    }

    /**
     * Checks run in order and the first failing one returns GONE. When ProNaviModelHolder reports
     * that car speed is showing, the route-guide checks are skipped.
     */
    override fun computeVisibility(priorityLevel: Int): Int {
        if (!SettingManager.NaviSettingsInstance.getSettings().isShowCarSpeed()) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.logInfo("RGSpeedItem", "show user setting not show")
            }
            return View.GONE
        }
        if (uiContext?.isGuideDataReady() == false) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.logInfo("RGSpeedItem", "visibility: not hasCalcRouteOk")
            }
            return View.GONE
        }
        if (uiContext?.isGuideRouteFinished() == true) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.logInfo("RGSpeedItem", "visibility: isYawing")
            }
            return View.GONE
        }

        if (!ProNaviModelHolder.getInstance().isShowingCarSpeed()) {
            val routeGuideViewModel = uiContext.getUiModel(RouteGuideViewModel::class.java)
            // Hidden if the route-guide model is missing, reports the speed as not visible, or
            // route guide mode 2 is active.
            if (routeGuideViewModel?.isCurCarSpeedVisible() != true || uiContext.isRouteGuideModeIn(2)) {
                if (LogModule.PRO_NAV.isLoggable()) {
                    LogModule.PRO_NAV.logInfo("RGSpeedItem", "visibility: not isCurCarSpeedVisiable")
                }
                return View.GONE
            }
        }
        if (!isShow) {
            if (LogModule.PRO_NAV.isLoggable()) {
                LogModule.PRO_NAV.logInfo("RGSpeedItem", "visibility: hasIntervalCamera")
            }
            return View.GONE
        }
        // Even when every check passes, the item is visible only in the SimpleGuide,
        // EnlargeRoadmap or Voice states.
        return if (uiContext.isCurrentState("SimpleGuide", "EnlargeRoadmap", "Voice")) View.VISIBLE else View.GONE
    }

    protected override fun shouldShowInRoadmap(): Boolean {
        return true
    }

    override fun onOrientationChangePre(orientation: Int) {
        super.onOrientationChangePre(orientation)
        // Stops any running animation before the orientation change, then re-pushes the latest
        // speed so the view shows the current value without animating.
        currentSpeedView?.endAnimation()
        uiContext
            ?.getUiModel(SpeedViewModel::class.java)?.speedLiveData?.value?.let {
                updateCurCarSpeed(it)
        }
    }

    override fun onVisibleChange(visibility: Int) {
        super.onVisibleChange(visibility)
        // Catches the item up with speed updates that were dropped while it was hidden.
        if (visibility == View.VISIBLE) {
            val model = uiContext.getUiModel(SpeedViewModel::class.java)?.speedLiveData?.value
            updateCurCarSpeed(model)
        }
    }
}

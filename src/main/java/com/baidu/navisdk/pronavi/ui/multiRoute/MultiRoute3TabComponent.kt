/*
 * Shows and maintains the navigation tab bar that lists alternative routes, keeping it in step
 * with the route list, screen orientation and other overlays. The logic model supplies the route
 * list, which routesObserver and updateRoutes merge into the parallel routeIds/routes lists plus
 * selectedIndex before binding them to the lazily built RouteTabLayout. The tab view model's live
 * states decide when that observer is attached, when the bar fades in or out, and when the layout
 * is refreshed. Tapping a tab selects the route in the planner by its mrsl, then hands the
 * engine's selected index to RouteSelectModel.
 */
package com.baidu.navisdk.pronavi.ui.multiRoute

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.lifecycle.Observer
import com.baidu.navisdk.api.routeguide.multiroute.data.MultiRouteInfo
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.pronavi.data.model.multiroute.RouteListModel
import com.baidu.navisdk.pronavi.data.vm.RoadConditionViewModel
import com.baidu.navisdk.pronavi.data.vm.multiroute.MultiRouteTabViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.control.RGControlManager
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeContainer
import com.baidu.navisdk.ui.routeguide.model.RouteSelectModel
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.ui.util.FastClickGuard
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * Component that owns the tab container view: it sizes and pads it per orientation, toggles its
 * visibility and alpha, and routes tab clicks to route selection.
 */
class MultiRoute3TabComponent<C : RouteGuideUiContext>(context: C) :
    RGUiComponent<C>(context) {

    /**
     * Created once by createTabView and reused afterwards; null until then, so every use is
     * null-safe.
     */
    private var tabAdapter: RouteTabLayout? = null

    private val multiRouteModel: RouteListModel
    private val multiRouteVM: MultiRouteTabViewModel

    /**
     * Route ids in display order; kept across updates of equal length so tabs do not reorder, and
     * cleared only by resetTabs, the fallback in updateRoutes, or hiding with updateRoute set.
     */
    private val routeIds: ArrayList<String> = ArrayList()
    /**
     * Position in routes of the route to mark as selected; recomputed on each route update and
     * also read by the click handler to ignore taps on the current route.
     */
    private var selectedIndex = 0
    /**
     * Route objects in the same order as routeIds; this is what gets bound to the tab adapter.
     */
    private val routes: ArrayList<MultiRouteInfo> = ArrayList()

    init {
        multiRouteModel = context.getLogicModel(RouteListModel::class.java)
        multiRouteVM = context.getUiModel(MultiRouteTabViewModel::class.java)
    }

    private val etaRadius: Int
        get() = ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_eta_radius)

    private val icarTabExtraMarginBottom: Int
        get() =
            // 预览类型为3时追加弧形道路的额外边距
            if (getComponentContext().getUiModel(RoadConditionViewModel::class.java).preViewType == 3)
                ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_tab_extra_margin_bottom_arc_road)
            else 0

    private val tabTopShadow: Int
        get() = ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_multi_route_tab_top_shadow)

    /**
     * Empties both lists and hides the bar; setTabVisible(false) also clears the view model's
     * wake-up flag.
     */
    private fun resetTabs() {
        routeIds.clear()
        routes.clear()
        selectedIndex = 0
        setTabVisible(false)
    }

    private fun updateTabBackground() {
        // The landscape background is used only once guide data is ready; otherwise the default
        // background applies in every orientation.
        val drawableResId = if (isGuideDataReady() && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            R.drawable.nsdk_rg_icar_3tab_bg
        } else {
            R.drawable.nsdk_navi_3tab_bg
        }
        ViewUtils.setBackgroundResource(containerView, drawableResId)
    }

    private fun updateLayout() {
        // If the container has no margin params, lp is null and the margin and height steps are
        // skipped, but padding and background still apply.
        val lp = containerView?.layoutParams as? ViewGroup.MarginLayoutParams
            lp?.bottomMargin = getBottomMargin(orientation)
            lp?.height = getTabHeight(orientation)
            val paddingShadow: Int = JarUtils.getResources().getDimensionPixelOffset(
                    R.dimen.nsdk_rg_guide_panel_icar_l_shadow_left)
            // Under VM mapping in landscape, an even shadow padding goes on all four sides;
            // otherwise the top shadow and the ETA corner radius pad top and bottom, matching the
            // extra height getTabHeight adds in that case.
            if (uiContext.isVmMappingEnabled() && !uiContext.isPortrait()) {
                containerView?.setPadding(
                    paddingShadow,
                    paddingShadow,
                    paddingShadow,
                    paddingShadow
                )
            } else {
                containerView?.setPadding(0, tabTopShadow, 0, etaRadius)
            }

            updateTabBackground()
            containerView?.requestLayout()
        }

    /**
     * 同步新的算路结果，更新整理routes与routeIds的结构
     * @param list：新的算路结果列表
     */
    private fun updateRoutes(list: ArrayList<MultiRouteInfo>?) {

        // A null or empty list hides the bar and forgets all ids.
        if (list == null || list.size == 0) {
            resetTabs()
            return
        }

        // Only a change in count rebuilds routeIds from the new list; with an equal count the old
        // order is kept, and entries are matched by id.
        val routeChanged = routeIds.size != list.size
        // The first entry of the new list is taken as the selected route, and its position in
        // routeIds becomes selectedIndex.
        val oldSelectedId = list[0].routeId
        selectedIndex = 0

        if (routeChanged) {
            routeIds.clear()
            routeIds.addAll(list.map { it.routeId })
        }

        routes.clear() // routeId为主结构
        var index = 0

        // Example: routeIds [A,B,C] and a new list [B,A,C] give routes [A,B,C] with selectedIndex
        // 1, because B heads the new list.
        routeIds.forEach { routeId ->
            list.find { it.routeId == routeId }
                ?.let { routes.add(it) }
            if (routeId == oldSelectedId) selectedIndex = index
            index++
        }

        // When some stored id is no longer present (for example [A,B,C] against [D,A,C] leaves
        // only two matches), both lists are rebuilt in the new list's order.
        if (routes.isEmpty() || routes.size != list.size) {
            routeIds.clear()
            routes.clear()
            routeIds.addAll(list.map { it.routeId })
            routes.addAll(list)
        }
    }

    /**
     * 根据canShow动态注册/注销observer监听器并更新visible
     * @param canShow：其它视图状态是否允许TAB显示
     */
    private fun updateRouteObserver(canShow: Boolean, updateRoute: Boolean) {
        // When showing is allowed, the current list value is applied at once, then the observer is
        // attached for later updates; registering the same observer again for the same owner is a
        // LiveData no-op.
        if (canShow) {
            multiRouteModel.getRouteList().value?.takeIf { it.size != 0 }?.let {
                updateRoutes(it)
                tabAdapter?.bindRoutes(routes, selectedIndex)
                setTabVisible(true)
            } ?: resetTabs()

            multiRouteModel.getRouteList().observe(this, routesObserver)

        } else {
            // Hiding detaches the observer, so route updates are ignored while the bar is hidden.
            multiRouteModel.getRouteList().removeObserver(routesObserver)
            setTabVisible(false)
            // Only the full-view change passes true; hiding by other overlays keeps routeIds so
            // the tab order survives until the bar shows again.
            if (updateRoute) {
                routeIds.clear()
                routes.clear()
            }
        }
    }

    private fun getTabHeight(ori: Int): Int {
        val tabHeight = RouteGuideUtils.getMultiRouteTabHeight(
            uiContext.isPortrait(),
            uiContext.isVmMappingEnabled()
        )
        // Example: outside VM-mapped landscape the height is the base tab height plus etaRadius
        // plus tabTopShadow, the same amounts used as bottom and top padding in updateLayout.
        return if (uiContext.isVmMappingEnabled() && ori == Configuration.ORIENTATION_LANDSCAPE) {
            tabHeight
        } else tabHeight + (etaRadius + tabTopShadow)
    }

    private fun getBottomMargin(ori: Int): Int {
        // Portrait and non-VM landscape sit above the ETA bar minus its corner radius; any other
        // orientation, or VM mapping, uses the icar margin plus the arc-road extra; every case
        // adds the map mode container's extra bottom margin.
        return when {
            ori == Configuration.ORIENTATION_PORTRAIT ->
                ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_bottom_bar_new_eta_height) - etaRadius
            ori != Configuration.ORIENTATION_LANDSCAPE || uiContext.isVmMappingEnabled() ->
                ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_multi_route_tab_margin_bottom) + icarTabExtraMarginBottom
            else ->
                ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_bottom_bar_new_eta_height_land) - etaRadius
        } + MapModeContainer.getInstance().getExtraBottomMargin()
    }

    /**
     * Fades the container over 250 ms; on end the visible state is applied, so a fade-out finishes
     * with the view GONE and a fade-in with alpha reset to 1.
     */
    private fun createAlphaAnimator(show: Boolean): ViewPropertyAnimator {
        val animator = containerView.animate().alpha(if (show) 1.0f else 0.0f)
        animator.duration = 250
        // The listener is set on the view's single property animator, so it replaces the listener
        // of any earlier fade.
        animator.setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationCancel(animation: Animator) {
                if (LOG.isLogEnabled()) LOG.printLog(logTag, "multiTabAnimState onAnimationCancel")
            }
            override fun onAnimationEnd(animation: Animator) {
                if (LOG.isLogEnabled()) LOG.printLog(logTag, "multiTabAnimState onAnimationEnd")
                setTabVisible(show)
            }
            override fun onAnimationStart(animation: Animator) {
                if (LOG.isLogEnabled()) LOG.printLog(logTag, "multiTabAnimState onAnimationStart")
            }
        })
        return animator
    }

    private fun setTabVisible(hasRoutes: Boolean) {

        if (hasRoutes) containerView?.alpha = 1.0f

        containerView?.visibility = if (hasRoutes) View.VISIBLE else View.GONE
        // Visibility is mirrored into the view model's wake-up flag, which routesObserver and
        // onConfigurationChanged read back to decide visibility.
        multiRouteVM.setXdWakeUpState(hasRoutes)
    }


    override fun observeViewModel() {

        multiRouteVM.getFullViewLive().observe(this) { newState: Boolean ->
            if (LOG.isLogEnabled()) LOG.printLog(logTag, "multiRouteTab new state is $newState ")

            // A full-view change passes true, so the stored route ids are dropped when the bar is
            // hidden this way.
            updateRouteObserver(multiRouteVM.shouldShowFullView(), true)
        }
        /** 其它视图遮罩变化监听器 */
        multiRouteVM.tabHiddenState.observe(
            this
        ) { hidden: Boolean? ->
            val canShow = multiRouteVM.shouldShowFullView()
            if (LOG.isLogEnabled()) LOG.printLog(
                logTag,
                "otherHideMultiTab change, hide:$hidden, isMultiRouteTabCanShow:$canShow"
            )

            updateRouteObserver(canShow, false)
        }
        /** TAB隐藏动画状态 */
        multiRouteVM.searchResultState.observe(this) { anim: Boolean ->
            val canShow: Boolean = multiRouteVM.shouldShowFullView()
            if (LOG.isLogEnabled()) LOG.printLog(
                logTag,
                "multiTabAnimState change, anim:$anim, isMultiRouteTabShow:$canShow"
            )

            // Fades are ignored entirely while the full view is not allowed.
            if (!canShow) return@observe

            // Any fade still running is stopped before the next decision.
            containerView?.animate()?.cancel()
            // A hidden bar with anim true is made visible at alpha 0 and then faded in; a visible
            // bar with anim false is faded out; other combinations change nothing.
            if (containerView != null && containerView?.visibility != View.VISIBLE && anim) {
                setTabVisible(true)
                containerView?.alpha = 0.0f
                createAlphaAnimator(true).start()
            } else if (containerView?.visibility == View.VISIBLE && !anim) {
                createAlphaAnimator(false).start()
            }
        }

        multiRouteVM.getXdWakeUpLive().observe(
            this
        ) { isXdShow: Boolean? ->
            if (LOG.isLogEnabled()) LOG.printLog(logTag, "multiRouteTab view state change: $isXdShow ")

            // Layout is refreshed only in portrait when the wake-up state changes.
            if (uiContext.isPortrait())
                RGControlManager.getInstance().refreshLayout()
        }

        // The preview-type watch is registered only if guide data is ready when observing starts;
        // it relayouts because the bottom margin depends on the preview type.
        if (isGuideDataReady()) {
            getComponentContext().getUiModel(RoadConditionViewModel::class.java).preViewTypeLive.observe(this) {
                updateLayout()
            }
        }
    }

    override fun onReRouteComplete() {
        super.onReRouteComplete()
        if (LOG.isLogEnabled()) LOG.printLog(logTag, "handlerReRouteComplete-----")

        // Re-route completion and yawing both ask the view model to recompute whether the tab must
        // be hidden.
        multiRouteVM.refreshTabHidden()
    }

    override fun onYawing() {
        if (LOG.isLogEnabled()) LOG.printLog(logTag, "handlerYawing-----")

        multiRouteVM.refreshTabHidden()
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)

        // Visibility is restored from the wake-up flag: shown only if it was set and the route
        // list is non-empty, otherwise GONE.
        val prevState = multiRouteVM.isXdWakeUp()
        if (prevState) {
            val routes = multiRouteModel.getRouteList().value
            containerView?.visibility = if ((routes?.size ?: 0) > 0) View.VISIBLE else View.GONE
        } else
            containerView?.visibility = View.GONE

        // Orientation goes to the adapter before the relayout so both use the new value.
        tabAdapter?.updateOrientation(orientation)
        updateLayout()
    }

    override fun createTabView(curOrientation: Int, view: View?): RouteTabLayout? {
        if (tabAdapter == null) {
            // The tab view is built with the application context and wired to route selection on
            // its first call only; later calls return the same instance.
            tabAdapter = RouteTabLayout(uiContext.activity.applicationContext).apply {
                mCurOrientation = curOrientation
            }.apply {
                setTabItemSelectChangeListener { index, newItem ->
                    run {
                        // 对于连点防护
                        if (FastClickGuard.isFastClick()) return@run

                        if (LOG.isLogEnabled()) LOG.printLog(
                            logTag,
                            "onSwitchRoute, index:" + index + ", routeId:" + newItem.routeId + ", mrsl:"+ newItem.routeMrsl
                        )

                        // 如果点击的选项与之前的路线相同，先不处理
                        if (routes.size > selectedIndex && routes[selectedIndex].routeId == newItem.routeId) return@run
                        // 统计点击并进行选路
                        UserOpStatistics.getInstance().addOp("11.0.1.1633")

                        // A negative result means the planner did not select the route and nothing
                        // further happens; otherwise the engine's current selected index is passed
                        // on, and only when selection is enabled.
                        val routeIndex: Int = BNRoutePlaner.getInstance().selectRouteByMrsl(newItem.routeMrsl)

                        if (routeIndex >= 0) {
                            val realIdx = JNIGuidanceControl.getInstance().getSelectRouteIdx()

                            if (RouteSelectModel.getInstance().isSelectEnabled()) {
                                RouteSelectModel.getInstance().selectRoute(uiContext.activity.applicationContext, realIdx, null)
                            }
                        }
                    }
                }
            }
        }
        return tabAdapter
    }

    override fun onUiEvent(action: String?, event: String?, args: Bundle?) {
        super.onUiEvent(action, event, args)

        // Both checks run, so when action and event are both "NearbySearch" the state ends true.
        if ("NearbySearch" == action) {
            multiRouteVM.setNearbySearchState(false)
        } else if ("EnlargeRoadmap" == action) {
        }
        when (event) {
            "North2D" -> {
            }
            "Car3D" -> {
            }
            "NearbySearch" -> {
                multiRouteVM.setNearbySearchState(true)
            }
            "EnlargeRoadmap" -> {
            }
        }
    }


    /**
     * Margin-type params let the cast in updateLayout apply the bottom margin and height when
     * these params are used.
     */
    override fun createTabLayoutParams(orientation: Int): ViewGroup.LayoutParams? {
        return ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onLayoutRefresh() {
        super.onLayoutRefresh()
        updateLayout()
    }

    override fun onShowChanged(visible: Boolean) {
        super.onShowChanged(visible)
        updateTabBackground()
        tabAdapter?.applyTheme(visible)
    }


    override fun onReset() {
        super.onReset()
        // Only routes and the adapter's views are cleared; routeIds is kept, so an update of equal
        // length restores the old order.
        routes.clear()
        tabAdapter?.clearViews()
    }

    override fun getTabName(): String {
        return "MultiRoute3Tab"
    }

    override fun getContainerId(): Int {
        return R.id.bnav_3tab_container
    }
    
    private val routesObserver: Observer<ArrayList<MultiRouteInfo>?> = Observer { newList: ArrayList<MultiRouteInfo>? ->
        if (LOG.isLogEnabled()) {
            LOG.printList(
                logTag,
                "multiRouteTab data update", "3tab",
                newList
            )

            LOG.printList(logTag, "multiRouteTab old routeIds", "routeIds", routeIds)
        }

        // Empty data or a disabled 3-tab switch hides the bar and clears the lists.
        if (newList == null || newList.size == 0 || !FunctionSwitch.FUNC_NAVI_3TAB.isEnabled()
        ) {
            resetTabs()
            return@Observer
        }

        updateRoutes(newList)
        tabAdapter?.bindRoutes(routes, selectedIndex)

        // Shown only when the full view is allowed and the wake-up flag is off; since
        // setTabVisible sets that flag, later updates rebind without re-showing.
        if (multiRouteVM.shouldShowFullView() && !multiRouteVM.isXdWakeUp())
            setTabVisible(true)
    }

    private companion object {
        private val LOG = LogModule.PRO_NAV
    }
}

/*
 * Merges the bar's tab index, its status and the multi-route tab's xd wake-up signal into one
 * listenable visibility value. Each source calls updateVisible, which shows the bar only when its
 * input is true and shouldShowBar passes. The sources are bound in onAttach, and only when a page
 * context exists.
 */
package com.baidu.navisdk.pronavi.data.vm

import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.model.datastruct.BottomBarStatus
import com.baidu.navisdk.poisearch.model.PoiSearchModel
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.vm.multiroute.MultiRouteTabViewModel

class BottomBarVisibilityViewModel : ProNaviIndoorParkModel() {

    private val bottomBarVM by lazy {
        pageContext?.getUiModel(BottomBarViewModel::class.java)!!
    }

    private val barStatusLive by lazy { bottomBarVM.status }

    private val visibleLive by lazy { ListenableMutableLiveData<Boolean>() }
    val visibleLiveData: ListenableMutableLiveData<Boolean>
        get() = visibleLive

    private val multiRouteVM: MultiRouteTabViewModel? by lazy {
        pageContext?.getUiModel(MultiRouteTabViewModel::class.java)
    }

    override fun onAttach() {
        super.onAttach()
        bindViewSources()
    }

    /**
     * A true input still yields false when, for example, a POI search result is shown.
     */
    fun updateVisible(value: Boolean) {
        val shouldShowByStatus = value && shouldShowBar()
        visibleLive.value = shouldShowByStatus
    }

    private fun bindViewSources() {
        pageContext?.let { ctx ->
            val vm = ctx.getUiModel(BottomBarViewModel::class.java)
            val barStatusLive = vm.status
            // Index 0 shows the bar only during xd wake-up, and index 1 always asks to show it.
            // Any other index leaves the value unchanged.
            visibleLive.addSource(vm.index) { index ->
                when (index) {
                    0 -> {
                        val needExpand = multiRouteVM?.isXdWakeUp() == true
                        updateVisible(needExpand)
                    }

                    1 -> {
                        updateVisible(true)
                    }
                }
            }
            visibleLive.addSource(barStatusLive) { status ->
                updateVisible(status == BottomBarStatus.BOTTOM)
            }
            multiRouteVM?.let { multi ->
                visibleLive.addSource(multi.getXdWakeUpLive()) {
                    if (barStatusLive.value == BottomBarStatus.BOTTOM) {
                        updateVisible(true)
                    }
                }
            }
        }
    }

    private fun shouldShowBar(): Boolean {
        if (pageContext?.isCurrentState("BrowseMap") != true &&
            multiRouteVM?.isXdWakeUp() != true
        ) {
            return false
        }
        if (PoiSearchModel.getInstance().isResultShown()) {
            return false
        }
        if (hasResultStatus()) {
            return false
        }
        return true
    }

    /**
     * True only when the status component's method 10105 returns a result containing the key
     * resultA. A missing context, component, method or result counts as false.
     */
    private fun hasResultStatus(): Boolean {
        val statusApi = pageContext
            ?.apiCenter
            ?.getComponent("RGBottomBarStatusComponent")
            ?.getMethod(10105)
            ?.execute()

        return statusApi?.hasKey("resultA") == true
    }

}

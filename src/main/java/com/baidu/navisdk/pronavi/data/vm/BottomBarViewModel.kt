/*
 * Holds the shared bottom bar UI state (status, index, expanded, visible and checked) as
 * SafeLiveData that other models and views observe and write through the setters. It also tracks
 * the route guide mode and a refresh flag. While attached, it listens to route plan results, and
 * each result with state 1000 clears the flag and rereads the mode from the route guide
 * controller. The listener is added in onAttach and removed in onCleared, so results arrive only
 * between those calls.
 */
package com.baidu.navisdk.pronavi.data.vm

import com.baidu.navisdk.api.routeplan.RoutePlanApi
import com.baidu.navisdk.api.routeplan.data.RoutePlanResponse
import com.baidu.navisdk.api.routeplan.listeners.RoutePlanDataListener
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.model.datastruct.BottomBarStatus
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.ui.routeguide.RouteGuideManager

class BottomBarViewModel : ProNaviIndoorParkModel() {

    /**
     * Callers set this through setNeedRefresh; a state-1000 route plan result clears it;
     * isNeedRefresh reads it.
     */
    private var needRefresh = false

    val checked: SafeLiveData<Boolean> get() = checkedLiveData

    @Volatile
    var mode: Int = RouteGuideManager.controller.model.currentMode

    private val routePlanListener = object : RoutePlanDataListener {
        override fun onRoutePlanResult(response: RoutePlanResponse) {
            if (response.state == 1000) {
                setNeedRefresh(false)
                mode = RouteGuideManager.controller.model.currentMode
            }

        }

        // Limits the listener to responses with code 1000, the same value onRoutePlanResult
        // checks.
        override fun responseCodes(): IntArray {
            return intArrayOf(1000)
        }
    }
    private val statusLiveData by lazy { SafeLiveData(BottomBarStatus.BOTTOM) }
    private val indexLiveData by lazy { SafeLiveData(0) }
    private val visibleLiveData by lazy { SafeLiveData(false) }
    private val expandedLiveData by lazy { SafeLiveData(false) }
    private val checkedLiveData by lazy { SafeLiveData(false) }
    val status: SafeLiveData<BottomBarStatus> get() = statusLiveData

    val expanded: SafeLiveData<Boolean> get() = expandedLiveData

    val visible: SafeLiveData<Boolean> get() = visibleLiveData

    val index: SafeLiveData<Int> get() = indexLiveData

    val isNeedRefresh: Boolean get() = needRefresh

    fun setStatus(status: BottomBarStatus) {
        statusLiveData.value = status
    }

    fun setIndex(index: Int) {
        indexLiveData.value = index
    }

    fun setExpanded(expanded: Boolean) {
        expandedLiveData.value = expanded
    }

    fun setVisible(visible: Boolean) {
        visibleLiveData.value = visible
    }

    fun setNeedRefresh(needRefresh: Boolean) {
        this.needRefresh = needRefresh
    }

    fun setChecked(checked: Boolean) {
        checkedLiveData.value = checked
    }

    override fun onAttach() {
        super.onAttach()
        RoutePlanApi.getInstance().addDataListener(routePlanListener)
    }

    override fun onCleared() {
        super.onCleared()
        RoutePlanApi.getInstance().removeDataListener(routePlanListener)
    }
}

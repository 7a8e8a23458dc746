/*
 * Builds the visibility state of the multi-route tab. onInitialize wires notification, panel,
 * indoor-park status and nearby-search LiveData into tabHiddenState, and wires the car state's
 * full-view flag into fullViewState. Every source callback ignores the value it receives and
 * recomputes the hidden flag from the current value of every input. Yaw state and the current
 * state name are also read, but they are not sources. So their changes take effect only when
 * refreshTabHidden is called or another source fires. onInitialize must run before the mediators
 * carry any values.
 */
package com.baidu.navisdk.pronavi.data.vm.multiroute

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.CarStateModel
import com.baidu.navisdk.pronavi.data.model.RouteGuideModel
import com.baidu.navisdk.pronavi.jmode.panel.PanelViewModel
import com.baidu.navisdk.pronavi.logic.service.indoorpark.IndoorParkMessenger
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.util.common.LogModule

class MultiRouteTabViewModel : ProNaviIndoorParkModel() {

    private var panelViewModel: PanelViewModel? = null

    private val fullViewState: MediatorLiveData<Boolean> by lazy {
        MediatorLiveData<Boolean>()
    }

    val tabHiddenState: MediatorLiveData<Boolean> by lazy {
        MediatorLiveData<Boolean>()
    }

    val notificationState: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>(false)
    }

    private val xdWakeUpState: MediatorLiveData<Boolean> by lazy {
        MediatorLiveData<Boolean>()
    }

    val searchResultState: MediatorLiveData<Boolean> by lazy {
        MediatorLiveData<Boolean>()
    }

    /**
     * 导航态搜索
     */
    val nearbySearchState: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    override fun onInitialize() {
        super.onInitialize()

        // MediatorLiveData forwards its sources only while it has active observers. Since each
        // callback re-reads all inputs, the order in which sources fire does not matter.
        tabHiddenState.addSource(notificationState, ::onNotificationChanged)
        // If no PanelViewModel is found, no panel source is added, and isTabHidden treats the
        // panel as not shown.
        panelViewModel = getUiContext()?.getUiModel(PanelViewModel::class.java)
        panelViewModel?.apply {
            tabHiddenState.addSource(panelLive, ::onXdWakeUpChanged)
        }
        // The logic context must be a PageLogicContext or null, or the cast throws. A null status
        // LiveData means no indoor-park source is added.
        IndoorParkMessenger.getStatusLiveData(
            getUiContext()?.logicFrame?.getLogicContext() as PageLogicContext?
        )?.apply {
            tabHiddenState.addSource(this, ::onIParkNaviChanged)
        }
        tabHiddenState.addSource(nearbySearchState, ::onNearbySearchChanged)

        // fullViewState gets a source only when a CarStateModel exists.
        getUiContext()?.getLogicModel(CarStateModel::class.java)
            ?.apply {
                fullViewState.addSource(fullViewLive, ::onFullViewChanged)
            }
    }

    private fun onNotificationChanged(value: Boolean?) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e("RGMultiRouteTabVM", "NotificationState change: $value ")
        }
        refreshTabHidden()
    }

    /**
     * 唤醒态变化
     */
    private fun onXdWakeUpChanged(value: Boolean?) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e("RGMultiRouteTabVM", "xdWakeUpState change: $value ")
        }
        refreshTabHidden()
    }

    private fun onIParkNaviChanged(value: Boolean?) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e("RGMultiRouteTabVM", "iParkNaviStateModel state change: $value ")
        }
        refreshTabHidden()
    }

    private fun onNearbySearchChanged(value: Boolean?) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.e("RGMultiRouteTabVM", "nearbySearchState change: $value ")
        }
        refreshTabHidden()
    }

    private fun setFullViewState(isFull: Boolean) {
        // The initial value is null, so the first call stores even false. No update is issued when
        // the value already matches.
        if (fullViewState.value != isFull) {
            updateLiveData(fullViewState, isFull)
        }
    }

    fun setXdWakeUpState(isWakeUp: Boolean) {
        if (xdWakeUpState.value != isWakeUp) {
            updateLiveData(xdWakeUpState, isWakeUp)
        }
    }

    /**
     * The stored value is true only for a full view the FSM marks as set by the user. For example,
     * an automatic full view gives isFull true but a stored false. A command is sent to the
     * multi-route service on every true.
     */
    private fun onFullViewChanged(isFull: Boolean) {
        val isByUser = if (isFull) {
            RouteGuideManager.getInstance()?.activityBizContext?.apiCenter
                ?.getService("RGMultiRouteService")
                ?.sendCommand(69633)?.send()
            RouteGuideFSM.getInstance().isSetFullViewByUser
        } else {
            false
        }
        setFullViewState(isByUser)
    }

    fun setNotificationState(value: Boolean) {
        // The tab refresh comes through the mediator source registered in onInitialize.
        this.notificationState.value = value
    }

    fun setSearchResultState(value: Boolean) {
        // searchResultState has no sources and plays no part in the tab's hidden state.
        updateLiveData(this.searchResultState, value)
    }

    fun setNearbySearchState(state: Boolean) {
        this.nearbySearchState.value = state
    }

    fun getFullViewLive(): MediatorLiveData<Boolean> = fullViewState

    fun getXdWakeUpLive(): LiveData<Boolean> = xdWakeUpState

    // Hidden while indoor parking, a notification, nearby search, the panel, on-way search or yawing is active
    private fun isTabHidden(): Boolean {
        // A missing model or a null guide state counts as not yawing.
        val routeGuideModel = getUiContext()?.getLogicModel(RouteGuideModel::class.java)
        val isYawing = routeGuideModel?.run {
            guideStateLive.value?.isYawing == true
        } ?: false
        val isFakeYawing = routeGuideModel?.run {
            guideStateLive.value?.isFakeYawing == true
        } ?: false
        return (IndoorParkMessenger.getStatusLiveData(
            getUiContext()?.logicFrame?.getLogicContext() as PageLogicContext?
        )?.value == true) || notificationState.value == true || nearbySearchState.value == true || panelViewModel?.panelLive?.value == true || getUiContext()?.getCurrentState3() == "OnWaySearch" || isYawing || isFakeYawing
    }

    /**
     * Public so callers can refresh after changes that are not wired as sources, such as yaw or
     * the state name.
     */
    fun refreshTabHidden() {
        updateLiveData(tabHiddenState, isTabHidden())
    }

    fun shouldShowFullView(): Boolean {
        // A user full view with a notification showing still returns false.
        return fullViewState.value == true && !isTabHidden()
    }

    fun isXdWakeUp(): Boolean {
        // A null value counts as not woken.
        return xdWakeUpState.value == true
    }

}

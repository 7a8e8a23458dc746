/*
 * Turns the multi-route model's search state, preferred-route flag, rotate time, result content
 * and route count, plus the car state's full flag, into live data for a view, and runs a timed
 * rotation of the shown content. onBind attaches the sources. The result-content and route-count
 * handlers end in setContent, which writes contentData and then reschedules one of three
 * main-thread workers. With a preferred route the text alternates every 10 s between the route
 * count and the stored result text; without one, non-empty text is cleared after 5 s.
 */
package com.baidu.navisdk.pronavi.data.vm.multiroute

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.CarStateModel
import com.baidu.navisdk.pronavi.data.model.multiroute.MultiRouteModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

class CarMultiRouteViewModel : ProNaviIndoorParkModel() {
    private val stateData by lazy {
        ListenableMutableLiveData<Int>()
    }
    private val hasDataData by lazy {
        ListenableMutableLiveData<Boolean>()
    }
    private val isFullData by lazy {
        ListenableMutableLiveData<Boolean>()
    }
    private val timeData by lazy {
        ListenableMutableLiveData<Int>()
    }
    private val contentData by lazy {
        ListenableMutableLiveData<String>()
    }

    /**
     * Last accepted result text, kept apart from contentData so the prefer worker can bring it
     * back after the count was shown; empty after the over-view string or detect label arrived.
     */
    private var contentText = ""
    private var routeNum = 0
    /**
     * One-shot flag: the next setContent shows its num argument instead of its content argument,
     * then resets it.
     */
    private var forceRefresh = false

    private val preferContentWorker = object : LiteWorkerTask(
        "BNWorkerCentershowPreferContent"
    ) {
        override fun run() {
            // Restores the stored text with the current count; when contentText is empty nothing
            // is set, so the rotation stops here.
            contentText.let { str ->
                if (str.isNotEmpty()) {
                    setContent(contentText, routeNum)
                }
            }
        }
    }
    private val normalContentWorker = object : LiteWorkerTask(
        "BNWorkerCentershowNormalContent",
    ) {
        override fun run() {
            // Clears the display; while hasDataData is still not true, setContent then sees empty
            // content and schedules nothing more.
            setContent("")
        }
    }
    private val numWorker = object : LiteWorkerTask(
        "BNWorkerCentershowNumRunnable",
    ) {
        override fun run() {
            // With routeNum 3 this displays "3", which equals num in setContent and so schedules
            // the prefer worker, closing the alternation loop.
            forceRefresh = true
            setContent(contentText, routeNum)
        }
    }

    private fun onStateChanged(vm: CarMultiRouteViewModel, state: Int) {
        vm.setState(state)
    }
    private fun onHasDataChanged(vm: CarMultiRouteViewModel, isHas: Boolean) {
        vm.setHasData(isHas)
    }
    private fun onContentChanged(
        model: MultiRouteModel,
        vm: CarMultiRouteViewModel,
        content: String,
    ) {
        // The over-view string and the detect label are never kept as result text and clear the
        // display at once; other text is only stored and appears when the count changes or a
        // worker runs.
        if (content != ViewUtils.getString(R.string.nsdk_string_btn_over_view)
            && content != model.getDetectLabel()
        ) {
            vm.contentText = content
        } else {
            vm.contentText = ""
            vm.setContent("")
        }
    }

    private fun onTimeChanged(vm: CarMultiRouteViewModel, time: Int) {
        vm.setTime(time)
    }
    private fun onNumChanged(vm: CarMultiRouteViewModel, num: Int) {
        vm.routeNum = num
        // 数字更新需要直接刷新
        if (num > 0) {
            vm.forceRefresh = true
        }
        // With num 0 or less nothing is forced, so contentText is shown as is and setContent
        // compares against "0".
        vm.setContent(vm.contentText, vm.routeNum)
    }
    private fun onIsFullChanged(vm: CarMultiRouteViewModel, isFull: Boolean) {
        vm.setFull(isFull)
    }

    private fun bindRouteSources() {
        // Nothing is bound without an attached RouteGuideUiContext; contentData gets two sources,
        // so result content and route count both reach it.
        getAttachedUiContext<RouteGuideUiContext>()?.let { context ->
            val model = context.getLogicModel(MultiRouteModel::class.java)
            getStateSource().addSource(model.getSearchState()) { onStateChanged(this@CarMultiRouteViewModel, it) }
            getHasDataSource().addSource(model.getPreferRoute()) { onHasDataChanged(this@CarMultiRouteViewModel, it) }
            getTimeSource().addSource(model.getRotateTime()) { onTimeChanged(this@CarMultiRouteViewModel, it) }
            getContentSource().addSource(model.getResultContent()) { onContentChanged(model, this@CarMultiRouteViewModel, it) }
            getContentSource().addSource(model.getRouteNum()) { onNumChanged(this@CarMultiRouteViewModel, it) }

            val carState = context.getLogicModel(CarStateModel::class.java)
            getFullSource().addSource(carState.getIsFull()) { onIsFullChanged(this@CarMultiRouteViewModel, it) }
        }
    }

    private fun getFullSource() = isFullData

    private fun getHasDataSource() = hasDataData

    private fun getStateSource() = stateData

    private fun getContentSource() = contentData

    private fun getTimeSource() = timeData

    override fun onBind() {
        super.onBind()
        bindRouteSources()
    }

    override fun onCleared() {
        super.onCleared()
        // Stops pending workers so none calls setContent after clearing.
        WorkerCenter.cancel(normalContentWorker)
        WorkerCenter.cancel(preferContentWorker)
        WorkerCenter.cancel(numWorker)
    }

    fun setState(state: Int) {
        if (stateData.value == null || stateData.value != state) {
            stateData.value = state
        }
    }

    /**
     * The value is written first, scheduling is skipped during search, and all three workers are
     * cancelled before at most one is scheduled, so only one timer is pending.
     */
    fun setContent(content: String, num: Int = 0) {
        if (forceRefresh) {
            contentData.value = num.toString()
            forceRefresh = false
        } else {
            if (contentData.value != content) {
                contentData.value = content
            }
        }
        if (isSearchState()) {
            return
        }
        WorkerCenter.cancel(normalContentWorker)
        WorkerCenter.cancel(preferContentWorker)
        WorkerCenter.cancel(numWorker)
        if (hasDataData.value != true) {
            if (contentData.value == "") {
                return
            }
            WorkerCenter.schedule(normalContentWorker, WorkerCenter.MAIN, 5000)
        } else {
            if (hasDataData.value != true) {
                return
            } else {
                // The display matches the count string right after a forced refresh, so the next
                // step restores the text; otherwise the next step shows the count.
                if (contentData.value == num.toString()) {
                    WorkerCenter.schedule(preferContentWorker, WorkerCenter.MAIN, 10000)
                } else {
                    WorkerCenter.schedule(numWorker, WorkerCenter.MAIN, 10000)
                }
            }
        }
    }

    fun setTime(time: Int) {
        if (timeData.value == null || timeData.value != time) {
            timeData.value = time
        }
    }

    fun setFull(full: Boolean) {
        if (full != isFullData.value) {
            isFullData.value = full
        }
    }

    fun setHasData(hasData: Boolean) {
        if (hasData != hasDataData.value) {
            hasDataData.value = hasData
        }
    }

    fun getFull() = getFullSource()

    fun getHasData() = getHasDataSource()

    fun getContent() = contentData.value ?: ""

    fun getContentLiveData() = getContentSource()

    fun getStateLiveData() = getStateSource()

    fun isSearchState(): Boolean {
        // State 1 is the only value counted as searching.
        val isSearchState = stateData.value == 1
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("RGICarMultiRouteStateVM", "isSearchState = $isSearchState")
        }
        return stateData.value == 1
    }


}

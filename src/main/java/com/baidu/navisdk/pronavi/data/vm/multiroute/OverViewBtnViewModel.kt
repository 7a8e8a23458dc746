/*
 * Feeds the overview button's view with live data from the multi-route model and rotates its label
 * between the latest result text and the over-view string. onBind attaches the model's state,
 * preferred-route flag, route count, rotate time and result content. Result content goes through
 * setContent, which writes contentData and reschedules one of two main-thread workers. With a
 * preferred route the delays come from the cloud route config, in seconds; without one, a label
 * other than the literal "全览" is reset after 5 s. contentText is shared by the content handler and
 * the prefer worker.
 */
package com.baidu.navisdk.pronavi.data.vm.multiroute

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.multiroute.MultiRouteModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

/**
 * 全览按钮vm
 *
 */
class OverViewBtnViewModel : ProNaviIndoorParkModel() {
    private val stateData by lazy {
        ListenableMutableLiveData<Int>()
    }
    private val hasDataData by lazy {
        ListenableMutableLiveData<Boolean>()
    }
    private val numData by lazy {
        ListenableMutableLiveData<Int>()
    }
    private val timeData by lazy {
        ListenableMutableLiveData<Int>()
    }
    private val contentData by lazy {
        ListenableMutableLiveData<String>()
    }
    /**
     * Changed only through setFull; bindViewSources adds no source for it.
     */
    private val isFullData by lazy {
        ListenableMutableLiveData<Boolean>()
    }

    /**
     * Last result text from the model; the normal worker leaves it alone, so the prefer worker can
     * restore it after the over-view label was shown.
     */
    private var contentText = ""

    private val preferContentWorker = object : LiteWorkerTask(
        "BNWorkerCentershowPreferContent"
    ) {
        override fun run() {
            contentText.let { str ->
                if (str.isNotEmpty()) {
                    setContent(contentText)
                }
            }
        }
    }
    private val normalContentWorker = object : LiteWorkerTask(
        "BNWorkerCentershowNormalContent",
    ) {
        override fun run() {
            // Shows the over-view string resource; contentText is not changed, so the stored
            // result text survives.
            var str = ViewUtils.getString(R.string.nsdk_string_btn_over_view)
            setContent(str)
        }
    }

    private fun onStateChanged(vm: OverViewBtnViewModel, state: Int) {
        vm.setState(state)
    }
    private fun onHasDataChanged(vm: OverViewBtnViewModel, isHas: Boolean) {
        vm.setHasData(isHas)
    }
    private fun onContentChanged(vm: OverViewBtnViewModel, content: String) {
        // setContent does not read contentText, so storing it afterwards still leaves it ready for
        // the next prefer worker.
        vm.setContent(content)
        vm.contentText = content
    }
    private fun onTimeChanged(vm: OverViewBtnViewModel, time: Int) {
        vm.setTime(time)
    }
    private fun onNumChanged(vm: OverViewBtnViewModel, num: Int) {
        vm.setNum(num)
    }

    private fun bindViewSources() {
        // Nothing is bound when no RouteGuideUiContext is attached.
        getAttachedUiContext<RouteGuideUiContext>()?.let { context ->
            val model = context.getLogicModel(MultiRouteModel::class.java)
            getStateSource().addSource(model.getSearchState()) { onStateChanged(this@OverViewBtnViewModel, it) }
            getHasDataSource().addSource(model.getPreferRoute()) { onHasDataChanged(this@OverViewBtnViewModel, it) }
            getNumSource().addSource(model.getRouteNum()) { onNumChanged(this@OverViewBtnViewModel, it) }
            getTimeSource().addSource(model.getRotateTime()) { onTimeChanged(this@OverViewBtnViewModel, it) }
            getContentSource().addSource(model.getResultContent()) { onContentChanged(this@OverViewBtnViewModel, it) }
        }
    }

    private fun getIsFullSource() = isFullData

    private fun getHasDataSource() = hasDataData

    private fun getNumSource() = numData

    private fun getStateSource() = stateData

    private fun getContentSource() = contentData

    private fun getTimeSource() = timeData

    override fun onBind() {
        super.onBind()
        bindViewSources()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels pending workers so none calls setContent after clearing.
        WorkerCenter.cancel(normalContentWorker)
        WorkerCenter.cancel(preferContentWorker)
    }

    fun setNum(num: Int) {
        // No equality check here, unlike the other setters: each count is written even when it
        // repeats.
        numData.value = num
    }

    fun setState(state: Int) {
        if (stateData.value == null || stateData.value != state) {
            stateData.value = state
        }
    }

    fun setContent(content: String) {
        if (contentData.value != content) {
            contentData.value = content
        }
        if (isSearchState()) {
            return
        }
        // Both workers are cancelled first so at most one timer is pending after each call.
        WorkerCenter.cancel(normalContentWorker)
        WorkerCenter.cancel(preferContentWorker)
        if (hasDataData.value != true) {
            // Compared with the literal string, not with the resource the normal worker sets.
            if (content != "全览") {
                WorkerCenter.schedule(normalContentWorker, WorkerCenter.MAIN, 5000)
            }
        } else {
            if (hasDataData.value != true) {
                return
            } else {
                val configManager = CloudConfigManager.getInstance()
                if (content == "全览") {
                    // Config delays are seconds; an overviewDelay of 3 schedules the prefer worker
                    // after 3000 ms.
                    WorkerCenter.schedule(preferContentWorker, WorkerCenter.MAIN, configManager.routeConfig.overviewDelay.toLong() * 1000)
                } else {
                    WorkerCenter.schedule(normalContentWorker, WorkerCenter.MAIN, configManager.routeConfig.normalDelay.toLong() * 1000)
                }
            }
        }
    }

    fun setFull(full: Boolean) {
        if (full != isFullData.value) {
            isFullData.value = full
        }
    }

    fun setTime(time: Int) {
        if (timeData.value == null || timeData.value != time) {
            timeData.value = time
        }
    }

    fun setHasData(hasData: Boolean) {
        if (hasData != hasDataData.value) {
            hasDataData.value = hasData
        }
    }

    fun getFull() = getIsFullSource()

    fun getHasData() = getHasDataSource()

    /**
     * Falls back to the over-view string before any content is set.
     */
    fun getContent() = contentData.value ?: ViewUtils.getString(
        R.string.nsdk_string_btn_over_view
    )

    fun getContentLiveData() = getContentSource()

    fun getNumLiveData() = getNumSource()

    fun getStateLiveData() = getStateSource()

    fun isSearchState(): Boolean {
        // State 1 counts as searching; then setContent still updates the label but starts no
        // timer.
        val isSearchState = stateData.value == 1
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("devtest", "isSearchState = $isSearchState")
        }
        return stateData.value == 1
    }

}

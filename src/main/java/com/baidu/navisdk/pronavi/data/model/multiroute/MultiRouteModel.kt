/*
 * Holds multi-route guidance state as separate live-data values, each created on first use: search
 * state, prefer-route flag, route count, rotate time and result text. Route count and result text
 * are written on every call. Search state and prefer-route are written only when the value
 * differs, so repeated equal calls do not notify again. isSearchState reads the search code, and
 * toString lists every current value.
 */
package com.baidu.navisdk.pronavi.data.model.multiroute

import com.baidu.navisdk.config.NavConfig
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.util.common.LogModule

/**
 * 多路线的model
 */
class MultiRouteModel : DataModel<PageLogicContext>() {

    private val searchStateLive by lazy {
        SafeLiveData<Int>()
    }

    private val preferRouteLive by lazy {
        SafeLiveData<Boolean>()
    }

    private val routeNumLive by lazy {
        SafeLiveData<Int>()
    }

    private val rotateTimeLive by lazy {
        SafeLiveData<Int>()
    }

    private val resultContentLive by lazy {
        SafeLiveData<String>()
    }

    fun setRouteNum(value: Int) {
        routeNumLive.value = value
    }

    fun setSearchState(value: Int) {
        // The null test means the first call always stores its value. After that, an equal code is
        // skipped; for example, 1 followed by 1 stores only once.
        if (searchStateLive.value == null || searchStateLive.value != value) {
            searchStateLive.value = value
        }
    }

    fun setResultContent(value: String) {
        resultContentLive.value = value
    }

    fun setPreferRoute(value: Boolean) {
        // A null current value counts as different, so the first true or false is always stored.
        if (value != preferRouteLive.value) {
            preferRouteLive.value = value
        }
    }

    /**
     * Returns the English label when the NavConfig switch is on and the Chinese one otherwise.
     */
    fun getDetectLabel() = if (NavConfig.getInstance()
            .isDetectLabel()
    ) "Detect" else "探测路线"

    fun getPreferRoute(): SafeLiveData<Boolean> {
        return preferRouteLive
    }

    fun getResultContent(): SafeLiveData<String> {
        return resultContentLive
    }

    fun getRotateTime(): SafeLiveData<Int> {
        return rotateTimeLive
    }

    fun getRouteNum(): SafeLiveData<Int> {
        return routeNumLive
    }

    fun getSearchState(): SafeLiveData<Int> {
        return searchStateLive
    }

    val isSearchState: Boolean
        get() {
            // Only code 1 counts as searching, so null or any other code gives false.
            val isSearching = searchStateLive.value == 1
            val logModule = LogModule.PRO_NAV
            if (logModule.isEnable) {
                logModule.e("RGMultiRouteStateM", "isSearchState = $isSearching")
            }
            return isSearching
        }

    override fun toString(): String {
        return "${super.toString()} mMultiRouteState = ${searchStateLive.value} mHasPreferRoute = ${preferRouteLive.value} mMultiRouteNum = ${routeNumLive.value} mRoatateTime = ${rotateTimeLive.value} mResultContent = ${resultContentLive.value}"
    }
}

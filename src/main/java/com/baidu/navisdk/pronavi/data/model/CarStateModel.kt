/*
 * Holds three boolean live data fields for the page, each lazily created and starting at false;
 * only the full-view one is public.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 * 车辆状态: full view, route preference and route explain states of the page.
 */
class CarStateModel : DataModel<PageLogicContext>() {
    /** 是否全览 */
    val fullViewLive by lazy { SafeLiveData(false) }

    /**
     * Exposed only through getPreferenceLive, which returns this same object.
     */
    private val preferenceState by lazy { SafeLiveData(false) }

    private val routeExplainState by lazy { SafeLiveData(false) }

    /**
     * Returns the same object as the public fullViewLive.
     */
    fun getIsFull(): SafeLiveData<Boolean> = fullViewLive

    fun getPreferenceLive(): SafeLiveData<Boolean> = preferenceState

    fun routeExplainEnabled(): SafeLiveData<Boolean> = routeExplainState
}

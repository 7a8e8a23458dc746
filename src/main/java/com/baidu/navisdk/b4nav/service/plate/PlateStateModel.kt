/*
 * Keeps the plate request state as an Int in a SafeLiveData seeded with -99. postState assigns the
 * value directly, and getState falls back to -99 if it ever reads null.
 */
package com.baidu.navisdk.b4nav.service.plate

import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.module.plate.base.LimitPlateInfo
import com.baidu.navisdk.pageframe.logic.PageLogicContext

class PlateStateModel : DataModel<PageLogicContext>() {

    private val stateStore by lazy { SafeLiveData<Int>(-99) }
    private val dataStore by lazy { SafeLiveData<ArrayList<LimitPlateInfo>>() }

    /** The last posted state, -99 before any. */
    fun getState(): Int = stateStore.value ?: -99

    fun postState(state: Int) {
        stateStore.value = state
    }

}

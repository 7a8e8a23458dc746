/*
 * Keeps HUD data for observers in a lazily created live data of HudData, whose fields are all
 * mutable so one instance can be changed in place, alongside an atomic update flag.
 */
package com.baidu.navisdk.pronavi.data.model

import android.os.Bundle
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import java.util.concurrent.atomic.AtomicBoolean

class HudViewModel : DataModel<PageLogicContext>() {
    val hudDataLiveData: SafeLiveData<HudData> by lazy { SafeLiveData<HudData>() }

    /**
     * Being an AtomicBoolean, it supports compare-and-set between threads; it starts false.
     */
    val updateFlag = AtomicBoolean(false)

    data class HudData(
        var isHighWay: Boolean = false,  // 是否高速
        var isUpdate: Boolean = false, // 是否更新数据
        var data: Bundle? = null
    )
}

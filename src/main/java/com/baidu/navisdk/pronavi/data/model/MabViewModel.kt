package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 * 主辅路/桥上桥下切换数据：the main/side-road type the car is on (0 none), and the source of a
 * switch that failed (0 a tap, 1 the voice).
 */
class MabViewModel : DataModel<PageLogicContext>() {

    private val mabTypeData by lazy { SafeLiveData<Int>() }

    private val switchFailData by lazy { SafeLiveData<Int>() }

    fun mabType(): SafeLiveData<Int> = mabTypeData

    fun switchState(): SafeLiveData<Int> = switchFailData

    fun getSwitchFailLiveData(): SafeLiveData<Int> = switchFailData
}

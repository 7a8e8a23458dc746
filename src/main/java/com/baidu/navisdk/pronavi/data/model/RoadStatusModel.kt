/*
 * Holds the road-status display state as boolean and integer live data, each starting at false or
 * 0. Beside them sits one plain flag field. The model has no logic of its own: other models and
 * views read and write the holders through the getters. ServiceAreaModel looks this model up from
 * the logic context and writes the moving-state holder.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

class RoadStatusModel: DataModel<PageLogicContext>() {
    /**
     * Set by ServiceAreaModel to true exactly when the service-area state number is 0.
     */
    private val stateLiveData by lazy { SafeLiveData<Boolean>(false) } //  是否是行进状态
    private val enabledLiveData by lazy { SafeLiveData<Boolean>(false) } //  是否开启状态
    /**
     * A plain field, not live data, so changes made through setFlag notify no one.
     */
    private var flag: Boolean = false

    private val pendingLiveData by lazy { SafeLiveData<Boolean>(false) } // 是否记录显示
    private val visibleLiveData by lazy { SafeLiveData<Boolean>(false) } // 是否显示
    private val activeLiveData by lazy { SafeLiveData<Boolean>(false) } // 是否激活
    private val hiddenLiveData by lazy { SafeLiveData<Boolean>(false) } // 是否隐藏

    /**
     * These three integers start at 0 before the first status arrives.
     */
    private val countLiveData by lazy { SafeLiveData<Int>(0) } // 一段路有多少个路况
    private val indexLiveData by lazy { SafeLiveData<Int>(0) } // 当前路况是哪类
    private val levelLiveData by lazy { SafeLiveData<Int>(0) } // 当前路况是什么等级

    fun setFlag(flag: Boolean) {
        this.flag = flag
    }

    fun getIndexLive(): SafeLiveData<Int> = indexLiveData

    fun getCountLive(): SafeLiveData<Int> = countLiveData

    fun getStateLive(): SafeLiveData<Boolean> = stateLiveData

    fun getEnabledLive(): SafeLiveData<Boolean> = enabledLiveData

    fun getFlag(): Boolean {
        return flag
    }

    fun getHiddenLive(): SafeLiveData<Boolean> = hiddenLiveData

    fun getLevelLive(): SafeLiveData<Int> = levelLiveData

    fun getVisibleLive(): SafeLiveData<Boolean> = visibleLiveData

    fun getActiveLive(): SafeLiveData<Boolean> = activeLiveData

    fun getPendingLive(): SafeLiveData<Boolean> = pendingLiveData

}

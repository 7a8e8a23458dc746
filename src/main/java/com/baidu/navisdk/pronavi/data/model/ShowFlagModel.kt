/*
 * Holds one global display flag as a boolean live data that has no initial value and is created on
 * first access.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 * 3+1全局显示配置model
 */
class ShowFlagModel : DataModel<PageLogicContext>() {

    private val flagLiveData by lazy { SafeLiveData<Boolean>() }

    fun getFlagLive(): SafeLiveData<Boolean> {
        return flagLiveData
    }
}

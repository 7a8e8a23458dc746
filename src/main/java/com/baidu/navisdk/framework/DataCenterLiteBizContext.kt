/*
 * Works like DataCenterBizContext, but the DataCenter stays private and base has no default. clean
 * clears the data after the parent cleanup.
 */
package com.baidu.navisdk.framework

import android.app.Activity
import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.framework.data.DataCenter

/**
 * 提供页面内部数据共享
 */
open class DataCenterLiteBizContext(
    activity: Activity,
    bizName: String,
    private val dataCenter: DataCenter,
    base: BaseContext?
) : ActivityBizContext(activity, bizName, base) {
    val naviFramework: NaviFrameworkContext by lazy {
        NaviFrameworkContext.getOrCreate(activity)
    }

    override fun clean() {
        super.clean()
        dataCenter.clear()
    }
}

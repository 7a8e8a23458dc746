/*
 * Adds a DataCenter to the activity context and clears it after the parent cleanup. It also gives
 * lazy access to the process-wide navigation context.
 */
package com.baidu.navisdk.framework

import android.app.Activity
import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.framework.data.DataCenter

/**
 * 跟 Activity 绑定的模块内数据共享。
 */
open class DataCenterBizContext constructor(
    activity: Activity,
    bizName: String,
    val dataCenter: DataCenter,
    base: BaseContext? = null
) : ActivityBizContext(activity, bizName, base) {
    /**
     * Resolved on first access. getOrCreate then also records this activity's orientation.
     */
    val naviFramework: NaviFrameworkContext by lazy {
        NaviFrameworkContext.getOrCreate(activity)
    }

    override fun clean() {
        super.clean()
        dataCenter.clear()
    }
}

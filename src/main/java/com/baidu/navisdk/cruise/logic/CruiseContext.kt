package com.baidu.navisdk.cruise.logic

import android.app.Activity
import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 * 巡航逻辑上下文: the logic context of a cruise page, with the scene id the page was opened in and
 * the source that opened it.
 */
open class CruiseContext(
    activity: Activity,
    bizName: String,
    val sceneId: Int,
    dataCenter: DataCenter
) : PageLogicContext(activity, bizName, dataCenter) {

    private var source: String? = null

    /** The context this one hands its services on to; the page sets it once it has made it. */
    var baseContext: BaseContext? = null
        @JvmName("assignBaseContext")
        set(value) {
            field = value
            setBaseContext(value)
        }

    fun setSource(source: String?) {
        this.source = source
    }

    fun getSource(): String? = source
}

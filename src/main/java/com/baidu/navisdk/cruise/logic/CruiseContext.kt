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

    /** The page this context belongs to: its business name. */
    fun getCurrentPage(): String = bizName

    /** The session of the planned route, null when cruising has no destination. */
    val sessionId: String?
        get() = com.baidu.navisdk.comapi.routeplan.BNRoutePlaner.getInstance().getSessionId()

    /** Whether the page shows on a car's screen. */
    fun isICarMode(): Boolean = com.baidu.navisdk.cruise.ui.screenutil.CruiseScreenUtil.isICarMode()

    /** The context the cruise preferences are kept in. */
    fun getPreferenceContext(): android.content.Context = applicationContext
}

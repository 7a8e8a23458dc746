package com.baidu.navisdk.b4nav

import android.content.Context
import com.baidu.navisdk.api.common.data.RoutePlanNode
import com.baidu.navisdk.framework.interfaces.InitListener

/**
 * 宿主提供的导航前回调服务（以 "b4nav_callback_service" 注册到 Context）：告知引擎初始化结果，页面状态与算路事件
 */
interface B4NavCallbackService {
    fun register(context: Context, listener: InitListener)

    /** Whether the host shows the page, and whether it is the active one. */
    fun isPageShowing(): Boolean = true

    fun isPageActive(): Boolean = true

    /** The load added an approach point to the route. */
    fun onApproachNodeAdded(node: RoutePlanNode) {}

    /** A search with the engine's cars began while the page is started. */
    fun onRouteSearchFinished() {}
}

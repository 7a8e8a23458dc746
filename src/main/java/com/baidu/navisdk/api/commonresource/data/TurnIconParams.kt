package com.baidu.navisdk.api.commonresource.data

/**
 * 转向图标的资源ID表，与引擎的转向图标名表 RouteGuideParams.gTurnIconName 一一对应
 */
object TurnIconParams {
    /** The engine here gives no turn icon names, so no ids pair with them. */
    @JvmField
    val gTurnIconID = IntArray(0)
}

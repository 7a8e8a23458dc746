package com.baidu.navisdk.pronavi.data.model

/**
 * 服务区引导状态: state 0 is an active service-area guidance, any other state is idle.
 */
data class GuidanceState(var state: Int, var stateText: String?) {
    fun isIdle(): Boolean = state != 0

    fun isShowing(): Boolean = !isIdle()
}

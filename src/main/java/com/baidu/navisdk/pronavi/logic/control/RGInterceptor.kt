package com.baidu.navisdk.pronavi.logic.control

/**
 * 导航状态切换拦截器：决定状态切换是否带动画
 */
interface RGInterceptor {
    fun isAnimationEnabled(): Boolean
}

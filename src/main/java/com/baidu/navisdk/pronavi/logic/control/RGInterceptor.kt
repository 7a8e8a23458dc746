package com.baidu.navisdk.pronavi.logic.control

/**
 * 导航状态切换拦截器：决定状态切换是否带动画
 */
interface RGInterceptor {
    fun isAnimationEnabled(): Boolean

    /** True when the interceptor keeps the page's state machine from running [targetPageName]. */
    fun interceptFsmState(targetPageName: String?, targetBundle: android.os.Bundle?, fromFsmStateSimpleName: String?): Boolean = false
}

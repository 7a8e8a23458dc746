package com.baidu.navisdk.framework.interfaces

/**
 * Hears how the engine's initialization goes.
 */
interface InitListener {
    fun initStart()

    fun initSuccess(isSuccess: Boolean)

    fun initFailed(type: Int)
}

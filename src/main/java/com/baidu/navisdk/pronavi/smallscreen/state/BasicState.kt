/*
 * Idle state of the small-screen car frame's state machine. It answers command 4096 by popping to
 * the state found under the name Browse, and command 4098 by popping to the state found under
 * SimpleGuide.
 */
package com.baidu.navisdk.pronavi.smallscreen.state

import android.os.Message
import com.baidu.navisdk.pronavi.smallscreen.uiframe.SmallScreenCarUiFrame
import com.baidu.navisdk.pronavi.statemachine.RGBaseState
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame

/**
 * 基本状态，即没有做任何操作的状态
 */
internal class BasicState(uiFrame: RGUiFrame<SmallScreenCarUiFrame>) :
    RGBaseState<SmallScreenCarUiFrame>(uiFrame) {

    override fun getStateName(): String {
        return "BasicState"
    }

    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what ?: 0) {
            // 地图被拖动或触碰
            4096 -> {
                uiFrame.popState(uiFrame.findState("Browse"))
            }
            // 回到简易诱导
            4098 -> {
                uiFrame.popState(uiFrame.findState("SimpleGuide"))
            }
        }
        // Every message still reaches the base handler, whether or not it caused a pop, and that
        // handler's result is returned.
        return super.handleMessage(msg)
    }

}

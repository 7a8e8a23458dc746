/*
 * Browse state that returns to simple guidance after ten seconds without map touches. Entering
 * starts a countdown on WorkerCenter, each command 4096 restarts it, and exiting cancels it. When
 * the countdown fires, the task sends command 4098 through the UI context.
 */
package com.baidu.navisdk.pronavi.smallscreen.state

import android.os.Message
import com.baidu.navisdk.pronavi.smallscreen.uiframe.SmallScreenCarUiFrame
import com.baidu.navisdk.pronavi.ui.base.RGUiFrame
import com.baidu.navisdk.statemachine.State
import com.baidu.navisdk.statemachine.TransitionInfo
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

/**
 * 浏览状态
 */
internal class BrowseState(uiFrame: RGUiFrame<SmallScreenCarUiFrame>) :
    BrowseBaseState<SmallScreenCarUiFrame>(uiFrame) {

    override fun getStateName(): String {
        return "Browse"
    }

    override fun handleMessage(msg: Message?): Boolean {
        when (msg?.what ?: 0) {
            // 地图再次被触碰时重新倒计时
            4096 -> {
                startCountDown()
                // Returning true consumes the touch, so the base handler does not see it.
                return true
            }
        }
        return super.handleMessage(msg)
    }

    /**
     * A single task instance is reused so that cancelTask can find and remove the pending post.
     */
    private val exitBrowseRunnable = ExitBrowseRunnable()

    override fun onEnter(from: State?, to: State?, info: TransitionInfo?) {
        super.onEnter(from, to, info)
        startCountDown()
    }

    override fun onExit(from: State?, to: State?, info: TransitionInfo?) {
        super.onExit(from, to, info)
        cancelCountDown()
    }

    private fun startCountDown() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isLoggable()) {
            logModule.e(getStateName(), "startCountDown: ")
        }
        // Cancelling first keeps at most one exit task pending. For example, a touch at 7 s leaves
        // a single deadline at 17 s.
        cancelCountDown()
        WorkerCenter.postDelayed(exitBrowseRunnable, 10 * 1000L)
    }

    private fun cancelCountDown() {
        val logModule = LogModule.PRO_NAV
        if (logModule.isLoggable()) {
            logModule.e(getStateName(), "cancelCountDown: ")
        }
        WorkerCenter.cancelTask(exitBrowseRunnable)
    }

    private inner class ExitBrowseRunnable : LiteWorkerTask("ssExitBrowseRunnable") {
        override fun run() {
            val logModule = LogModule.PRO_NAV
            if (logModule.isLoggable()) {
                logModule.e("BNWorkerCenter", "exitBrowseRunnable: ")
            }
            // This runs only if no touch and no onExit cancelled the task within the ten seconds.
            uiStateContext.sendCommandId(4098)
        }
    }

}

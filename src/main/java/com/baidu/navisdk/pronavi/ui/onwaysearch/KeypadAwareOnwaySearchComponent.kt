/*
 * Watches the window layout while the UI is in the "OnWaySearch" state and works out whether the
 * soft keyboard is showing from how much of the decor view lies below the visible display frame. A
 * global layout listener, registered once at construction, drives this. It updates isKeypadOpen
 * and, when the keyboard opens or closes, stops or starts a 10-second AutoHideTimer. If that timer
 * runs out before the keyboard opens again, it runs the state machine's exit event with exit scene
 * "3". The single timer field is shared by start and stop, so at most one timer is pending at a
 * time.
 */
package com.baidu.navisdk.pronavi.ui.onwaysearch

import android.graphics.Rect
import android.os.Bundle
import android.view.ViewTreeObserver
import com.baidu.navisdk.onwaysearch2.component.BNOnwaySearchComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.util.AutoHideTimer
import com.baidu.navisdk.util.common.LogModule

/**
 * 键盘感知的沿途搜索组件
 * 继承自 BNOnwaySearchComponent，添加键盘监听和自动收起功能
 */
class KeypadAwareOnwaySearchComponent<C : RouteGuideUiContext>(context: C) :
    BNOnwaySearchComponent<C>(context) {

    /**
     * Set after a layout pass finds the keyboard open. The close handling runs only when this goes
     * from true to false, so layouts without a keyboard do nothing.
     */
    private var isKeypadOpen = false
    private var autoHideTimer: AutoHideTimer? = null

    init {
        // 全局布局监听器
        val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            // Layout passes outside the search state are ignored, so isKeypadOpen keeps its last
            // value until the state is entered again.
            if (mContext.currentState3 != "OnWaySearch") {
                return@OnGlobalLayoutListener
            }
            val rect = Rect()
            val decorView = context.activity.window.decorView
            decorView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = decorView.height
            // Height hidden below the visible frame: decor height 2000 and rect.bottom 1200 give
            // 800, which is above the 15% threshold of 300, so the keyboard counts as open.
            val keypadHeight = screenHeight - rect.bottom
            if (LogModule.PRO_NAV.isEnabled) {
                val logText = if (keypadHeight > screenHeight * 0.15) "键盘展开" else if (isKeypadOpen) "键盘收起" else "非键盘不处理"
                LogModule.PRO_NAV.log(
                    TAG,
                    "onGlobalLayout $logText - keypadHeight: $keypadHeight ,screenHeight: $screenHeight , rect: $rect"
                )
            }
            if (keypadHeight > screenHeight * 0.15) {
                // Runs on every layout pass while the keyboard stays open, not only the first one,
                // so the timer is stopped again each time.
                onKeypadOpened()
                isKeypadOpen = true
            } else if (isKeypadOpen) {
                onKeypadClosed()
                isKeypadOpen = false
            }
        }
        context.activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * 键盘打开时的处理
     * - 停止自动收起定时器
     */
    private fun onKeypadOpened() {
        if (mContext.currentState3 == "OnWaySearch") {
            stopAutoHideTimer()
        }
    }

    /**
     * 键盘收起后的处理
     * - 启动自动收起定时器
     */
    private fun onKeypadClosed() {
        if (mContext.currentState3 == "OnWaySearch") {
            startAutoHideTimer()
        }
    }


    /**
     * 启动自动收起定时器（10秒）
     */
    private fun startAutoHideTimer() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "startAutoHideTime: ")
        }

        // Cancelling the previous timer first means a restart replaces the pending countdown
        // instead of adding a second one.
        autoHideTimer?.cancel()
        autoHideTimer = object : AutoHideTimer(10000L) {
            override
            fun onFinish() {

                val bundle = Bundle()
                // Scene "3" marks this auto-hide exit, as distinct from the scenes "1" and "4"
                // sent elsewhere in this document.
                bundle.putString("on_way_search_exit_scene", "3")
                context.stateMachine?.run("退出沿途搜索V2态", bundle)
            }
        }
        autoHideTimer?.start()
    }

    /**
     * 停止自动收起定时器
     */
    private fun stopAutoHideTimer() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "stopAutoHideTime: ")
        }

        autoHideTimer?.cancel()
        // Cleared after stopping, so the next start always builds a fresh timer.
        autoHideTimer = null
    }
}

/*
 * Runs an action once a condition holds. The condition is checked at once, then rechecked through
 * a main-thread Handler after a fixed delay until the retry budget runs out. start stores the
 * condition and limits in fields shared with retryRunnable, resets the count, and runs the first
 * check on the caller's thread. retryRunnable then runs the action, reposts itself, or gives up.
 * Both the success path and the give-up path call cancelRetry, which drops the Handler so nothing
 * more is posted.
 */
package com.baidu.navisdk.pronavi.util

import android.os.Handler
import android.os.Looper
import com.baidu.navisdk.util.common.LogModule

/**
 * RetryExecutor是一个用于执行重复检查的工具类。
 *
 * @param action 要执行的动作。
 */
class RetryExecutor(private val action: () -> Unit) {
    private val logTag = "CheckAndExecute"

    // 默认情况下，条件为始终为真
    private var condition: () -> Boolean = { true }

    // 获取主线程的 Handler 实例
    private var handler: Handler? = Handler(Looper.getMainLooper())

    // 记录重试次数
    private var retryCount = 0

    // 最大重试次数
    private var maxRetryTimes = 3

    // 重试间隔时间（毫秒）
    private var retryDelayMs = 300L

    // 重试任务
    private val retryRunnable = object : Runnable {
        // Checks happen at most maxRetryTimes + 1 times; with the defaults of 3 and 300 ms, they
        // run at 0, 300, 600 and 900 ms. A max of 0 or less means a single check.
        override fun run() {
            if (condition.invoke()) {
                log("check = true")
                action() // 执行动作
                cancelRetry() // 取消重试任务
            } else if (retryCount < maxRetryTimes) {
                retryCount++
                log("check = false")
                // 使用主线程的 Handler 来发布延迟任务
                handler?.postDelayed(this, retryDelayMs)
            } else {
                log("check = false, max retry times reached")
                cancelRetry() // 取消重试任务
            }
        }
    }

    // 取消重试任务
    private fun cancelRetry() {
        // 移除所有的回调和任务
        handler?.removeCallbacks(retryRunnable)
        // 清空 Handler 变量
        handler = null
    }

    /**
     * 打印日志
     * @param message 日志信息
     */
    private fun log(message: String) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(logTag, message)
        }
    }

    /**
     * 开始执行重复检查的方法。
     *
     * @param isTrue 条件函数，当条件满足时执行动作。
     */
    fun start(isTrue: () -> Boolean) {
        // Uses whatever limits the last start call stored, not necessarily 3 and 300 ms.
        start(isTrue, maxRetryTimes, retryDelayMs)
    }

    /**
     * 开始执行重复检查的方法。
     *
     * @param isTrue 条件函数，当条件满足时执行动作。
     * @param maxReturnTimes 最大重试次数 （不包括第一次执行）
     * @param retryDelayMs 重试间隔时间（毫秒）
     */
    fun start(isTrue: () -> Boolean, maxReturnTimes: Int, retryDelayMs: Long) {
        condition = isTrue
        maxRetryTimes = maxReturnTimes
        this.retryDelayMs = retryDelayMs

        log("maxReturnTimes=$maxRetryTimes retryDelayMs=$retryDelayMs")
        Throwable().stackTrace.take(5)
            .forEach {
                log("callStack=$it")
            }
        // Removes any check still pending from an earlier start before a fresh Handler is created,
        // so only one run is active at a time.
        cancelRetry()
        handler = Handler(Looper.getMainLooper())
        retryCount = 0
        retryRunnable.run() // 立即执行一次检查
    }
}

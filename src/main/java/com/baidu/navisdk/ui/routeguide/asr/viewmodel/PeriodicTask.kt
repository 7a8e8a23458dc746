/*
 * Repeats a LiteWorkerTask on the WorkerCenter MAIN worker with a fixed gap between runs. start
 * posts a wrapper after intervalMs, and each wrapper run executes the task and posts itself again.
 * stop removes the pending wrapper and clears the isLooping flag that the wrapper checks before
 * doing anything.
 */
package com.baidu.navisdk.ui.routeguide.asr.viewmodel

import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

/**
 * 定时任务工具类 - 基于 WorkerCenter 的周期性任务管理
 *
 * 用于执行定期循环的任务，基于 LiteWorkerTask 实现，提供启动和停止功能。
 *
 * @param task 要循环执行的任务
 * @param intervalMs 任务执行间隔（毫秒）
 */
class PeriodicTask(
    val task: LiteWorkerTask,
    private val intervalMs: Long
) {
    /** 任务名称（继承自底层任务） */
    private val taskName = task.taskName

    /** 循环任务的包装 Runnable */
    private val loopRunnable = object : LiteWorkerTask(task.taskName) {
        override fun run() {
            // A wrapper run that is still dispatched after stop sees the cleared flag, so it
            // neither runs the task nor reschedules.
            if (isLooping) {
                task.run()
                // Rescheduling after task.run measures the interval from the end of one run to the
                // start of the next. For example, a 5000 ms interval with a 200 ms task gives
                // about 5200 ms between starts.
                scheduleNext()  // 调度下一次执行
            }
        }
    }

    /** 是否正在循环执行的标志 */
    @Volatile
    private var isLooping = false

    /**
     * 调度下一次任务执行
     *
     * 延迟 intervalMs 毫秒后自动执行下一次任务
     */
    private fun scheduleNext() {
        if (LogModule.WORKER_CENTER.isDebugEnabled) {
            LogModule.WORKER_CENTER.debug(taskName, "loop")
        }
        WorkerCenter.postDelayed(
            loopRunnable, WorkerCenter.MAIN, intervalMs
        )
    }

    /**
     * 启动定时任务
     *
     * 如果任务已经在循环，则直接返回；否则延迟 intervalMs 毫秒后开始第一次循环
     */
    fun start() {
        if (LogModule.WORKER_CENTER.isDebugEnabled) {
            LogModule.WORKER_CENTER.debug(taskName, "start, isLooping = $isLooping")
        }
        // A second start call posts nothing extra, so the schedule is not doubled.
        if (isLooping) {
            if (LogModule.WORKER_CENTER.isDebugEnabled) {
                LogModule.WORKER_CENTER.debug(taskName, "start, isLooping, return")
            }
            return
        }
        WorkerCenter.postDelayed(
            loopRunnable, WorkerCenter.MAIN, intervalMs
        )
        isLooping = true
    }

    /**
     * 停止定时任务
     *
     * 如果任务未在循环，则直接返回；否则移除后续的循环执行
     */
    fun stop() {
        if (LogModule.WORKER_CENTER.isDebugEnabled) {
            LogModule.WORKER_CENTER.debug(taskName, "stop, isLooping = $isLooping")
        }
        if (!isLooping) {
            if (LogModule.WORKER_CENTER.isDebugEnabled) {
                LogModule.WORKER_CENTER.debug(taskName, "stop, noLooping, return")
            }
            return
        }
        // Removes the pending wrapper; clearing the flag below also stops a run that was already
        // dispatched.
        WorkerCenter.remove(loopRunnable)
        isLooping = false
    }
}

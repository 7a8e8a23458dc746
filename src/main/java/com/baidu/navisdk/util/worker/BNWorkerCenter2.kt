package com.baidu.navisdk.util.worker

import com.baidu.navisdk.util.worker.lite.WorkerCenter

/**
 * Runs tasks on a worker thread (the submit calls) or on the main thread (the post and
 * main-thread calls), now or after a delay; a task still waiting can be cancelled. Hands on to
 * [WorkerCenter].
 */
class BNWorkerCenter2 private constructor() {

    fun submit(task: Runnable?, message: TaskMessage?, delayMillis: Long) {
        if (task != null) WorkerCenter.schedule(task, WORKER, delayMillis)
    }

    fun submit(task: Runnable?, message: TaskMessage?) = submit(task, message, 0)

    fun submitTask(task: Runnable?, message: TaskMessage?) = submit(task, message, 0)

    fun submitNormalTask(task: Runnable?, message: TaskMessage?, delayMillis: Long) = submit(task, message, delayMillis)

    fun submitDelayed(task: Runnable?, message: TaskMessage?, delayMillis: Long) = submit(task, message, delayMillis)

    fun submitTaskDelay(task: Runnable?, message: TaskMessage?, delayMillis: Long) = submit(task, message, delayMillis)

    fun postDelayed(task: Runnable?, message: TaskMessage?, delayMillis: Long) {
        if (task != null) WorkerCenter.schedule(task, WorkerCenter.MAIN, delayMillis)
    }

    fun post(task: Runnable?, message: TaskMessage?) = postDelayed(task, message, 0)

    fun submitMainThreadTask(task: Runnable?, message: TaskMessage?) = postDelayed(task, message, 0)

    fun submitMainThreadTask(task: Runnable?, message: TaskMessage?, delayMillis: Long) = postDelayed(task, message, delayMillis)

    /** Drops the task if it has not run yet; a running task is not interrupted here. */
    fun cancelTask(task: Runnable?, interrupt: Boolean) = WorkerCenter.remove(task)

    fun removeTask(task: Runnable?, interrupt: Boolean) = cancelTask(task, interrupt)

    fun cancel(task: Runnable?, interrupt: Boolean) = cancelTask(task, interrupt)

    companion object {
        private const val WORKER = 10002
        private val instance = BNWorkerCenter2()

        @JvmStatic
        fun getInstance(): BNWorkerCenter2 = instance
    }
}

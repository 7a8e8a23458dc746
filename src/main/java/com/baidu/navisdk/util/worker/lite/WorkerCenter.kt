package com.baidu.navisdk.util.worker.lite

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit

/**
 * Runs tasks on the main thread or on worker threads, now or after a delay. The queue code
 * [MAIN] sends a task to the main thread; any other code (10002, 20001…) to a worker. A task
 * still waiting can be removed again.
 */
object WorkerCenter {

    /** Queue code of the main thread. */
    const val MAIN = 10001

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    private val workers: ScheduledExecutorService by lazy {
        Executors.newScheduledThreadPool(2, ThreadFactory { runnable ->
            Thread(runnable, "BNWorkerCenter").apply { isDaemon = true }
        })
    }

    private val pending = HashMap<Runnable, Future<*>>()

    /** Runs the task on the queue of the code after the delay in milliseconds. */
    @JvmStatic
    fun schedule(task: Runnable, queue: Int, delayMillis: Long) {
        if (queue == MAIN) {
            mainHandler.postDelayed(task, delayMillis)
            return
        }
        synchronized(pending) {
            pending[task] = workers.schedule({
                synchronized(pending) { pending.remove(task) }
                task.run()
            }, delayMillis, TimeUnit.MILLISECONDS)
        }
    }

    /** Drops the task if it has not run yet. */
    @JvmStatic
    fun remove(task: Runnable?) {
        if (task == null) return
        mainHandler.removeCallbacks(task)
        synchronized(pending) { pending.remove(task) }?.cancel(false)
    }

    @JvmStatic
    fun submit(task: Runnable, queue: Int) = schedule(task, queue, 0)

    @JvmStatic
    fun submit(task: Runnable) = schedule(task, 10002, 0)

    @JvmStatic
    fun postMainThread(task: Runnable) = schedule(task, MAIN, 0)

    @JvmStatic
    fun runOnMainThread(task: Runnable) = postMainThread(task)

    @JvmStatic
    fun post(task: Runnable) = postMainThread(task)

    @JvmStatic
    fun post(task: Runnable, queue: Int) = schedule(task, queue, 0)

    @JvmStatic
    fun post(task: Runnable, queue: Int, delayMillis: Long) = schedule(task, queue, delayMillis)

    @JvmStatic
    fun postDelayed(task: Runnable, delayMillis: Long) = schedule(task, MAIN, delayMillis)

    @JvmStatic
    fun postDelayed(task: Runnable, queue: Int, delayMillis: Long) = schedule(task, queue, delayMillis)

    @JvmStatic
    fun submitDelayed(task: Runnable, delayMillis: Long) = schedule(task, MAIN, delayMillis)

    @JvmStatic
    fun submitDelayed(task: Runnable, queue: Int, delayMillis: Long) = schedule(task, queue, delayMillis)

    /** Runs the task on a worker after the delay in milliseconds. */
    @JvmStatic
    fun submitDelayedTask(task: Runnable, delayMillis: Long) = schedule(task, 10002, delayMillis)

    @JvmStatic
    fun submitTask(task: Runnable, queue: Int) = schedule(task, queue, 0)

    @JvmStatic
    fun postTask(task: Runnable) = postMainThread(task)

    @JvmStatic
    fun postTask(task: Runnable, queue: Int) = schedule(task, queue, 0)

    @JvmStatic
    fun execute(task: Runnable) = submit(task)

    @JvmStatic
    fun executeTask(task: Runnable) = submit(task)

    @JvmStatic
    fun cancel(task: Runnable?) = remove(task)

    @JvmStatic
    fun cancelTask(task: Runnable?) = remove(task)
}

package com.baidu.navisdk.util.worker.lite

/**
 * A named unit of work for [WorkerCenter].
 */
abstract class LiteWorkerTask(val taskName: String) : Runnable {
    override fun toString(): String = "LiteWorkerTask($taskName)"
}

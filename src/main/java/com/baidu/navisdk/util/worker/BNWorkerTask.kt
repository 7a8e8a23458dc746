package com.baidu.navisdk.util.worker

/**
 * A named task with a parameter, whose [execute] gives a result; run by [BNWorkerCenter2].
 */
abstract class BNWorkerTask<P, R>(val taskName: String, val param: P?) : Runnable {

    @Volatile
    var result: R? = null
        private set

    protected abstract fun execute(): R?

    override fun run() {
        result = execute()
    }

    override fun toString(): String = "BNWorkerTask($taskName)"
}

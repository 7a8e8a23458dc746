package com.baidu.navisdk.util.worker

/**
 * How a task is queued, in the form some callers give it.
 */
class BNWorkerConfig(type: Int, priority: Int) : TaskMessage(type, priority)

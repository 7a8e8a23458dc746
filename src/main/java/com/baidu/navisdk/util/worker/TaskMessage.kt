package com.baidu.navisdk.util.worker

/**
 * How a task is queued: the queue type and its priority within it.
 */
open class TaskMessage(val type: Int, val priority: Int)

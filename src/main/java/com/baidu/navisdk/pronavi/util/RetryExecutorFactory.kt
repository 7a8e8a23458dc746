package com.baidu.navisdk.pronavi.util

/**
 * Each call builds a new executor, so callers never share retry state.
 */
fun create(action: () -> Unit): RetryExecutor {
    return RetryExecutor(action)
}

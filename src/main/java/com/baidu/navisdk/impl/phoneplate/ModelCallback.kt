package com.baidu.navisdk.impl.phoneplate

import kotlinx.coroutines.Job

/**
 * Answer of an account request: the data with an error the server may have sent along, or a
 * failure.
 */
abstract class ModelCallback<T> {

    abstract fun onSuccess(data: T?, error: Error?): Job

    abstract fun onFail(errNo: Int, errMsg: String?)

    /** An error code and its text sent along with the data. */
    class Error(val code: Int, val desc: String?)
}

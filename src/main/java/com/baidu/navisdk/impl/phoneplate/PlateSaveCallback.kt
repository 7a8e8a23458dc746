/*
 * Passes the outcome of AccountManager.savePlateInfo to an optional listener, calling onSuccess
 * without looking at data or error and returning a new Job because no coroutine is started.
 */
package com.baidu.navisdk.impl.phoneplate

import android.os.Bundle
import com.baidu.navisdk.api.plate.interfaces.PlateStartListener
import kotlinx.coroutines.Job

internal class PlateSaveCallback(
    private val listener: PlateStartListener?,
) : ModelCallback<Bundle>() {

    override fun onSuccess(data: Bundle?, error: Error?): Job {
        listener?.onSuccess()

        return Job()
    }

    override fun onFail(errNo: Int, errMsg: String?) {
        listener?.onFail(errNo, errMsg)
    }
}

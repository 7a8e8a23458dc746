/*
 * Lite worker task that reruns setOriginNode on the service after a type 2 route plan result.
 */
package com.baidu.navisdk.pronavi.logic.service.core

import com.baidu.navisdk.util.worker.lite.LiteWorkerTask

class RouteNodeTask(private val mService: RGStartCoreService<*>) : LiteWorkerTask("") {
    override fun run() {
        mService.setOriginNode()
    }
}

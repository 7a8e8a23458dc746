/*
 * Sets up a small-screen debug gate on the sub-module view when PRO_NAV logging is enabled, and
 * contributes no view of its own. onCreateView passes setupDebugGate the activity and the
 * sub-module view cast to ViewGroup, always on the main thread: from another thread it posts the
 * call through WorkerCenter, otherwise it calls it directly.
 */
package com.baidu.navisdk.pronavi.smallscreen.debug

import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

class RGSSTestDebugGateComponent<C : RouteGuideUiContext>(context: C) :
    RGUiComponent<C>(context) {

    override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)
    }

    override fun onCreateView(type: Int, subModuleView: View?): View? {
        super.onCreateView(type, subModuleView)
        if (LogModule.PRO_NAV.isEnabled()) {
            // Compares the current thread with the main looper's thread, so the view work in
            // setupDebugGate only runs on the UI thread.
            if (Thread.currentThread() != Looper.getMainLooper().thread) {
                WorkerCenter.runOnMainThread(object :
                    LiteWorkerTask("RGSSDebugGate") {
                    override fun run() {
                        SmallScreenDebugGate.setupDebugGate(
                            mContext.activity,
                            subModuleView as ViewGroup?, 0
                        )
                    }
                })
            } else {
                SmallScreenDebugGate.setupDebugGate(
                    mContext.activity,
                    subModuleView as ViewGroup?, 0
                )
            }
        }
        // The returned view is always null, whether or not logging is enabled.
        return null
    }

    override fun getModuleName(): String {
        return "RGSSTestDebugGateComponent"
    }

}

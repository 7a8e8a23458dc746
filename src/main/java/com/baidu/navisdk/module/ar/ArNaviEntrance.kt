/*
 * Holds an activity, an AR dialog, a progress dialog and a listener, and tears them all down in
 * release. Release clears the listener, dismisses the progress dialog, then the AR dialog, and
 * drops the activity last.
 */
package com.baidu.navisdk.module.ar

import android.app.Activity
import com.baidu.navisdk.ui.widget.BNCommonProgressDialog
import com.baidu.navisdk.util.common.LogModule

class ArNaviEntrance {

    private var activity: Activity? = null

    private var arDialog: ArDialog? = null

    private var progressDialog: BNCommonProgressDialog? = null

    private var listener: ArListener? = null

    interface ArListener

    private fun dismissArDialog() {
        // A dialog that is not showing is neither dismissed nor cleared, so the field keeps its
        // reference.
        if (arDialog != null && arDialog!!.isShowing) {
            if (arDialog != null) {
                arDialog!!.dismiss()
            }
            arDialog = null
        }
    }

    private fun dismissProgressDialog() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            // While the activity is finishing, the progress dialog is neither dismissed nor
            // cleared.
            if (activity != null && activity!!.isFinishing) {
            } else {
                progressDialog!!.dismiss()
                progressDialog = null
            }
        }
    }

    private fun release() {
        if (LogModule.PRO_NAV.isLoggable()) {
            LogModule.PRO_NAV.e("BNARNaviEntrance", "onDestroy ")
        }
        listener = null
        // This runs before the activity is cleared, because dismissProgressDialog reads
        // activity.isFinishing.
        dismissProgressDialog()
        dismissArDialog()
        activity = null
    }
}

package com.baidu.navisdk.pronavi.state

import android.os.Bundle

/**
 * Told by the navigation page's state machine when it leaves one state for another.
 */
interface RGUiStateListener {
    fun onEnterState(orgState: String, destState: String, params: Bundle)

    fun onExitState(orgState: String, destState: String, params: Bundle)
}

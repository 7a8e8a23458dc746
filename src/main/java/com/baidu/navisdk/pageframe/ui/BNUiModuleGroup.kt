/*
 * Module group that passes size changes down: its own hook runs first, then each child module or
 * nested group that exists and has reached CREATED.
 */
package com.baidu.navisdk.pageframe.ui

import android.view.View
import androidx.lifecycle.Lifecycle
import com.baidu.navisdk.uiframe.state.UiStateModuleGroup
import com.baidu.navisdk.util.common.LogModule

abstract class BNUiModuleGroup(context: PageUiContext, view: View?) : UiStateModuleGroup(context, view) {

    protected open fun onSizeChanged() {}

    fun notifySizeChanged() {
        if (LogModule.COMMON.isEnabled()) {
            LogModule.COMMON.log(tag, "sizeChanged!")
        }

        onSizeChanged()

        modules.values.forEach {
            // Null children and children not yet created are skipped; nested groups recurse
            // through this same method.
            if (it != null && it.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                if (it is BNUiModule<*>) {
                    it.notifySizeChanged()
                } else if (it is BNUiModuleGroup) {
                    it.notifySizeChanged()
                }
            }
        }
    }
}

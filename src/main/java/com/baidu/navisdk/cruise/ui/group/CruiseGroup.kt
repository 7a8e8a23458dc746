/*
 * Group of cruise UI modules that passes a landscape or portrait style change down its tree, to
 * each component child and, recursively, to nested groups.
 */
package com.baidu.navisdk.cruise.ui.group

import androidx.lifecycle.Lifecycle
import com.baidu.navisdk.cruise.ui.CruiseUiContext
import com.baidu.navisdk.cruise.ui.component.CruiseComponent
import com.baidu.navisdk.uiframe.state.UiStateModuleGroup
import com.baidu.navisdk.util.common.LogModule

/**
 * 巡航组合组件基础类
 */
abstract class CruiseGroup(context: CruiseUiContext): UiStateModuleGroup(context) {

    override val context: CruiseUiContext get() = super.context as CruiseUiContext

    protected val mContext: CruiseUiContext get() = context

    private fun isAtLeastCreated(): Boolean {
        return lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)
    }

    open fun onUpdateStyle(isLandscape: Boolean) {
        if (LogModule.PRO_NAV.isLogEnabled()) {
            LogModule.PRO_NAV.printLog(TAG, "devtest onUpdateStyle: $isLandscape")
        }
        // Nothing is forwarded while this group is below CREATED. Null entries, children below
        // CREATED, and modules that are neither components nor groups are skipped.
        if (!isAtLeastCreated()) {
            return
        }
        for ((_, func) in modules) {
            if (func != null) {
                if (!func.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                    continue
                }
                if (func is CruiseComponent<*>) {
                    (func as? CruiseComponent<*>)?.onUpdateStyle(isLandscape)
                } else if (func is CruiseGroup) {
                    (func as? CruiseGroup)?.onUpdateStyle(isLandscape)
                }
            }
        }
    }

}

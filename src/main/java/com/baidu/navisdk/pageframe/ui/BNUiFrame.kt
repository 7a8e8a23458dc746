/*
 * Base UI frame for a page: on a configuration change it refreshes the UI adapter's scale settings
 * before the base handling runs, and it passes size changes down to its module groups.
 */
package com.baidu.navisdk.pageframe.ui

import android.content.res.Configuration
import android.util.Pair
import android.view.View
import com.baidu.navisdk.uiframe.state.UiStateFrame
import com.baidu.navisdk.util.common.LogModule

abstract class BNUiFrame(name: String, context: PageUiContext, view: View?,
                                                      viewArray: Array<Pair<String, View>>? = null) : UiStateFrame(name, context, view, *(viewArray ?: emptyArray())) {
    override fun onConfigurationChanged(newConfig: Configuration?) {
        //旋转屏幕导致图形尺寸变化时需要更新当前配置的适配参数
        (context as PageUiContext).uiAdapter?.getScaleProvider()?.let {
            // A null newConfig falls back to the activity's current configuration.
            it.updateConfiguration((context as PageUiContext).activity, newConfig
                    ?: (context as PageUiContext).activity.resources.configuration)
        }
        (context as PageUiContext).uiAdapter?.let {
            // After the scale update, the adapter runs through onResume and then onPause.
            it.onResume()
            it.onPause()
        }
        super.onConfigurationChanged(newConfig)
    }

    protected open fun onSizeChanged() {}

    fun notifySizeChanged() {
        if (LogModule.COMMON.isEnabled()) {
            LogModule.COMMON.log(tag, "sizeChanged!")
        }
        onSizeChanged()
        // The frame's own hook runs first, then the main module group, then each entry of
        // moduleGroups; groups that are not BNUiModuleGroup are skipped.
        if (moduleGroup is BNUiModuleGroup) {
            (moduleGroup as BNUiModuleGroup).notifySizeChanged()
        }

        moduleGroups.forEach { (_, group) ->
            if (group is BNUiModuleGroup) {
                group.notifySizeChanged()
            }
        }
    }
}

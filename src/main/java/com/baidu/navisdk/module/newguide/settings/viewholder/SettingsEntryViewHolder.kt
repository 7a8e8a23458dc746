/*
 * Makes the whole content area of a settings row a button that asks the host's view model to open
 * settings.
 */
package com.baidu.navisdk.module.newguide.settings.viewholder

import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.newguide.settings.base.BaseSettingViewHolder
import com.baidu.navisdk.module.newguide.settings.host.ViewModelHost
import com.baidu.navisdk.module.vehiclemanager.widgets.BNSettingExplainSwitchItem

/**
 * 进入设置按钮 ViewHolder
 */
class SettingsEntryViewHolder(
    itemView: View,
    checkedListener: BNSettingExplainSwitchItem.OnCheckedListener,
    callback: ViewModelHost
) : BaseSettingViewHolder(10, itemView, null) {
    
    private val hostCallback = callback
    
    init {
        // requireViewById throws if contentView is absent from the layout, so a mismatched layout
        // fails at construction.
        itemView.requireViewById<ViewGroup>(R.id.contentView).setOnClickListener {
            hostCallback.viewModel.openSettings()
        }
    }
}

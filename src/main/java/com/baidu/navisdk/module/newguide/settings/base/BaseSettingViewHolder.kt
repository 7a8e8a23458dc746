package com.baidu.navisdk.module.newguide.settings.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.baidu.navisdk.module.newguide.settings.model.SettingsItemModel

/**
 * A settings page item of view [type], shown by [itemView] in the list [parent].
 */
open class BaseSettingViewHolder(val type: Int, itemView: View?, val parent: SettingItemParent?) :
    RecyclerView.ViewHolder(itemView!!) {

    /** The model last bound. */
    var item: SettingsItemModel? = null
        private set

    open fun bind(item: SettingsItemModel?) {
        this.item = item
    }

    fun <T : View> findViewById(id: Int): T? = itemView.findViewById(id)
}

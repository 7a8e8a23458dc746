/*
 * Tells DiffUtil how an old and a new skin list differ. Items match when their naviSkinId values
 * are equal, and contents match when the SkinInfo objects are equal by equals. A null list reports
 * size zero, so get is never called on it.
 */
package com.baidu.navisdk.module.newguide.settings.mapskin

import androidx.recyclerview.widget.DiffUtil

import com.baidu.navisdk.api.assets.bean.SkinInfo

class SkinDiffCallback(
    private val oldList: ArrayList<SkinInfo>?,
    private val newList: ArrayList<SkinInfo>?
) :
    DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
        return newList?.size ?: 0
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList?.get(oldItemPosition)?.naviSkinId
        val newItem = newList?.get(newItemPosition)?.naviSkinId
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList?.get(oldItemPosition)
        val newItem = newList?.get(newItemPosition)
        // A missing old item never counts as unchanged content, even if the new item is also
        // missing.
        return oldItem != null && oldItem == newItem
    }
}

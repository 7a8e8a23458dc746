package com.baidu.navisdk.module.newguide.settings.voice

import androidx.recyclerview.widget.DiffUtil

/** Compares two voice lists: the same voice by id, the same content by its state. */
class VoiceDiffCallback(private val oldList: List<VoiceItem>?, private val newList: List<VoiceItem>?) :
    DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList?.size ?: 0

    override fun getNewListSize(): Int = newList?.size ?: 0

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList?.get(oldItemPosition)?.voiceId == newList?.get(newItemPosition)?.voiceId

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList?.get(oldItemPosition) == newList?.get(newItemPosition)
}

/*
 * Shows the voice list as one plain TextView per voice, built in code. setData keeps the caller's
 * list object, and getItems returns that same object.
 */
package com.baidu.navisdk.module.newguide.settings.voice

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The voice list of the settings page: one name per voice, the current one (downloaded, status 6)
 * marked selected; a tap tells the listener.
 */
class VoiceListAdapter(private val context: Context, private val listener: VoiceItemListener) :
    RecyclerView.Adapter<VoiceListAdapter.Holder>() {

    interface VoiceItemListener {
        fun onVoiceSelected(bean: VoiceItem)
    }

    class Holder(val name: TextView) : RecyclerView.ViewHolder(name)

    private var items: ArrayList<VoiceItem> = ArrayList()

    fun getItems(): ArrayList<VoiceItem> = items

    fun setData(list: ArrayList<VoiceItem>) {
        items = list
    }

    /**
     * Each voice's id is its voice id's hash, with a null voice id hashed as an empty string.
     */
    override fun getItemId(position: Int): Long = (items[position].voiceId ?: "").hashCode().toLong()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(TextView(context))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        // A voice is marked selected when its download status is 6, and a tap hands the listener
        // the bound item itself.
        holder.name.isSelected = item.getDownloadInfo().getStatus() == 6
        holder.name.setOnClickListener { listener.onVoiceSelected(item) }
    }
}

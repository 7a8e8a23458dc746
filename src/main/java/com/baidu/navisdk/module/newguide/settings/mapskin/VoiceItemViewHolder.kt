package com.baidu.navisdk.module.newguide.settings.mapskin

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.navisdk.embed.R

/** A skin of the map-skin list: its picture, title, state icon, tag and selection frame. */
class VoiceItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val icon: ImageView = itemView.requireViewById(R.id.icon)
    val title: TextView = itemView.requireViewById(R.id.title)
    val status: ImageView = itemView.requireViewById(R.id.status)
    val tag: TextView = itemView.requireViewById(R.id.tag)
    val selectedView: View = itemView.requireViewById(R.id.selected_view)
}

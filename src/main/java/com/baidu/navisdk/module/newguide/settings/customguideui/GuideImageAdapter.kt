/*
 * Binds the map marks to a list and builds each row in code as a centred vertical column: a
 * picture loaded by Glide over the item's placeholder, then a check box titled with the mark. A
 * change of the box goes to mOnItemCheckedListener with the row's position. The adapter itself
 * never writes the item's checked state.
 */
package com.baidu.navisdk.module.newguide.settings.customguideui

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide

/**
 * The map marks as a row of pictures with a check box each; a tap tells
 * [mOnItemCheckedListener] the position and the new state.
 */
class GuideImageAdapter(private val items: List<GuideImageItem>, private val context: Context) :
    RecyclerView.Adapter<GuideImageAdapter.Holder>() {

    var mOnItemCheckedListener: ((position: Int, isChecked: Boolean) -> Unit)? = null

    class Holder(val layout: LinearLayout, val image: ImageView, val check: CheckBox) : RecyclerView.ViewHolder(layout)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
        }
        val image = ImageView(context)
        val check = CheckBox(context)
        layout.addView(image)
        layout.addView(check)
        return Holder(layout, image, check)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        Glide.with(context).load(item.imageUrl).placeholder(item.placeholder).into(holder.image)
        // The old listener is cleared first, so setting isChecked on a recycled row does not
        // report a change for the item it showed before.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.text = item.title
        holder.check.isChecked = item.isChecked()
        // The position is read when the box changes, not when the row was bound, because the row
        // may have moved since.
        holder.check.setOnCheckedChangeListener { _, checked ->
            mOnItemCheckedListener?.invoke(holder.bindingAdapterPosition, checked)
        }
    }
}

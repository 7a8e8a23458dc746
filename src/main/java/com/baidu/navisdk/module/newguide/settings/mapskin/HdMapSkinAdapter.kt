/*
 * Binds the list of map skins into rows. Each row loads the skin icon with rounded corners, shows
 * the title, and sets a tag and a status icon from the skin's SkinStatus. The owner replaces
 * mDatas and then dispatches diff updates, and the adapter only reads that list when counting and
 * binding. A tap on a row passes the bound SkinInfo to the ItemClickListener, which decides what
 * to do from its status.
 */
package com.baidu.navisdk.module.newguide.settings.mapskin

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.navisdk.api.assets.bean.SkinInfo
import com.baidu.navisdk.api.assets.bean.SkinStatus
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.ui.widget.GlideRoundTransform
import com.baidu.navisdk.util.common.LogModule
import com.bumptech.glide.Glide

class HdMapSkinAdapter(private var mContext: Context, private val clickListener: ItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Skin rows in display order, where null counts as zero items. Binding reads this list by
     * position, so it must hold the new list before updates are dispatched.
     */
    var mDatas: ArrayList<SkinInfo>? = null

    override fun getItemCount(): Int {
        return mDatas?.size ?: 0
    }

    /**
     * The id is the adapter position itself, not an id taken from the skin.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, so a holder is only reused for the same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    /**
     * Only VoiceItemViewHolder is handled, and onCreateViewHolder always returns one, so every row
     * is bound.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is VoiceItemViewHolder) {
            val skinItem: SkinInfo = mDatas!![position]
            val logger = LogModule.PRO_NAV
            if (logger.isLoggable()) {
                logger.log(
                    "HdMapSkinAdapter", skinItem.toString()
                )
            }
            Glide.with(mContext)
                .load(skinItem.icon)
                .placeholder(R.drawable.nsdk_icon_default_pic_w)
                .transform(
                    GlideRoundTransform(
                        mContext, 10
                    ).setRadius(ViewUtils.getDimensionPixelSize(R.dimen.navi_dimens_10dp))
                )
                .into(viewHolder.icon)
            viewHolder.title.text = skinItem.title
            // The listener captures this bind's skinItem, so a later rebind replaces it with the
            // current item.
            viewHolder.itemView.setOnClickListener {
                clickListener.onSkinClick(skinItem)
            }
            // Each branch sets both the tag and status visibility because holders are rebound with
            // earlier state still on them. BeUsed shows the selected icon and background and
            // returns early, while every other status falls through to clear the background.
            when (skinItem.status) {
                SkinStatus.BeUsed -> {
                    viewHolder.status.visibility = View.VISIBLE
                    viewHolder.status.setImageDrawable(
                        ViewUtils.getDrawable(R.drawable.bnav_setting_voice_item_status_selected)
                    )
                    viewHolder.tag.visibility = View.GONE
                    viewHolder.selectedView.background =
                        ViewUtils.getDrawable(R.drawable.bnav_voice_square_adapter_icon_bg)
                    // the selected background must not be cleared below
                    return
                }
                SkinStatus.Downloading -> {
                    viewHolder.tag.text = "已购买"
                    viewHolder.tag.visibility = View.VISIBLE
                    viewHolder.status.visibility = View.VISIBLE
                    viewHolder.status.setImageDrawable(
                        ViewUtils.getDrawable(R.drawable.nsdk_setting_voice_item_loading_anim)
                    )
                }
                SkinStatus.UnDownloaded -> {
                    viewHolder.tag.text = "已购买"
                    viewHolder.tag.visibility = View.VISIBLE
                    viewHolder.status.visibility = View.GONE
                }
                SkinStatus.UnPurchased -> {
                    viewHolder.tag.visibility = View.VISIBLE
                    viewHolder.tag.text = "￥${skinItem.price}"
                    viewHolder.status.visibility = View.GONE
                }
                // If lockType is 0 and isDefault is 1, the default label wins because it is
                // written second. If neither holds, the tag is hidden, so any old text on it is
                // not shown.
                SkinStatus.Downloaded -> {
                    if (skinItem.lockType == 0) {
                        viewHolder.tag.text = "已购买"
                    }
                    if (skinItem.isDefault == 1) {
                        viewHolder.tag.text = "默认"
                    }
                    viewHolder.tag.visibility =
                        if (skinItem.lockType == 0 || skinItem.isDefault == 1) View.VISIBLE else View.GONE
                    viewHolder.status.visibility = View.GONE
                }
                else -> {
                    viewHolder.tag.visibility = View.GONE
                    viewHolder.status.visibility = View.GONE
                }
            }
            // Reached by every status except BeUsed, this removes a selected background left from
            // an earlier bind of this holder.
            viewHolder.selectedView.background = null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = ViewUtils.inflate(mContext, R.layout.nsdk_layout_rg_setting_navi_map_skin_adapter_item)
        return VoiceItemViewHolder(itemView)
    }

    interface ItemClickListener {
        fun onSkinClick(bean: SkinInfo)
    }
}

package com.baidu.navisdk.pronavi.ui.multimap

import android.content.Context
import com.baidu.navisdk.embed.R

/**
 * The layout of the guidance page's second map: its size and margins, and the shadow drawn
 * around it, one for the HD (lane-level) map and one for the landscape map.
 */
class RGMultiMapShadowStyle(
    context: Context,
    private val hdBackgroundRes: Int,
    private val mapBackgroundRes: Int
) {
    private val resources = context.resources

    val bottomMargin: Int = resources.getDimensionPixelSize(R.dimen.nsdk_rg_multi_map_margin)

    val leftMargin: Int = resources.getDimensionPixelSize(R.dimen.nsdk_rg_multi_map_margin)

    fun getMapWidth(isHd: Boolean): Int =
        resources.getDimensionPixelSize(if (isHd) R.dimen.nsdk_rg_multi_map_hd_width else R.dimen.nsdk_rg_multi_map_width)

    fun getMapHeight(isHd: Boolean): Int =
        resources.getDimensionPixelSize(if (isHd) R.dimen.nsdk_rg_multi_map_hd_height else R.dimen.nsdk_rg_multi_map_height)

    fun getBackgroundRes(isHd: Boolean): Int = if (isHd) hdBackgroundRes else mapBackgroundRes
}

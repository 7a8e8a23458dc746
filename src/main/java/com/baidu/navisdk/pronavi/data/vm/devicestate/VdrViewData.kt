/*
 * Mutable holder for a VDR indicator: visibility, content text, an integer state, and a drawable
 * icon with an optional URL.
 */
package com.baidu.navisdk.pronavi.data.vm.devicestate

import com.baidu.navisdk.embed.R

data class VdrViewData(var show: Boolean, var vdrContent: String, var vdrState: Int, var vdrIcon: Int = R.drawable.bnav_drawable_rg_vdr_signal, var vdrUrl: String? = null) {
    override fun toString(): String =
        "RGVDRViewData(isShow=$show, vdrContent=$vdrContent, vdrState=$vdrState, vdrIcon=$vdrIcon, vdrUrl=$vdrUrl)"
}

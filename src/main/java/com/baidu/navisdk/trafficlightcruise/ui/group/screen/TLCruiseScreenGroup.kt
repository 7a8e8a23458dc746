/*
 * Supplies the traffic-light cruise screen group's views to the CruiseGroup base. The container is
 * looked up inside the given parent, while the content layout is chosen from the page key and
 * tablet mode and then inflated through the UI context, unattached and with no parent.
 */
package com.baidu.navisdk.trafficlightcruise.ui.group.screen

import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.cruise.ui.group.CruiseGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext

class TLCruiseScreenGroup(context: TLCruiseUiContext) : CruiseGroup(context) {
    override fun getGroupName(): String {
        return "CruiseScreenGroup"
    }

    override fun createContainerView(pageKey: Int, parent: View?): ViewGroup? {
        return parent?.findViewById(R.id.tl_cruise_screen_container)
    }

    override fun createContentView(pageKey: Int, parent: View?): View {
        val context = mContext
        // Only page key 2 on a tablet-mode context gets the horizontal layout; any other key, or a
        // non-tablet context, falls back to the vertical one.
        val layoutId = if (pageKey == 2 && (context as TLCruiseUiContext).isTabletMode) {
            R.layout.nsdk_layout_tl_cruise_screen_content_horizontal
        } else {
            R.layout.nsdk_layout_tl_cruise_screen_content_vertical
        }
        return (getUiContext() as TLCruiseUiContext).inflateView(layoutId, null, false)
    }
}

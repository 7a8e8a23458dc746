/*
 * Builds the traffic-light cruise UI frame. Its module root is an anonymous CruiseGroup that uses
 * the supplied view as its container and inflates either a horizontal or a vertical main layout.
 * setGroupState forwards an open or closed style change to that root group.
 */
package com.baidu.navisdk.trafficlightcruise.ui

import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.cruise.ui.CruiseUiFrame
import com.baidu.navisdk.cruise.ui.group.CruiseGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.uiframe.UiModuleGroup

class TLCruiseUiFrame(
    context: TLCruiseUiContext,
    rootView: View
) : CruiseUiFrame<TLCruiseUiContext>("CruiseUi", context, rootView) {

    /**
     * 创建模块组
     */
    override fun createModuleRoot(
        view: View?,
        moduleName: String
    ): UiModuleGroup<TLCruiseUiContext> {
        return object : CruiseGroup(context) {
            override fun getContainerView(index: Int, parentView: View?): ViewGroup? {
                // The passed view is cast without a check, so the module root view must be a
                // non-null ViewGroup or this throws.
                return view as ViewGroup
            }

            override fun createContentView(index: Int, parentView: View?): View? {
                // Only index 2 in tablet mode gets the horizontal layout; index 2 on a phone, or
                // any other index on a tablet, gets the vertical one.
                val layoutResId: Int = if (index == 2
                    && context!!.isTabletMode()
                ) {
                    R.layout.nsdk_layout_tl_cruise_main_horizontal
                } else {
                    R.layout.nsdk_layout_tl_cruise_main_vertical
                }
                return getUiContext().inflateView(layoutResId, null, false)
            }

            override fun getModuleName(): String {
                // An empty name falls back to "TLCruiseModularUi".
                return if (moduleName.isEmpty()) "TLCruiseModularUi" else moduleName
            }
        }
    }

    /**
     * Does nothing when the root group is not a CruiseGroup.
     */
    fun setGroupState(isOpen: Boolean) {
        (getRootGroup() as? CruiseGroup)?.onUpdateStyle(isOpen)
    }
}

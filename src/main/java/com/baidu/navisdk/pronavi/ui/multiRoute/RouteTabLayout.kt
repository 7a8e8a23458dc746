/*
 * Lays out one tab per route in a horizontal row with equal weights, separated by one-pixel
 * dividers. bindRoutes() records whether more than one route exists and rebuilds the row: it
 * removes all children, then reuses tab and divider views by position from their caches or creates
 * and appends new ones. A tab click reports the tab position and its route to the listener set
 * through setTabItemSelectChangeListener. The orientation must be set before bindRoutes() for the
 * landscape margin to apply.
 */
package com.baidu.navisdk.pronavi.ui.multiRoute

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout

import com.baidu.navisdk.api.routeguide.multiroute.data.MultiRouteInfo
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.ui.util.ViewUtils

class RouteTabLayout(context: Context) : LinearLayout(context) {
    /**
     * The caches are indexed by position and can hold more views than are attached when a later
     * list is shorter.
     */
    private val routeTabViews = arrayListOf<RouteTabItemView>()
    private val divideViews = arrayListOf<View>()
    private var tabSelectListener: ((Int, MultiRouteInfo) -> Unit)? = null
    /**
     * Read by addRouteTab, so it must be set before rebuildTabs runs.
     */
    private var hasMultipleRoutes = false

    var mCurOrientation = 0

    init {
        orientation = HORIZONTAL
    }

    /**
     * 添加一个分割线
     */
    private fun addDivider(position: Int) {
        // Positions are visited in order from 0, so a newly created divider is appended at exactly
        // this index.
        val divider = if (position < divideViews.size) divideViews[position] else View(context).apply { divideViews.add(this) }
        setDivideColor(divider)

        // Params from an earlier attach are kept; new ones are 1 px wide, full height, with a 12dp
        // inset at top and bottom.
        val dvLp =  (divider.layoutParams as? LayoutParams)?:LayoutParams(1, LayoutParams.MATCH_PARENT).apply {
            ViewUtils.getDimensionPixelOffset(R.dimen.navi_dimens_12dp).let {
                topMargin = it
                bottomMargin = it
            }
        }
        addView(divider, dvLp)
    }

    private fun addRouteTab(position: Int, item: MultiRouteInfo, marginLeft: Int, isSelected: Boolean) {

        // Reuses the tab at this index, or creates one and appends it to the cache at the same
        // index.
        val tabItem = if (routeTabViews.size > position)
            routeTabViews[position] else
                RouteTabItemView(context).apply { routeTabViews.add(this)
                }

        // Zero width with weight 1 splits the row equally among the tabs; both margins are
        // overwritten on every rebuild.
        val lp = (tabItem.layoutParams as? LayoutParams)?:LayoutParams(0, LayoutParams.MATCH_PARENT).apply {
            weight = 1f
        }
        lp.leftMargin = marginLeft
        lp.rightMargin = ViewUtils.getDimensionPixelSize(R.dimen.navi_dimens_5dp)
        tabItem.bind(item, hasMultipleRoutes)
        tabItem.isSelected = isSelected

        // Position and item are captured at each rebuild, so a click reports the route bound at
        // that time.
        tabItem.setOnClickListener {
            tabSelectListener?.invoke(position, item)
        }
        addView(tabItem, lp)
    }

    /**
     * Empties only the caches; attached views stay until the next rebuild removes them, after
     * which new views are created.
     */
    fun clearViews() {
        routeTabViews.clear()
        divideViews.clear()
    }


    private fun rebuildTabs(list: ArrayList<MultiRouteInfo>?, selectedIndex: Int) {
        // Removal comes first, so a null list leaves the row empty.
        removeAllViews()

        val tabs = list ?: return

        // Landscape icar mode uses the icar left margin for each tab; any other case uses 15dp.
        val isIcar = if(tabs.size >= 3) {
            mCurOrientation == Configuration.ORIENTATION_LANDSCAPE && DeviceUtils.isICarMode()
        } else {
            mCurOrientation == Configuration.ORIENTATION_LANDSCAPE && DeviceUtils.isICarMode()
        }

        val margin = if (isIcar) {
            ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_icar_multi_route_tab_item_margin_left)
        } else {
            ViewUtils.getDimensionPixelSize(R.dimen.navi_dimens_15dp)
        }

        tabs.forEachIndexed { index, it ->
            addRouteTab(index, it, margin, selectedIndex == index)
            // Dividers go only between tabs: three routes give tab, divider, tab, divider, tab.
            if (index < tabs.size - 1) addDivider(index)
        }
    }

    /**
     * - [divider] - 分割线
     */
    private fun setDivideColor(divider: View) {
        ViewUtils.setBackgroundColor(divider,
            R.color.bnav_multi_route_3tab_item_divide_color)
    }

    /**
     * - [isDay] - 是否为白天模式
     */
    fun applyTheme(isDay: Boolean) {
        routeTabViews.forEach {
            it.applyTheme(isDay)
        }
        divideViews.forEach {
            setDivideColor(it)
        }
    }

    /**
     * - [data] - 全部路线数据
     * - [selectIndex] - 当前默认选中
     */
    fun bindRoutes(data: ArrayList<MultiRouteInfo>?, selectIndex: Int) {
        // A null or single-element list counts as one route, so each tab shows its distance at the
        // top.
        hasMultipleRoutes = (data?.size ?: 0) > 1
        rebuildTabs(data, selectIndex)
    }

    /**
     * Updates only the stored orientation and the existing tabs' layout mode; tab margins from
     * rebuildTabs change at the next bindRoutes().
     */
    fun updateOrientation(orientation: Int) {
        mCurOrientation = orientation
        // refresh the layout mode of each item
        routeTabViews.forEach {
            it.updateLayoutMode(orientation)
        }
    }

    fun setTabItemSelectChangeListener(listener: (Int, MultiRouteInfo) -> Unit) {
        tabSelectListener = listener
    }

}

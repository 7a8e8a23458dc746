/*
 * Shows and hides the traffic-light cruise back button and its divide line, and handles back
 * presses for it. onInit subscribes to the model's UI state, and the back-button and divide-line
 * flags from it are kept in fields. updateVisibility reapplies those flags on each show or
 * configuration change, re-finds the divide line and search-back layout, and re-attaches the click
 * listener. On the destination recommendation panel page, both a click and a system back exit the
 * panel through AccountManager.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.backbtn

import android.content.res.Configuration
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.baidu.navisdk.cruise.ui.component.CruiseComponent
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.trafficlightcruise.data.TrafficLightData
import com.baidu.navisdk.trafficlightcruise.model.TLCruiseModel
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext
import com.baidu.navisdk.util.common.LogModule

class TLCruiseBackBtnComponent(context: TLCruiseUiContext) :
    CruiseComponent<TLCruiseUiContext>(context) {

    private var backButton: ImageView? = null
    private var divideLine: View? = null
    private var searchBackLayout: RelativeLayout? = null
    /**
     * Both flags start true, so before any UI state arrives the button and line show in portrait
     * layout.
     */
    private var backBtnVisible = true
    private var divideLineVisible = true

    /**
     * Lazy, so the logic model is first fetched in onInit rather than at construction.
     */
    private val modelLazy = lazy { mContext.getLogicModel(TLCruiseModel::class.java) }
    private val model by modelLazy

    override fun getComponentName() = "CruiseBackBtnComponent"

    override fun onInit() {
        super.onInit()
        model?.uiStateData()?.observe(this) { onUiStateChanged(it) }
    }

    /**
     * 获取返回按钮id
     */
    private val backBtnId: Int
        get() {
            // Only car mode together with a landscape screen uses the carlife id; car mode in
            // portrait uses the mid-page id.
            if (mContext.isCarMode() && mContext.isLandscapeScreen()) {
                return R.id.carlife_back_btn
            } else {
                return R.id.mid_page_status_back_btn
            }
        }

    /**
     * 更新view
     */
    private fun updateVisibility() {
        val contentView = containerView
        divideLine = contentView?.findViewById(R.id.divide_line)
        // A hidden line turns INVISIBLE and keeps its space, while the button below turns GONE.
        divideLine?.visibility = if (!mContext.isLandscapeLayout() && divideLineVisible) View.VISIBLE else View.INVISIBLE
        backButton?.visibility = if (mContext.isLandscapeLayout() || !backBtnVisible) View.GONE else View.VISIBLE
        backButton?.setOnClickListener { onBackClick(it) }

        // 搜索返回布局
        searchBackLayout = contentView?.findViewById(R.id.tl_cruise_icar_search_back_ly)
        // This only ever hides the layout; nothing here makes it visible again.
        if (!mContext.createViewData().isBackVisible) {
            searchBackLayout?.visibility = View.GONE
        }
    }

    private fun onBackClick(view: View) {
        if (LogModule.CRUISE.isLoggable()) {
            LogModule.CRUISE.e(logTag, "onClick mBackBtn")
        }
        if (context.getPageName() == "navirouteguide_destrecpanel") {
            AccountManager.exitDestRecPanel()
        } else {
            mContext.getActivity().onBackPressed()
        }
    }

    /**
     * Returns true to consume the back event on the destination panel page; any other page defers
     * to the base class.
     */
    override fun onBackPressed2(): Boolean {
        val pageName = context.getPageName()
        if (pageName == "navirouteguide_destrecpanel") {
            AccountManager.exitDestRecPanel()
            return true
        }
        return super.onBackPressed2()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateVisibility()
    }

    override fun bindViews(rootId: Int, rootView: View?): View? {
        backButton = rootView?.findViewById(backBtnId)
        return backButton
    }

    override fun onShow() {
        super.onShow()
        updateVisibility()
    }

    /**
     * The flags are stored so updateVisibility reapplies them on the next show or configuration
     * change. This path keeps the button hidden in landscape layout.
     */
    private fun onUiStateChanged(state: TrafficLightData) {
        backBtnVisible = state.showBackBtn()

        divideLineVisible = state.showDivideLine()
        backButton?.visibility = if (mContext.isLandscapeLayout() || !backBtnVisible) View.GONE else View.VISIBLE
        if (!state.showDivideLine()) {
            // Here a hidden line becomes GONE rather than INVISIBLE. A true flag does not restore
            // the line until the next show or configuration change.
            divideLine?.visibility = View.GONE
        }
    }
}

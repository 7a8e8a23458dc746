/*
 * Provides home and company shortcut buttons for traffic-light cruise. onInit subscribes to the
 * cruise model's UI state, whose showCommonAddr flag drives visibility. It also subscribes to the
 * address view model's back-page data, which reopens the matching address after a return from
 * another page. A click or a return first checks whether the address is saved. An unsaved address
 * opens the common-address search page, but only on a click, and a saved one opens navigation or
 * the common-address page depending on screen type. Each opening branch records its own
 * user-operation statistic.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.comaddr

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.baidu.navisdk.cruise.ui.component.CruiseComponent
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.trafficlightcruise.data.TrafficLightData
import com.baidu.navisdk.trafficlightcruise.model.TLCruiseAddrViewModel
import com.baidu.navisdk.trafficlightcruise.model.TLCruiseModel
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * 常用地址组件（家、公司）
 */
class TLCruiseCommonAddrComponent(context: TLCruiseUiContext) :
    CruiseComponent<TLCruiseUiContext>(context) {

    override fun getComponentName() = "CruiseCommonAddrComponent"

    /**
     * Returns the same search-back layout id that TLCruiseBackBtnComponent looks up and hides.
     */
    fun getBackLayoutId(): Int {
        return R.id.tl_cruise_icar_search_back_ly
    }

    /**
     * Defaults to true, so the buttons show until the first UI state arrives.
     */
    private var visible = true
    private var homeButton: ImageView? = null
    private var companyButton: ImageView? = null

    override fun onInit() {
        super.onInit()
        mContext.getLogicModel(TLCruiseModel::class.java)?.uiStateData()?.observe(this) { onVisibilityChanged(it) }
        mContext.getLogicModel(TLCruiseAddrViewModel::class.java)?.backPageData()
            ?.observe(this) { onBackFromOtherPage(it) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        refreshView()
    }

    override fun bindViews(rootId: Int, rootView: View?): View? {
        homeButton = rootView?.findViewById(R.id.tl_cruise_home_btn)
        companyButton = rootView?.findViewById(R.id.tl_cruise_company_btn)
        // The buttons are stored, but the base class decides the returned view.
        return super.bindViews(rootId, rootView)
    }

    override fun onShow() {
        super.onShow()
        refreshView()
    }

    private fun refreshView() {
        val buttonsVisibility = if (!visible) View.GONE else View.VISIBLE

        // 更新按钮可见性
        setButtonsVisibility(buttonsVisibility)

        // 配置家按钮监听
        homeButton?.setOnClickListener { onHomeClick(it) }

        // 配置公司按钮监听
        companyButton?.setOnClickListener { onCompanyClick(it) }
    }

    private fun onVisibilityChanged(state: TrafficLightData) {
        visible = state.showCommonAddr()
        setButtonsVisibility(if (!visible) View.GONE else View.VISIBLE)
    }

    /**
     * Both callers derive the argument from visible, so the !visible branch and the argument
     * always agree.
     */
    private fun setButtonsVisibility(buttonsVisibility: Int) {
        if (!visible) {
            homeButton?.visibility = View.GONE
            companyButton?.visibility = View.GONE
        } else {
            homeButton?.visibility = buttonsVisibility
            companyButton?.visibility = buttonsVisibility
        }
    }

    private fun onBackFromOtherPage(data: Bundle) {
        // An empty bundle is ignored, and a missing from key defaults to an empty string, which
        // matches neither branch.
        if (!data.isEmpty) {
            if (LogModule.CRUISE.isLoggable()) {
                LogModule.CRUISE.e(logTag, "backFromOtherPage data = $data")
            }

            val from = data.getString("from", "")
            if (from == "home") {
                // true marks a return, so if the address is still unsaved nothing opens and the
                // search page is not reopened.
                openHomeAddr(true)
            } else if (from == "company") {
                openCompanyAddr(true)
            }
        }
    }

    private fun onHomeClick(v: View?) {
        if (LogModule.CRUISE.isLoggable()) {
            LogModule.CRUISE.e(logTag, "home btn click")
        }

        openHomeAddr(false)
    }

    private fun onCompanyClick(v: View?) {
        if (LogModule.CRUISE.isLoggable()) {
            LogModule.CRUISE.e(logTag, "company btn click")
        }

        openCompanyAddr(false)
    }

    private fun openHomeAddr(fromBack: Boolean) {
        val bundle: Bundle? = AccountManager.getHomeAddress()
        // Example: with no saved home, a click opens the search page to set it, while the same
        // state on a return does nothing.
        if (bundle == null && !fromBack) {
            val uri = "baidumap://map/gopage?page=CommonAddrSearchPage&from=home"
            AccountManager.openScheme(uri)
            UserOpStatistics.getInstance().add("51.0.1.1814", "4")
        } else if (bundle != null) {
            UserOpStatistics.getInstance().add("51.0.1.1814", "2")

            // Only a screen that is neither tablet nor wide starts mossnavi straight to home; a
            // tablet or wide screen opens the common-address page instead.
            val uri: String =
                if (!context.isTabletMode() && !context.isWideScreen()) "baidumap://map/moss?mode=mossnavi&destination=home"
                else "baidumap://map/commonaddr?type=home&from=trafficlightcruise&mode=NORMAL_MODE"
            AccountManager.openScheme(uri)
        }
    }

    private fun openCompanyAddr(fromBack: Boolean) {
        val bundle: Bundle? = AccountManager.getCompanyAddress()
        // Same branching as openHomeAddr, with company parameters and statistic values.
        if (bundle == null && !fromBack) {
            UserOpStatistics.getInstance().add("51.0.1.1814", "5")
            val uri = "baidumap://map/gopage?page=CommonAddrSearchPage&from=company"
            AccountManager.openScheme(uri)
        } else if (bundle != null) {
            UserOpStatistics.getInstance().add("51.0.1.1814", "3")

            val uri: String =
                if (!context.isTabletMode() && !context.isWideScreen()) "baidumap://map/moss?mode=mossnavi&destination=company"
                else "baidumap://map/commonaddr?type=company&from=trafficlightcruise&mode=NORMAL_MODE"
            AccountManager.openScheme(uri)
        }
    }
}

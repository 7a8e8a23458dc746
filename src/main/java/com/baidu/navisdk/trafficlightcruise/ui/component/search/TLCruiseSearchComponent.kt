/*
 * Shows a tappable search bar in the traffic-light cruise screen and ties its visibility to the
 * logic model's live data. onCreateView looks up the layout, backing view and text view, then
 * onResume and configuration changes refill the bar via setupViews. Each TrafficLightData emission
 * sets the visible flag from isSearchEnabled and re-applies it. When shown, a tap records a
 * statistic and opens the search page through AccountManager.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.search

import android.content.res.Configuration
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.baidu.navisdk.cruise.ui.component.CruiseComponent
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.trafficlightcruise.data.TrafficLightData
import com.baidu.navisdk.trafficlightcruise.model.TLCruiseModel
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class TLCruiseSearchComponent(context: TLCruiseUiContext) :
    CruiseComponent<TLCruiseUiContext>(context) {

    /**
     * Resolved from the UI context on first use; if it yields null, observeModel subscribes to
     * nothing and the bar keeps its last state.
     */
    private val modelLazy: Lazy<TLCruiseModel?> = lazy {
        this@TLCruiseSearchComponent.context.getLogicModel(TLCruiseModel::class.java)
    }

    private var searchLayout: View? = null
    private var searchBack: View? = null
    /** Opens the POI search page when the search bar is tapped. */
    var listener: View.OnClickListener = View.OnClickListener {
        if (LogModule.CRUISE.isEnabled) {
            LogModule.CRUISE.log(tag, "onClick mSearchView")
        }
        UserOpStatistics.getInstance().record("51.0.1.1814", "1")
        AccountManager.openScheme("baidumap://map/gopage?page=poisearchpage&mode=NORMAL_MODE")
    }

    private val searchInputId: Int
        get() = R.id.bnav_search_input_ly

    /**
     * Starts true, so the bar shows until the model's first emission overwrites it.
     */
    private var visible = true

    private val model: TLCruiseModel?
        get() = modelLazy.value

    /**
     * The listener is set before updateVisibility, so a hidden state still ends with the listener
     * cleared.
     */
    private fun setupViews() {
        componentView?.setOnClickListener(listener)
        searchText?.text = CloudConfigManager.getInstance().config.value
        updateVisibility()
    }

    override fun observeModel() {
        super.observeModel()
        model?.liveData?.observe(this, Observer<TrafficLightData> {
            visible = it.isSearchEnabled
            updateVisibility()
        })
    }

    /**
     * Hiding also drops the background and click listener, so taps on the gone bar do nothing;
     * showing restores both.
     */
    fun updateVisibility() {
        if (visible) {
            searchLayout?.visibility = View.VISIBLE
            searchBack?.visibility = View.VISIBLE
            searchBack?.let { ViewUtils.setBackgroundResource(it, R.drawable.bnav_tl_cruise_search_bg) }
            componentView?.setOnClickListener(listener)
        } else {
            searchLayout?.visibility = View.GONE
            searchBack?.visibility = View.GONE
            searchBack?.background = null
            componentView?.setOnClickListener(null)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setupViews()
    }

    /**
     * The text view is searched inside the input layout, so if that layout is absent every later
     * call on these fields is skipped.
     */
    override fun onCreateView(viewType: Int, view: View?): View? {
        searchLayout = view?.findViewById(searchInputId)
        searchBack = view?.findViewById(R.id.tl_cruise_icar_search_back_ly)
        searchText = searchLayout?.findViewById(R.id.search_text_view)
        return searchLayout
    }

    override fun onResume() {
        super.onResume()
        setupViews()
    }

    override fun getName(): String {
        return "CruiseSearchComponent"
    }

    /**
     * Assigned only in onCreateView and null before it.
     */
    private var searchText: TextView? = null
}

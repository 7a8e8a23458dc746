/*
 * Shows a searching card with an animated GIF on the traffic light cruise page, loading a day or
 * night GIF through Glide. bindRootView finds the card and its image view. Refresh and
 * configuration changes work out visibility from the tablet landscape checks and visibleFlag, then
 * reload the GIF for the current style. Style changes reload it directly, and the light data
 * updates the flag.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.notice

import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.baidu.navisdk.cruise.ui.component.CruiseComponent
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.trafficlightcruise.data.TrafficLightData
import com.baidu.navisdk.trafficlightcruise.model.TLCruiseModel
import com.baidu.navisdk.trafficlightcruise.ui.TLCruiseUiContext
import com.baidu.navisdk.ui.util.ViewUtils
import com.bumptech.glide.Glide

class TLCruiseNoticeCardComponent(context: TLCruiseUiContext) : CruiseComponent<TLCruiseUiContext>(context) {

    private val dayGifUrl = "https://cdn.example/base/online/20230406141653/route_exploring_day@3x.gif";

    private val nightGifUrl = "https://cdn.example/base/online/20230406164553/route_exploring_night@3x.gif";

    private var searchingGif: ImageView? = null

    /**
     * Last noticeVisible from the light data; starts true.
     */
    private var visibleFlag: Boolean = true

    override fun getComponentName(): String = "CruiseNoticeCardComponent"

    override fun bindRootView(orientation: Int, root: View?): ViewGroup? {
        rootView = root?.findViewById(R.id.bnav_tlc_searching_card_ly)
        searchingGif = rootView?.findViewById(R.id.searching_gif)
        return rootView as ViewGroup?
    }

    override fun onConfigurationChanged(configuration: Configuration?) {
        super.onConfigurationChanged(configuration)
        updateCardVisibility()
    }

    override fun onUpdateStyle(isDayStyle: Boolean) {
        super.onUpdateStyle(isDayStyle)
        loadGif(isDayStyle)
    }

    private fun loadGif(isDayStyle: Boolean) {
        if (isDayStyle) {
            // Without an image view nothing is loaded; Glide shows the placeholder until the GIF
            // is ready.
            searchingGif ?: return
            Glide.with(getUiContext().getAppContext()).load(dayGifUrl)
                .placeholder(R.drawable.nsdk_drawable_common_ic_route_search)
                .into(searchingGif!!)
        } else {
            searchingGif ?: return
            Glide.with(getUiContext().getAppContext()).load(nightGifUrl)
                .placeholder(R.drawable.nsdk_drawable_common_ic_route_search)
                .into(searchingGif!!)
        }
    }

    override fun refresh() {
        super.refresh()
        updateCardVisibility()
    }

    private fun updateCardVisibility() {
        if ((context.isTabletMode()
                        && context.isLandscapeScreen()
                        && context.isLandscapeLayout()) || !visibleFlag) {
            rootView?.visibility = View.GONE
        } else {
            rootView?.visibility = View.VISIBLE
        }
        // Loading is skipped when there is no app context or no image view.
        getUiContext().getAppContext() ?: return
        searchingGif ?: return
        // The GIF is reloaded even when the card was just hidden, using the current day style.
        loadGif(ViewUtils.isDayStyle())
    }

    override fun observeData() {
        super.observeData()
        context.getLogicModel(TLCruiseModel::class.java)?.lightData?.observe(this) {
            updateVisibility(it)
        }
    }

    private fun updateVisibility(data: TrafficLightData) {
        visibleFlag = data.noticeVisible
        // Only the flag is checked here; the tablet landscape check applies again on the next
        // refresh or configuration change.
        rootView?.visibility = if (visibleFlag) View.VISIBLE else View.GONE
    }
}

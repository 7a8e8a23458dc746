/*
 * Builds the list of toggle items for the route-guide settings screen. Which entries appear
 * depends on the route type, the page state and the feature switch. The constructor reads the
 * route type once from the guide config, and getItems then clears and refills one shared list on
 * every call. Route types other than 2 and 3 are handed to addDefaultItems. Each item pairs a
 * label, an icon URL and a MarkType value with its current enabled flag from SettingManager.
 */
package com.baidu.navisdk.module.newguide.settings

import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.newguide.settings.customguideui.ImageRecyclerViewItem
import com.baidu.navisdk.module.pronavi.model.GuideConfig
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.b4nav.framework.repository.BaseRepository

class RouteGuideSettingsRepository(private val page: RouteGuideUiContext?) : BaseRepository() {

    /**
     * Stays -1 when there is no manager or no guide config, which sends getItems into the default
     * branch.
     */
    private var routeType:Int? = -1
    private var items: ArrayList<ImageRecyclerViewItem>? = arrayListOf()
    private var routeModel : GuideConfig? = null

    /**
     * Runs only at construction, so getItems does not see later changes to the guide config's
     * route type.
     */
    init {
        RouteGuideManager.getInstance()?.let {
            routeModel = it.getGuideConfig()
            routeModel?.let { model ->
                routeType = model.getRouteType()
            }
        }
    }
    /**
     * 路线类型为 2、3 时只展示服务区，其余情况展示默认项
     */
    fun getItems(): ArrayList<ImageRecyclerViewItem> {
        // The same list instance is reused, so a list returned by an earlier call is emptied and
        // refilled as well.
        if (!items.isNullOrEmpty()){
            items?.clear()
        }
        when(routeType) {
            2,3->{
                items?.add(ImageRecyclerViewItem(R.drawable.nsdk_rg_setting_default_recommend,"服务区", IconUrl.RG_SERVICE_AEAR_URL.url, MarkType.RG_SERVICE_AEAR.value,
                    SettingManager.getInstance().isServiceAreaEnabled()))
            }
            else -> {
                // 其他情况
                addDefaultItems()
            }
        }
        return items as ArrayList<ImageRecyclerViewItem>
    }

    private fun addDefaultItems() {
        // A null page passes both checks, because null != true holds. With a null page, only
        // FeatureSwitch decides whether the along-route and destination items appear.
        if (page?.isProNavEnabled() != true){
            if (page?.isGuideActive() != true && FeatureSwitch.isEnabled())
            {
                items?.add(ImageRecyclerViewItem(R.drawable.nsdk_rg_setting_default_recommend,"沿途种草", IconUrl.RG_ALONG_MARK_URL.url, MarkType.RG_ALONG_MARK.value, SettingManager.getInstance().isAlongMarkEnabled()))
                items?.add(ImageRecyclerViewItem(R.drawable.nsdk_rg_setting_default_recommend,"终点惠", IconUrl.RG_DEST_MARK_URL.url, MarkType.RG_DEST_MARK.value, SettingManager.getInstance().isDestMarkEnabled()))
            }
        }
        items?.add(ImageRecyclerViewItem(R.drawable.nsdk_rg_setting_default_recommend,"服务区", IconUrl.RG_SERVICE_AEAR_URL.url, MarkType.RG_SERVICE_AEAR.value,
            SettingManager.getInstance().isServiceAreaEnabled()))
        // Example: pro-nav off, guide inactive, switch on and navigation suspended gives six
        // items, in the order along-route, destination, service area, destination parking,
        // charging, road events. With the switch off, only service area and road events remain.
        if (FeatureSwitch.isEnabled()) {
            items?.add(ImageRecyclerViewItem(R.drawable.nsdk_rg_setting_default_recommend,"终点停车", IconUrl.RG_DEST_PARK_URL.url, MarkType.RG_DEST_PARK.value, SettingManager.getInstance().isDestParkEnabled()))
            if (page?.isNavigationSuspended() == true){
                items?.add(ImageRecyclerViewItem(R.drawable.nsdk_rg_setting_default_recommend,"充电站", IconUrl.RG_CHARGING_MARK_URL.url, MarkType.RG_CHARGING_MARK.value, SettingManager.getInstance().isChargingMarkEnabled()))
            }

        }
        items?.add(ImageRecyclerViewItem(R.drawable.nsdk_rg_setting_default_recommend,"路况事件", IconUrl.RG_ACCIDENT_MARK_URL.url, MarkType.RG_ACCIDENT_MARK.value, SettingManager.getInstance().isAccidentMarkEnabled()))

    }

    /**
     * Each value is the integer id stored in an item. Declaration order differs from value order,
     * since the road-event mark is declared first but has value 5.
     */
    enum class MarkType(val value: Int) {
        RG_ACCIDENT_MARK(5),
        RG_ALONG_MARK(0),
        RG_DEST_MARK(1),
        RG_SERVICE_AEAR(2),
        RG_DEST_PARK(3),
        RG_CHARGING_MARK(4)
    }

    enum class IconUrl(val url: String) {
        RG_ALONG_MARK_URL("https://static.example/base/online/20240115141103/icon_setting_service_via@3x.png"),
        RG_DEST_MARK_URL("https://static.example/base/online/20240115140338/icon_setting_service_destination@3x.png"),
        RG_SERVICE_AEAR_URL("https://static.example/base/online/20240115115952/icon_setting_service_area@3x.png"),
        RG_DEST_PARK_URL("https://static.example/base/online/20240115141029/icon_setting_service_park@3x.png"),
        RG_CHARGING_MARK_URL("https://static.example/base/online/20240115140254/icon_setting_service_charge@3x.png"),
        RG_ACCIDENT_MARK_URL( "https://static.example/base/online/20241216101859/construction_setup.png")
    }
}

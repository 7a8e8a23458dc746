/*
 * View model for the indoor-park bottom bar, which reaches everything through the inherited page.
 * It reads a counter LiveData and a route-guide model from the page's IndoorParkModel. User
 * actions go to the page's RGIndoorParkService, speech goes to its TTSFunc, and floor switches go
 * to the IndoorParkService singleton. buildBottomData takes its title from cloud config and its
 * main text from the current stall or the route end node. With a null page, the getters return
 * null or false, and every action except switchFloor does nothing.
 */
package com.baidu.navisdk.pronavi.data.vm.indoorpark

import android.text.TextUtils
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.lifecycle.HistoryLiveData
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.indoorpark.IndoorParkModel
import com.baidu.navisdk.pronavi.logic.func.RGTTSFunc
import com.baidu.navisdk.pronavi.logic.service.indoorpark.IndoorParkService
import com.baidu.navisdk.pronavi.logic.service.indoorpark.RGIndoorParkService
import com.baidu.navisdk.ui.routeguide.control.RouteGuideControl
import com.baidu.navisdk.ui.routeguide.model.RouteGuideModel
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

class IndoorParkBottomViewModel : ProNaviIndoorParkModel() {

    /**
     * The lookup runs once, on first access, and its result is cached, so a null page or model at
     * that moment leaves this null for the view model's lifetime.
     */
    private val iconState: HistoryLiveData<Int>? by lazy {
        page?.getLogicModel(IndoorParkModel::class.java)?.getCounter()
    }

    public val iconLiveData: HistoryLiveData<Int>?
        get() = iconState

    /**
     * This is not cached: each read queries the page again, so it follows whichever route-guide
     * model the page holds at call time.
     */
    private val indoorParkData: RouteGuideModel?
        get() {
            val model  = page?.getLogicModel(IndoorParkModel::class.java)
            return model?.getRouteGuide()
        }

    /**
     * The func is looked up by the string key TTSFunc, and nothing is spoken when the lookup
     * returns null.
     */
    public fun speakText(txt: String) {
        (page?.getLogicFunc("TTSFunc" ) as RGTTSFunc<*>?)?.speak(txt)
    }

    /**
     * Logs only when PRO_NAV logging is enabled, then forwards the flag. Nothing happens if the
     * service lookup returns null.
     */
    public fun enterIndoorPark(enterIndoorParkState: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGIndoorParkVM", "onClick enterIndoorParkState = $enterIndoorParkState")
        }
        (page
            ?.getLogicService("RGIndoorParkService") as RGIndoorParkService<*>?)
            ?.enterIndoorPark(enterIndoorParkState)
    }

    /**
     * The park info is null when no route-guide model is available, but the singleton is called
     * either way.
     */
    public fun switchFloor(floorId: String) {
        IndoorParkService.getInstance().switchFloor(floorId, indoorParkData?.parkInfo())
    }

    /**
     * Uses the same service lookup as enterIndoorPark and forwards the quit flag.
     */
    public fun quitNavi(quitNaviState: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGIndoorParkVM", "onClick quitNavi = $quitNaviState")
        }
        (page
            ?.getLogicService("RGIndoorParkService") as RGIndoorParkService<*>?)?.quitNavi(quitNaviState)
    }

    /**
     * An immutable pair of bottom-bar strings, whose toString prints the label
     * RGIndoorParkBottomData.
     */
    data class BottomData(
        val title: String,
        val mainTxt: String
    ) {
        override fun toString(): String = "RGIndoorParkBottomData(title=$title, mainTxt=$mainTxt)"
    }
    /**
     * RoutePlanModel must be registered in ModelFactory, because the non-null cast throws if the
     * lookup returns null.
     */
    fun buildBottomData(): BottomData {
        val stateEndNode = (
                ModelFactory.getInstance().getModel("RoutePlanModel") as
                        RoutePlanModel).getEndNode()
        val title: String
        if (RouteGuideControl.isIndoorPark()) {
            val tabLabelMap = CloudConfigManager.getInstance().teslaConfig.tabLabelMap
            // The title is non-empty only in indoor-park mode and only when the map has key "1".
            // For example, {"1" -> text ""} gives the fixed Chinese label, and an empty map or a
            // missing key gives "".
            title = if (tabLabelMap.isNotEmpty()) {
                val item = tabLabelMap["1"]
                if (item != null) {
                    val content = item.text
                    if (TextUtils.isEmpty(content)) "推荐超充位" else content
                } else {
                    ""
                }
            } else {
                ""
            }
        } else {
            title = ""
        }
        // Takes the first non-empty value of the current stall name, the end node name and the
        // bottom-bar string resource. For example, a stall named "" with end node "B2" yields
        // "B2".
        return BottomData(title, indoorParkData?.curStall()?.name?.takeIf { !TextUtils.isEmpty(it) }
            ?: stateEndNode?.mName?.takeIf { !TextUtils.isEmpty(it) }
            ?: JarUtils.getResources().getString(R.string.nsdk_string_indoor_nav_bottombar_yawing_text))
    }

    public fun getCurrentFloorName() = indoorParkData?.currentFloorName()

    /**
     * The flag defaults to false without a route-guide model. The list is nullable and is not
     * checked against the flag.
     */
    public fun getStallInfo(): Pair<Boolean, List<String>?> {
        return Pair(indoorParkData?.hasStallList() ?: false, indoorParkData?.stallList())
    }

    public fun getEndNode() = indoorParkData?.endNode()

}

/*
 * Turns route-guidance updates into HudInfo objects for a head-up display and publishes them
 * through a lazily created live data. observeHudData subscribes to the HudViewModel logic model,
 * stores each update in lastHudData and passes it to updateHud. updateHud first converts the raw
 * Bundle into a second Bundle that uses the companion's hud_ keys, through either highwayToHud or
 * simpleGuideToHud, and tags it with an update type. The matching fill method then copies the
 * values into a fresh HudInfo, which is kept in hudState and posted. refreshHud replays the stored
 * update, so it does nothing until observeHudData has delivered at least one value.
 */
package com.baidu.navisdk.pronavi.data.vm.routeguide

import android.os.Bundle
import android.text.TextUtils
import com.baidu.navisdk.api.routeguide.guidance.data.HighwayGuideData
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.HudViewModel
import com.baidu.navisdk.pronavi.data.model.NavEventData
import com.baidu.navisdk.pronavi.data.vm.DestShowViewModel
import com.baidu.navisdk.pronavi.data.vm.HudInfo
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.model.HudUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.StringUtils
import com.baidu.navisdk.util.jar.JarUtils

class RouteGuideHudViewModel : ProNaviIndoorParkModel() {


    /**
     * Logic model that supplies the raw HUD updates; it is looked up in observeHudData and stays
     * null until then.
     */
    private var routeGuideModel: HudViewModel? = null
    /**
     * Most recent raw update seen by the observer. refreshHud replays it, and getLastHudData
     * exposes it.
     */
    private var lastHudData: HudViewModel.HudData? = null

    /**
     * 当前HUD信息
     */
    private var hudState: HudInfo? = null
    /**
     * The explicit JVM name keeps the delegated property's generated getter from clashing with the
     * public getHudLiveData() method.
     */
    @get:JvmName("hudLiveDataLazy")
    private val hudLiveData  by lazy { ListenableMutableLiveData<HudInfo>()  }

    /**
     * Copies highway-exit fields from the raw bundle into hud_ keys. Exit direction uses -1 as the
     * absent marker, so it is copied only when present. Bundle.getInt returns 0 for a missing
     * remain distance, so that case is still copied, as 0. The next road name is copied whenever
     * it is non-null, even if empty, while the IC code and direction name must be non-empty.
     */
    private fun highwayToHud(data: Bundle): Bundle {
        if (LogModule.PRO_NAV.isLoggable())
            LogModule.PRO_NAV.e("RGHUDDataModel", "highWayDataToHUD")

        val hudBundleData = Bundle()
        val exitDirection =
            data.getInt("highway_exit_direction", -1)
        if (exitDirection != -1) {
            hudBundleData.putInt(HIGHWAY_EXITDIRECTION, exitDirection)
        }

        val remainDist =
            data.getInt("highway_exit_remain_dist")
        //小于0都不显示
        if (remainDist >= 0) {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("hud", "containKey ExitRemainDist")

            hudBundleData.putInt(EXITREMAINDISTANCE, remainDist)
        }

        val nextRoadName =
            data.getString("highway_exit_nextroadname")
        if (null != nextRoadName) {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("hud", "containKey ExitNextRoad")

            hudBundleData.putString(EXITNEXTROAD, nextRoadName)
        }

        val icCode = data.getString("highway_exit_iccode")
        if (!StringUtils.isEmpty(icCode)) {
            hudBundleData.putString(HIGHWAY_EXITICCODE, icCode)
        }

        val directionName =
            data.getString("highway_exit_directionname")
        if (!StringUtils.isEmpty(directionName)) {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("hud", "containKey ExitDirectionName")

            hudBundleData.putString(HIGHWAY_DIRECTIONNAME, directionName)
        }

        // road_name is always copied, possibly as null; fillHighwayHud uses it as the last
        // fallback for the next road.
        hudBundleData.putString("road_name", data.getString("road_name"))
        hudBundleData.putBoolean(
            HUD_ALONG,
            data.getBoolean("highway_hide_info")
        )

        // This update type makes updateHud choose fillHighwayHud over fillSimpleGuide.
        hudBundleData.putInt(HUD_UPDATETYPE, HIGHWAY_DATA)

        return hudBundleData
    }

    /**
     * 填充信息
     */
    private fun fillHighwayHud(data: Bundle, hudInfo: HudInfo): HudInfo {
        // A missing exit direction reads as 0 and is applied only if
        // HighwayGuideData.isValidDirection accepts it. A missing remain distance also reads as 0
        // and is formatted as such. isHighWay is true only when a non-empty IC code is present.
        val type = data.getInt(HIGHWAY_EXITDIRECTION)
        if (HighwayGuideData.isValidDirection(type)) {
            hudInfo.exitDirection = type
        }

        val remainDistance =
            data.getInt(EXITREMAINDISTANCE)
        if (remainDistance >= 0) {
            hudInfo.exitRemainDistance = formatDistance(remainDistance)
        }

        val icCod = data.getString(HIGHWAY_EXITICCODE)
        if (!StringUtils.isEmpty(icCod)) {
            hudInfo.exitIcCode = icCod
            hudInfo.isHighWay = true
        } else {
            hudInfo.isHighWay = false
        }

        // The next road comes from the first non-empty of three sources: the direction names, then
        // the exit's next road, then road_name. If all three are empty, setNextRoad is not called.
        val directionName = data.getString(HIGHWAY_DIRECTIONNAME)
        if (!StringUtils.isEmpty(directionName)) {
            // Example: "A,B," splits to ["A","B",""]. The trailing empty item is dropped, and the
            // loop builds " A B", which keeps a leading space before each name.
            val directionNames = directionName?.split(",".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()
            val buffer = StringBuffer()
            if (null != directionNames)  {
                for (i in directionNames) {
                    buffer.append(" ")
                    buffer.append(i)
                }
            }
            hudInfo.setNextRoad(buffer.toString())
        } else {
            var nextRoadName = data.getString(EXITNEXTROAD)
            if (!StringUtils.isEmpty(nextRoadName)) {
                hudInfo.setNextRoad(nextRoadName)
            } else {
                nextRoadName = data.getString("road_name")
                if (!StringUtils.isEmpty(nextRoadName)) {
                    hudInfo.setNextRoad(nextRoadName)
                }
            }
        }
        return hudInfo
    }

    /**
     * Maps a turn drawable from regular guidance to its HUD drawable. Any id not listed is
     * returned unchanged, so callers can pass any resource id.
     */
    private fun mapTurnIconToHud(turnIcon: Int): Int {
        var turnIcon = turnIcon
        if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_back) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_back
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_branch_center) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_branch_center
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_branch_left) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_branch_left
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_branch_right) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_branch_right
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_dest) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_dest
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_front) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_front
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_left) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_left
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_left_back) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_left_back
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_left_front) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_front
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_left_side) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_left_side
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_left_side_ic) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_left_side_ic
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_left_side_main) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_left_side_main
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_right) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_right
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_right_side) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_right_side
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_right_back) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_right_back
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_right_front) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_right_front
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_right_side_ic) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_right_side_ic
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_right_side_main) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_right_side_main
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_branch_left_straight) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_branch_left_straight
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_branch_right_straight) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_branch_right_straight
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_tollgate) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_tollgate
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_left_2branch_left) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_left_2branch_left
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_left_2branch_right) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_left_2branch_right
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_left_3branch_left) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_left_3branch_left
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_left_3branch_middle) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_left_3branch_middle
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_left_3branch_right) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_left_3branch_right
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_right_2branch_left) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_right_2branch_left
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_right_2branch_right) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_right_2branch_right
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_right_3branch_left) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_right_3branch_left
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_right_3branch_middle) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_right_3branch_middle
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_right_3branch_right) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_right_3branch_right
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_front_2branch_left) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_left_side
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_front_2branch_right) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_right_side
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_front_3branch_left) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_branch_left
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_front_3branch_middle) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_branch_center
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_front_3branch_right) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_branch_right
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_lf_2branch_left) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_lf_2branch_left
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_lf_2branch_right) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_lf_2branch_right
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_rf_2branch_left) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_rf_2branch_left
        } else if (turnIcon == R.drawable.nsdk_drawable_rg_ic_turn_rf_2branch_right) {
            turnIcon = R.drawable.nsdk_drawable_rg_hud_turn_rf_2branch_right
        }
        return turnIcon
    }

    /**
     * Builds the intermediate bundle for regular guidance. A missing remain_dist reads as 0 and is
     * copied as 0. The turn icon, next road, current road and straight flag are copied only when
     * their raw keys exist, and the turn icon is converted by mapTurnIconToHud along the way.
     */
    private fun simpleGuideToHud(data: Bundle): Bundle {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("RGHUDDataModel", "simpleGuideToHUD")

        val hudBundleData = Bundle()
        val remainDist: Int =
            data.getInt("remain_dist")
        if (remainDist >= 0) {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("hud", "containKey RemainDist")

            hudBundleData.putInt(REMAINDIST, remainDist)
        }
        if (data.containsKey("resid")) {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("hud", "containKey ResId")

            hudBundleData.putInt(
                RESID,
                mapTurnIconToHud(
                    data.getInt("resid")
                )
            )
        }
        if (data.containsKey("road_name")) {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("hud", "containKey RoadName")

            hudBundleData.putString(
                NEXTROAD,
                data.getString("road_name")
            )
        }

        // The heading angle is not in the raw update. It is read from the HudUtils singleton each
        // time this method runs, so it is always put, possibly as null.
        val resultBundle: Bundle = HudUtils.getInstance().getHudBundle()
        hudBundleData.putString(HEAD_ANGLE, resultBundle.getString(HEAD_ANGLE))

        if (data.containsKey("cur_road_name")) {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("hud", "containKey CurRoadName")

            hudBundleData.putString(
                CURRENTROAD,
                data.getString("cur_road_name")
            )
        }

        if (data.containsKey("straight")) {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("hud", "containKey Straight")

            hudBundleData.putBoolean(
                STRAIGHT,
                data.getBoolean("straight")
            )
        }

        hudBundleData.putInt(HUD_UPDATETYPE, SIMPLEGUIDE_DATA)
        return hudBundleData
    }

    /**
     * When called from updateHud, the bundle comes from simpleGuideToHud, which sets no IC code,
     * so this path ends with isHighWay set to false.
     */
    private fun fillSimpleGuide(data: Bundle, hudInfo: HudInfo): HudInfo {
        //是否是高速
        val icCod: String? = data.getString(HIGHWAY_EXITICCODE)
        if (!StringUtils.isEmpty(icCod)) {
            hudInfo.exitIcCode = icCod
            hudInfo.isHighWay = true
        } else {
            hudInfo.isHighWay = false
        }
        //转向图标
        val turnIcon = data.getInt(RESID, -1)
        if (-1 != turnIcon) {
            LogUtil.e("RGHUDGuideVM", "setTurnIcon ===> $turnIcon")
            hudInfo.turnIcon = turnIcon
        }
        //路口剩余距离
        val remainDistValue = data.getInt(REMAINDIST, -1)
        // A distance of 0 or more is formatted with formatDistance's "after meters" template. A
        // missing value leaves null, which triggers the fallback below.
        var distance: String? = if (remainDistValue >= 0) formatDistance(remainDistValue) else null
        LogUtil.e("RGHUDGuideVM", "distance ===> $distance")
        if (null == distance) {
            val mapData = Bundle()
            // The fallback asks the route guider to fill a fresh bundle and reads remain_dist from
            // it if that key is present.
            BNRouteGuider.getInstance().getSimpleMapInfo(mapData)
            if (TextUtils.isEmpty(distance)) {
                if (mapData.containsKey("remain_dist")) {
                    val remainDist: Int =
                        mapData.getInt("remain_dist")
                    val buffer = StringBuilder()
                    // Unlike formatDistance, the fallback uses the plain formatted distance
                    // without the "after meters" template.
                    StringUtils.formatDistance(remainDist, StringUtils.Language.ZH, buffer)
                    distance = buffer.toString()
                }
            }
        }
        if (null != distance) {
            LogUtil.e("RGHUDGuideVM", "setRemainDistance ===> $distance")
            hudInfo.remainDistance = distance
        }
        //导航名称
        var directRoadName = data.getString(NEXTROAD)
        // A null or empty next road is replaced by the localized no-name-road string, so
        // setDirectRoadName always receives text.
        if (directRoadName == null || directRoadName.isEmpty()) {
            directRoadName = JarUtils.getResources().getString(R.string.nsdk_string_navi_no_name_road)
        }
        LogUtil.e("RGHUDGuideVM", "setDirectRoadName ===> $directRoadName")
        hudInfo.setDirectRoadName(directRoadName)

        //方向角 刷新时只需要判断是否为空,不为空就是正确数值
        val angle = data.getString(HEAD_ANGLE)
        if (angle != null) {
            LogUtil.e("RGHUDGuideVM", "setDirection ===> $angle")
            hudInfo.setDirection(angle)
        }

        //直行需要设置直行距离和当前道路名称
        if (data.getBoolean(STRAIGHT, false)) {
            // The straight distance reuses the same string as the remaining distance, whichever
            // way it was produced. It is skipped if neither source gave a value.
            if (null != distance) {
                hudInfo.setStraightDistance(distance)
            }
            val curRoadName = data.getString(CURRENTROAD)
            if (null != curRoadName) {
                hudInfo.setCurrentRoad(curRoadName)
            }
        }
        return hudInfo
    }

    /**
     * StringUtils.formatDistance writes the Chinese-language distance text into the builder. That
     * text is then inserted into the nsdk_string_rg_sg_after_meters template.
     */
    fun formatDistance(distance: Int): String {
        val builder = StringBuilder()
        StringUtils.formatDistance(distance, StringUtils.Language.ZH, builder)
        return JarUtils.getResources().getString(R.string.nsdk_string_rg_sg_after_meters, builder)
    }

    /**
     * super runs first. The lifecycle owner and the logic model both come from
     * routeGuideUiContext, and if either is null no observer is registered. Each emission is
     * stored before updateHud runs, so refreshHud always has the latest value.
     */
    public override fun observeHudData() {
        super.observeHudData()
        val owner = routeGuideUiContext?.getRouteGuideLifecycle()
        routeGuideModel = routeGuideUiContext?.getLogicModel(HudViewModel::class.java)
        owner?.let {
            routeGuideModel?.hudDataLiveData?.observe(owner) {hudData->
                if (LogUtil.LOGGABLE) {
                    LogUtil.e("RGHUDGuideVM", "HudData: $hudData")
                }
                lastHudData = hudData
                updateHud(hudData)
            }
        }
    }

    /**
     * A null payload becomes an empty bundle, so every conversion step still runs and produces
     * defaults. A new HudInfo is built on each call, with isHudOn read at that moment. hudState is
     * assigned before the value is posted to hudLiveData.
     */
    fun updateHud(hudData: HudViewModel.HudData) {
        var hudBundle = hudData.data ?: Bundle()

        hudBundle = if (hudData.isHighWay) {
            //高速逻辑
            highwayToHud(hudBundle)
        } else {
            //一般诱导逻辑
            simpleGuideToHud(hudBundle)
        }
        val hudInfo = HudInfo().apply {
            isHudOn = this@RouteGuideHudViewModel.isHudOn()
        }
        // The bundle was just built by one of the two converters, so this is true exactly when
        // hudData.isHighWay is true. The resulting flag is also stored on the HudInfo as isUpdate.
        val isUpdate = hudBundle.getInt(HUD_UPDATETYPE, -1) == HIGHWAY_DATA

        //则更新的是高速信息
        val newHudData = if (isUpdate) {

            //设置高速相关数据
            fillHighwayHud(hudBundle, hudInfo)
        } else {

            //设置常规逻辑相关数据
            fillSimpleGuide(hudBundle, hudInfo)
        }

        newHudData.isUpdate = isUpdate

        hudState = newHudData
        hudLiveData.postValue(newHudData)
    }

    /**
     * Takes the route key from the DestShowViewModel UI model. The result is an empty string when
     * the UI context or that model is missing.
     */
    val routeKey: String
        get() {
            if (null != routeGuideUiContext) {
                val viewModel =
                    routeGuideUiContext?.getUiModel(DestShowViewModel::class.java)
                if (null != viewModel) return viewModel.getRouteKey()
            }
            return ""
        }
    /**
     * 主动刷新一次HUD数据
     */
    fun refreshHud() {
        // Does nothing before the first emission. Otherwise it re-runs the whole conversion, so
        // values read at conversion time are fetched again: the HUD on/off state, the heading
        // angle and the fallback distance.
        lastHudData?.let {
            updateHud(it)
        }
    }

    /**
     * Raw update most recently received from the logic model, or null if none has arrived.
     */
    fun getLastHudData():HudViewModel.HudData? {
        return lastHudData
    }

    /**
     * HudInfo built by the latest updateHud call, or null before the first one.
     */
    fun getHudState():HudInfo? {
        return hudState
    }

    /**
     * Live data that receives every HudInfo built by updateHud. It is created on first access.
     */
    fun getHudLiveData(): ListenableMutableLiveData<HudInfo> {
        return hudLiveData
    }


    /**
     * 获取剩余距离
     */
    fun getRemainDistance(): Int {
        // Returns 0 when there is no UI context or no NavEventData logic model. Otherwise it
        // returns the remain distance from that model's remain info.
        var remainDistance = 0
        if (null != routeGuideUiContext) {
            val naviEventData =
                routeGuideUiContext?.getLogicModel(NavEventData::class.java)
            if (null != naviEventData) {
                remainDistance = naviEventData.getRemainInfo().remainDistance
            }
        }
        return remainDistance
    }

    fun isHudOn(): Boolean {
        // Delegates to the HudUtils singleton. updateHud calls this on every update to fill
        // HudInfo.isHudOn.
        return HudUtils.getInstance().isHudOn()
    }

    /** Same as [isHudOn], in property form. */
    val isHudOn: Boolean @JvmName("hudOnValue") get() = isHudOn()

    /** Same as [getRemainDistance], in property form. */
    val remainDistance: Int @JvmName("remainDistanceValue") get() = getRemainDistance()

    /**
     * Keys of the intermediate bundle. Their hud_ prefix keeps them apart from the raw guidance
     * keys that the converters read.
     */
    companion object {
        private const val HIGHWAY_EXITDIRECTION = "hud_highway_exitdirection"
        private const val EXITREMAINDISTANCE = "hud_exitremaindistance"
        private const val EXITNEXTROAD = "hud_exitnextroad"
        private const val HIGHWAY_EXITICCODE = "hud_highway_exiticcode"
        private const val HIGHWAY_DIRECTIONNAME = "hud_highway_directionname"
        private const val HUD_ALONG = "hud_along"
        private const val HUD_UPDATETYPE = "hud_updatetype"
        private const val REMAINDIST = "hud_remaindist"
        private const val RESID = "hud_resid"
        private const val NEXTROAD = "hud_nextroad"
        private const val HEAD_ANGLE = "hud_head_angle"
        private const val CURRENTROAD = "hud_currentroad"
        private const val STRAIGHT = "hud_straight"

        // HUD更新类型
        private const val SIMPLEGUIDE_DATA = 1
        // Stored under HUD_UPDATETYPE. Any value other than 2 sends updateHud down the
        // regular-guidance fill path.
        private const val HIGHWAY_DATA = 2
    }
}

/*
 * Turns a guidance Bundle into display state for the junction enlarged-map panel and publishes it
 * through a LiveData. Every call fills and posts the same RGEnlargeMapShowModel instance.
 * updateEnlargeGuideInfo marks it shown and fills the icon and text fields, and hideEnlargeGuide
 * only clears the shown flag. The distance text is formatted, split into a leading number and the
 * rest, and then joined with the road-name text or the replacement text.
 */
package com.baidu.navisdk.pronavi.jmode.vm

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.StringUtils
import java.util.regex.Pattern

/**
 * 路口放大图
 */
class RGEnlargeMapViewVM : DataModel<PageLogicContext>() {

    /**
     * Mutable holder that is reused across posts, so observers receive the same object each time
     * rather than a snapshot.
     */
    class RGEnlargeMapShowModel {

        /** 是否显示放大图 */
        var isShowEnlarge = false

        /** 放大图进度 */
        private var progress = 0

        var turnIcon: Drawable? = null

        var distanceContent: String? = null

        var distanceUnitContent: String? = null

        override fun toString(): String {
            return "RGEnlargeMapShowModel(isShowEnlarge=$isShowEnlarge, progress=$progress, turnIcon=$turnIcon" +
                ", distanceContent=$distanceContent, distanceUnitContent=$distanceUnitContent)"
        }
    }

    private val showModel = RGEnlargeMapShowModel()
    private val showLiveData = MutableLiveData<RGEnlargeMapShowModel>()

    private fun postShowModel() {
        updateLiveData(showLiveData, showModel)
    }

    /**
     * 刷新放大图导航信息
     *
     * @param guideInfo      导航信息
     * @param isGpsNaviQuery 是否 gps 导航
     */
    fun updateEnlargeGuideInfo(guideInfo: Bundle?, isGpsNaviQuery: Boolean) {
        if (LogModule.PRO_NAV.isDebug) {
            LogModule.PRO_NAV.e("RGEnlargeMapViewVM",
                "updateEnlargeGuideInfo: $guideInfo, $isGpsNaviQuery")
        }
        // A null bundle returns early and leaves both the model and the live data unchanged,
        // including the shown flag.
        if (guideInfo == null) {
            return
        }
        if (!showModel.isShowEnlarge) {
            showModel.isShowEnlarge = true
        }

        // rem_dist uses getInt with no default, so a missing key counts as 0; the other keys fall
        // back to an empty string, null, false or 0.
        val roadName: String = guideInfo.getString("road_name", "")
        val replaceText = guideInfo.getString("replace_text", null)
        val remDist = guideInfo.getInt("rem_dist")
        val rasterType: String = guideInfo.getString("raster_type", "")
        val remainDistHide = guideInfo.getBoolean("remain_dist_hide", false)
        val resid = guideInfo.getInt("resid", 0)

        var viewTurnIcon: Drawable? = null
        // The icon is used only for the grid and common-window raster types, with a non-zero
        // resource that is not the via-point icon and no replacement text.
        if (("raster_grid" == rasterType || "common_window" == rasterType) && resid != 0
            && R.drawable.nsdk_drawable_rg_ic_turn_via_1 != resid && replaceText.isNullOrEmpty()) {
            viewTurnIcon = ViewUtils.getDrawable(resid)
        }
        // This runs on every update, so an icon left over from the previous update is cleared when
        // the current one does not qualify.
        showModel.turnIcon = viewTurnIcon

        val distance = StringBuilder()
        // The formatted distance is written into the builder, and the regex below splits it.
        StringUtils.formatDistance(remDist, StringUtils.Language.ZH, distance)

        var viewDistance: String? = null
        var viewDistanceUnit = ""
        try {
            // 将距离拆分为数字部分和单位部分
            val pattern = Pattern.compile("\\d+")
            val matcher = pattern.matcher(distance)
            // Only the first run of digits counts; for a string like "350米", end() is 3, which
            // gives "350" and "米".
            if (matcher.find()) {
                val number = matcher.end()
                // The split needs text after the digits, so a string made only of digits leaves
                // viewDistance null and the unit empty.
                if (number >= 0 && number < distance.length) {
                    viewDistance = distance.substring(0, number)
                    viewDistanceUnit = distance.substring(number)
                }
            }
        } catch (e: Exception) {
            if (LogModule.PRO_NAV.isDebug) {
                LogModule.PRO_NAV.e("RGEnlargeMapViewVM",
                    "updateEnlargeGuideInfo: $e")
            }
        }

        // Any replacement text overrides the parsed unit with the fixed suffix, whether or not the
        // split succeeded.
        if (!replaceText.isNullOrEmpty()) {
            viewDistanceUnit = "米后"
        }
        // remain_dist_hide takes effect only when both parts are non-empty; it then shows the
        // "now" string with no unit.
        if (!TextUtils.isEmpty(viewDistance) && !TextUtils.isEmpty(viewDistanceUnit) && remainDistHide) {
            viewDistance = ViewUtils.getString(R.string.nsdk_string_now)
            viewDistanceUnit = ""
        }
        var viewRoadName = ""
        // Only the street raster type adds road text: the "arrive" string followed by the road
        // name, or the "arrive" string alone when the name is empty.
        if ("raster_street" == rasterType) {
            viewRoadName =
                if (roadName.isNotEmpty()) "${ViewUtils.getString(R.string.nsdk_string_rg_arrive)}${roadName}" else ViewUtils.getString(
                    R.string.nsdk_string_rg_arrive)
        }

        if (LogModule.PRO_NAV.isDebug) {
            LogModule.PRO_NAV.e("RGEnlargeMapViewVM",
                "updateEnlargeGuideInfo: $viewDistance,$viewDistanceUnit,$viewRoadName,$replaceText")
        }
        showModel.distanceContent = viewDistance
        // The second line joins unit, road text and replacement text, with a null replacement
        // treated as empty; for example "米后", "" and a replacement X give "米后X".
        showModel.distanceUnitContent = "$viewDistanceUnit$viewRoadName${replaceText ?: ""}"

        if (LogModule.PRO_NAV.isDebug) {
            LogModule.PRO_NAV.e("RGEnlargeMapViewVM",
                "updateEnlargeGuideInfo: $showModel")
        }

        postShowModel()
    }

    /**
     * Posts only on a visible-to-hidden change, so repeated hides emit nothing, and the distance
     * and icon fields keep their last values.
     */
    fun hideEnlargeGuide() {
        if (showModel.isShowEnlarge) {
            showModel.isShowEnlarge = false
            postShowModel()
        }
    }


}

package com.baidu.navisdk.ui.routeguide.holder

import android.os.Bundle
import android.text.TextUtils
import com.baidu.navisdk.api.routeguide.guidance.data.GuidePanelData

/**
 * What the guidance page holds between its parts: the reason, type and source of the last route
 * calculation, the shown states of the reroute, offline-to-online and recommendation views, and
 * the exit (IC code and direction) a guide point leads to on a highway.
 */
object GuideHolderHelper {

    /** Shows debug texts in the panels (with logging on). */
    @JvmStatic
    var isDebug = false

    /** Why the page calculated the route last (14 a parking or charging destination). */
    @JvmStatic
    var routePlanReason = 0

    @JvmStatic
    var planType = 0

    /** The type of the last route calculation (17 to 19 come from a bound phone). */
    @JvmStatic
    var calcRouteType = 0

    /** Where the last calculation was asked from (1 the along-route recommendation). */
    @JvmStatic
    var calcSource = 0

    /** An entry tip waits to show. */
    @JvmStatic
    var pending = false

    @JvmStatic
    var offlineToOnlineShown = false

    /** A route recommendation shows. */
    @JvmStatic
    var isShowing = false

    /** Navigation has not begun yet (the page gets ready). */
    @get:JvmName("naviReady")
    @set:JvmName("naviReady")
    var isNaviReady = false

    var isReRouteVisible = false
        private set

    var isHolderVisible = true
        private set

    @JvmStatic
    fun getInstance(): GuideHolderHelper = this

    fun isNaviReady(): Boolean = isNaviReady

    fun setReRouteVisible(visible: Boolean) {
        isReRouteVisible = visible
    }

    fun setHolderVisible(visible: Boolean) {
        isHolderVisible = visible
    }

    /**
     * The highway exit the guide point [addDist, addDist + length) leads to: "id" its IC code,
     * "name" its directions; null when the panel data has no exit in that stretch.
     */
    @JvmStatic
    fun getBundle(addDist: Int, length: Int, data: GuidePanelData?): Bundle? {
        val highway = data?.highwayGuideData ?: return null
        val exitAddDist = highway.gpAddDist
        if (exitAddDist < 0 || exitAddDist < addDist || exitAddDist >= addDist + length) {
            return null
        }
        return exitBundle(data)
    }

    @JvmStatic
    fun buildGuideBundle(addDist: Int, length: Int, data: GuidePanelData?): Bundle? =
        getBundle(addDist, length, data)

    /** The exit of the panel's highway data, for the road [roadId] named [roadName]. */
    @JvmStatic
    fun getRoadInfoBundle(roadId: Int, roadName: String?, data: GuidePanelData?): Bundle? {
        if (data == null) {
            return null
        }
        val bundle = exitBundle(data) ?: return null
        if (!TextUtils.isEmpty(roadName)) {
            bundle.putString("road", roadName)
        }
        bundle.putInt("roadId", roadId)
        return bundle
    }

    private fun exitBundle(data: GuidePanelData): Bundle? {
        val highway = data.highwayGuideData
        val id = highway.exitIcCode
        val names = highway.exitDirectionNames
        if (TextUtils.isEmpty(id) && (names == null || names.isEmpty())) {
            return null
        }
        return Bundle().apply {
            putString("id", id)
            putString("name", names?.filter { !TextUtils.isEmpty(it) }?.joinToString(" "))
        }
    }
}

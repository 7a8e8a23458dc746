/*
 * Holds the display state for one guide panel: turn icon, distance number and unit, road, exit and
 * direction texts, loading hints, and flags for yawing and highway cruising. A caller calls
 * reset() to put every field back to its default and then sets only the fields its panel style
 * needs, so no value from an earlier update carries over. setLoadingHint lazily creates the nested
 * LoadingContent and overwrites both of its parts. toString prints a subset of the fields for
 * logging.
 */
package com.baidu.navisdk.pronavi.data.vm.routeguide.classic

import com.baidu.navisdk.api.routeguide.guidance.data.CrossGuideData

/**
 * Describe : 导航面板显示信息模型
 */
open class GuidePanelShowModel {

    /**
     * Each default here matches the field's initializer below. Clearing loadingContentData means
     * the next setLoadingHint allocates a fresh holder. indoorParkFloor goes back to an empty
     * string because the field is non-nullable.
     */
    open fun reset() {
        showGuidePanel = true
        guidePanelStyle = 0
        distanceUnit = null
        turnIconRes = 0
        directionContent = null
        gotoContent = null
        distance = null
        nextRoadName = null
        exitId = null
        exitDirectionName = null
        exitName = null
        isHighWayAlongMode = false
        isYawing = false
        turnKind = 0
        loadingShown = false
        loadingContent = null
        loadingContentData = null
        guideInfo = null
        indoorParkFloor = ""
    }

    /**
     * The text is labelled RGDefaultGuidePanelShowModel and leaves out exitName, loadingShown,
     * loadingContentData and guideInfo.
     */
    override fun toString(): String {
        return "RGDefaultGuidePanelShowModel(" +
                "isShowGuidePanel=$showGuidePanel, " +
                "guidePanelStyle=$guidePanelStyle, " +
                "turnIconRes=$turnIconRes, " +
                "distance=$distance, " +
                "distanceUnit=$distanceUnit, " +
                "nextRoadName=$nextRoadName, " +
                "exitId=$exitId, " +
                "exitDirectionName=$exitDirectionName, " +
                "gotoContent=$gotoContent, " +
                "directionContent=$directionContent, " +
                "turnKind=$turnKind, " +
                "indoorParkFloor='$indoorParkFloor', " +
                "isYawing=$isYawing, " +
                "isHighWayAlongMode=$isHighWayAlongMode, " +
                "loadingContent=$loadingContent" +
                ")"
    }

    /**
     * 加载中提示
     */
    @Suppress("unused")
    class LoadingContent{
        var prefix: String? = null
        var suffix: String? = null
    }

    /**
     * Reuses an existing holder instead of allocating one on each call. Both parts are always
     * replaced, so passing null clears that part.
     */
    fun setLoadingHint(prefix: String?, suffix: String?) {
        if (loadingContentData == null) {
            loadingContentData = LoadingContent()
        }
        loadingContentData?.apply {
            this.prefix = prefix
            this.suffix = suffix
        }
    }

    /**
     * 导航面板的显示/隐藏
     */
    var showGuidePanel = true

    var guidePanelStyle = 0

    var turnIconRes = 0

    /**
     * The number part of a formatted distance, kept as text; its unit is held separately in
     * distanceUnit so the two can be styled apart.
     */
    var distance: String? = null

    var distanceUnit: String? = null

    /**
     * 导航面板中段-道路或者出口名称
     */
    var nextRoadName: String? = null

    /**
     * 出口ID
     */
    var exitId: String? = null

    /**
     * 导航面板中段-出口方向名称
     */
    var exitDirectionName: String? = null

    /**
     * 导航面板中段-“往”、“经”
     */
    var gotoContent: String? = null

    /**
     * 导航面板中段-方向名称
     */
    var directionContent: String? = null

    /**
     * 拐弯转向类型
     */
    var turnKind = 0

    /**
     * 是否在绕路中
     */
    var isYawing = false

    /**
     * 是否在高速巡航中
     */
    var isHighWayAlongMode = false

    /**
     * 导航面板中段-加载中提示文案
     */
    var loadingContent: String? = null
    var loadingContentData: LoadingContent? = null
    var loadingShown = false

    /**
     * 引导信息
     */
    var guideInfo: CrossGuideData? = null

    /**
     * 导航面板中段-出口名称
     */
    var exitName: String? = null

    /**
     * 当前停车场楼层
     */
    var indoorParkFloor: String = ""
}

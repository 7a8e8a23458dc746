/*
 * Lays out a tunnel progress bar and publishes it through two live streams: a static panel layout
 * with each guidance point's position as a fraction of the track, and a per-update state with
 * bubble text, size and alpha. onStart feeds the panel stream from TunnelModel, where tunnel info
 * rebuilds the layout through handleTunnelInfo and then refreshes state through handleAddDist,
 * while status updates only refresh state. handleAddDist reads the tunnelLength, startDistance,
 * percentRange and tunnelPoints fields that handleTunnelInfo writes, so a layout must exist before
 * state is meaningful. A tunnel state of 0 clears all fields and posts null to both streams. Every
 * ratio is a pixel dimension divided by the track width, which is the available width minus twice
 * the panel padding.
 */
package com.baidu.navisdk.pronavi.data.vm

import com.baidu.navisdk.api.routeguide.tunnel.data.TunnelData
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.TunnelModel
import com.baidu.navisdk.pronavi.data.vm.tunnel.TunnelDynamicShowModel
import com.baidu.navisdk.pronavi.data.vm.tunnel.TunnelDynamicShowModel.PointDynamicData
import com.baidu.navisdk.pronavi.data.vm.tunnel.TunnelShowModel
import com.baidu.navisdk.pronavi.data.vm.tunnel.TunnelShowModel.TunnelPointInfo
import com.baidu.navisdk.pronavi.util.PanelDimens
import com.baidu.navisdk.ui.routeguide.utils.RouteGuideUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils

class TunnelViewModel : ProNaviIndoorParkModel() {

    /**
     * Distance span of the current tunnel in the same units as addDist, end minus start; while it
     * is 0, handleAddDist reports a car percent of 0.
     */
    private var tunnelLength = 0
    private var startDistance = 0
    private var endDistance = 0
    /**
     * Layout points in display order: in-tunnel divergences, then the exit, then the optional
     * entry point that follows the tunnel; set to null by handleExitTunnel.
     */
    private var tunnelPoints: ArrayList<TunnelPointInfo>? = null
    /**
     * Assigned only when the tunnel has a following entry point, and reset to 0 on exit.
     */
    private var entryPercent = 0f
    /**
     * Fraction of the track available to the exit and the points before it; the car percent is
     * scaled by it, and handleExitTunnel sets it to 0.
     */
    private var percentRange = 1.0f
    /**
     * Acts as a mediator fed by TunnelModel sources, and also receives the layout that
     * handleTunnelInfo builds.
     */
    private val panelLiveData: ListenableMutableLiveData<TunnelShowModel> by lazy {
        ListenableMutableLiveData()
    }
    private val uiStateLiveData: SafeLiveData<TunnelDynamicShowModel> by lazy {
        SafeLiveData()
    }


    override fun onStart() {
        super.onStart()
        uiContext?.orientation
        val pageUi = uiContext ?: return
        val tunnelModel : TunnelModel =
            pageUi.getLogicModel(TunnelModel::class.java) ?:
            return
        // Each tunnel info update either clears the panel or rebuilds the layout and then the
        // dynamic state from the car position it carries.
        panelLiveData.addSource(tunnelModel.tunnelInfoLiveData
        ) { tunnelInfo ->
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(TAG, "tunnelInfoUpdate: $tunnelInfo")
                LogModule.PRO_NAV.log(
                    TAG,
                    "getMinPointDisPercent: " + getMinPointRatio()
                )
            }
            if (tunnelInfo.state == 0) {
                handleExitTunnel()
            } else {
                handleTunnelInfo(tunnelInfo)
                // Runs after the layout rebuild so that handleAddDist reads the new tunnelPoints
                // and percentRange.
                handleAddDist(tunnelInfo.carLogoAddDist)
            }
        }
        // Status updates carry only the car's distance, so they refresh bubble state without
        // moving any point.
        panelLiveData.addSource(tunnelModel.statusLiveData
        ) { addDist -> handleAddDist(addDist) }
    }


    /**
     * Places each point by its share of the tunnel length, then spreads out points that would sit
     * closer than the minimum gap, shifting earlier points left when needed.
     */
    private fun handleTunnelInfo(tunnelInfo: TunnelData) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "handleTunnelInfoUpdate: $tunnelInfo")
        }
        tunnelLength = tunnelInfo.endAddDist - tunnelInfo.startAddDist
        startDistance = tunnelInfo.startAddDist
        endDistance = tunnelInfo.endAddDist

        // Final placed fractions, index-aligned with pointInfoList; getPointStartPercent reads the
        // previous point from here.
        val uiPercentList = ArrayList<Float>()
        val uuiPercentList = ArrayList<Float>()

        val pointInfoList = ArrayList<TunnelPointInfo>()

        //获取最后一个divergence判断是否有入点
        val lastDivergenceData = if (tunnelInfo.divergenceDataList.isNotEmpty()) {
            tunnelInfo.divergenceDataList.last()  //最后一个元素是隧道外图标时
        } else {
            TunnelData.DivergenceData(
                true,
                0,
                "",
                0
            )
        }
        // When the last divergence lies outside the tunnel, it becomes the entry point, drawn at
        // the far end past the exit.
        val enableBeginPoint = !lastDivergenceData.isInTunnel  //最后一个是表示在隧道外
        val inPointInfo = TunnelPointInfo(false, false)
        //如果有入点。 在界面百分比范围内的1-压缩/拉伸 区域 再减去末端固定点
        if (enableBeginPoint) {
            inPointInfo.progress = 1 - getMinEndPaddingRatio()
            entryPercent = inPointInfo.progress
        }
        val lastDivergenceDataPercent = createPointState(lastDivergenceData, entryPercent, false) //如果enableBeginPoint 不需要后面再更新保存

        //进度条界面显示可用百分比
        percentRange = getPercentRange(enableBeginPoint)


        // The exit always sits at percentRange; isLast makes its addDist the tunnel end, even for
        // the synthesized data.
        val exitPointInfo: TunnelPointInfo = if (tunnelInfo.exitData != null) {
            createPointState(tunnelInfo.exitData!!, percentRange, true)
        } else {
            val exitData = TunnelData.DivergenceData(true, endDistance, "", -1)
            createPointState(exitData, percentRange, true)
        }

        //从头开始依次按压缩/拉伸计算位置
        val pList = tunnelInfo.divergenceDataList.size
        // The entry point is the list's last element, so it is kept out of the proportional loop.
        val range = if (enableBeginPoint) pList - 1 else pList
        for (i in 0 until range) {
            val tunnelPointData = tunnelInfo.divergenceDataList[i]
            //计算每个divergence 在界面上的百分比
            val uiPercent =
                (tunnelPointData.addDist - startDistance).toFloat() / tunnelLength.toFloat()
            uuiPercentList.add(uiPercent)
            var nextPercent = uiPercent * percentRange
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(
                    TAG,
                    "handleTunnelInfoUpdate: $uiPercent $percentRange ${
                        getPointStartPercent(
                            i,
                            uiPercentList
                        )
                    }"
                )
            }
            //小于最小距离需要进行压缩
            if (isPointTooClose(nextPercent, percentRange, getPointStartPercent(i, uiPercentList))) {
                val newPercent =
                    getClampedPercent(nextPercent, percentRange, getPointStartPercent(i, uiPercentList))
                // A clamped value of -1 means neither gap can be met by moving only this point.
                if (newPercent > 0) {
                    nextPercent = newPercent
                } else {
                    var compressResult = false
                    var startIndex = i - 1
                    //开始向前，需要拉伸/压缩几个点
                    while (!compressResult && startIndex >= 0) {
                        //考虑共用左右压缩可用空间
                        //压缩后 可以满足压缩无需再向前压缩
                        var remainPercent =
                            percentRange - uiPercentList[startIndex] - (i - startIndex + 1) * 2 * getMinPointRatio()
                        if (remainPercent > 0) {
                            compressResult = true
                        } else {
                            //根据可用空间进行压缩
                            remainPercent =
                                uiPercentList[startIndex] - getPointStartPercent(
                                    startIndex,
                                    uiPercentList
                                ) - getMinPointRatio()
                        }
                        //剩余控件用来压缩
                        nextPercent -= remainPercent
                        //需要压缩的点向前压缩
                        for (x in startIndex until i) {
                            // Points from startIndex up to i-1 and the current point all move left
                            // by the same amount, and pointInfoList is kept in step with
                            // uiPercentList.
                            uiPercentList[x] = uiPercentList[x] - remainPercent
                            pointInfoList[x].progress = uiPercentList[x]
                        }
                        startIndex--
                    }

                    //一直往前也无法满足距离,则只能放在中间
                    if (!compressResult) {
                        // Example: previous point at 0.7 with range 0.85 gives 0.775.
                        nextPercent = getPointStartPercent(i, uiPercentList) +
                                (percentRange - getPointStartPercent(i, uiPercentList)) / 2
                    }
                }

            }

            // Appended before the next iteration, because that iteration reads it as its
            // predecessor.
            uiPercentList.add(nextPercent)
            pointInfoList.add(createPointState(tunnelPointData, nextPercent))
        }
        pointInfoList.add(exitPointInfo)
        if (enableBeginPoint) pointInfoList.add(lastDivergenceDataPercent)
        tunnelPoints = pointInfoList
        val tunnelData = TunnelShowModel()
        tunnelData.hasOutPoint = enableBeginPoint
        tunnelData.pointShowList.addAll(tunnelPoints!!)
        // This field receives the track's pixel width, not an index.
        tunnelData.currentIndex = getAvailableWidth() - getPanelPadding() * 2
        panelLiveData.setValue(tunnelData)
    }

    /**
     * When isLast is true, addDist is forced to the tunnel end whatever the data holds.
     */
    fun createPointState(
        tunnelPointData: TunnelData.DivergenceData, percent: Float,
        isLast: Boolean = false
    ): TunnelPointInfo {
        val pointInfo = TunnelPointInfo()
        pointInfo.isInTunnel = tunnelPointData.isInTunnel
        pointInfo.iconId = tunnelPointData.iconId
        pointInfo.progress = percent
        pointInfo.isEnd = isLast
        pointInfo.addDist =
            if (isLast) startDistance + tunnelLength else tunnelPointData.addDist
        return pointInfo
    }


    /**
     * If the gap to the previous point is enough, the point must be too near the end, so it snaps
     * to percentRange minus one gap; else it is placed one gap after the previous point. Example:
     * gap 0.05, previous 0.3, percent 0.32 gives 0.35.
     */
    fun getClampedPercent(percent: Float, range: Float, preDis: Float): Float {
        if (percent - preDis > getMinPointRatio()) {//可以满足与前端的距离
            return percentRange - getMinPointRatio()
        } else if (range - percent > getMinPointRatio()) { //可以满足与后端的距离
            return getMinPointRatio() + preDis
        }
        //无法满足前后均满足
        return -1.0f
    }

    /**
     * True when the gap to preDis or the gap to range is below the minimum point gap.
     */
    fun isPointTooClose(percent: Float, range: Float, preDis: Float): Boolean {
        if (percent - preDis < getMinPointRatio()) {
            return true
        } else if (range - percent < getMinPointRatio()) {
            return true
        }
        return false
    }


    fun getPercentRange(enableBeginPoint: Boolean): Float {
        return if (enableBeginPoint) 1 - getMinEndPaddingRatio() - getEndOutPointRatio() else 1.0f - getMinStartPaddingRatio()
    }

    /**
     * Only a landscape screen with VM mapping enabled uses the icar dimension. If the track width
     * is 0, the float division gives infinity or NaN.
     */
    fun getEndOutPointRatio(): Float {
        val total = getAvailableWidth() - getPanelPadding() * 2
        val disEx =
            if (uiContext?.isVmMappingEnabled == true) {
                if (uiContext?.isPortrait != true) {
                    JarUtils.getResources()
                        .getDimensionPixelOffset(R.dimen.nsdk_icar_tunnel_guide_end_out_point_dis)
                } else {
                    JarUtils.getResources()
                        .getDimensionPixelOffset(R.dimen.nsdk_rg_tunnel_guide_end_out_point_dis)
                }
            } else {
                JarUtils.getResources()
                    .getDimensionPixelOffset(R.dimen.nsdk_rg_tunnel_guide_end_out_point_dis)
            }.toFloat()

        return disEx / total
    }

    /**
     * Minimum spacing between adjacent points as a track fraction; it uses the same dimension
     * choice as the other ratio getters.
     */
    fun getMinPointRatio(): Float {
        val total: Int = getAvailableWidth() - getPanelPadding() * 2
        val minPointDis =
            if (uiContext?.isVmMappingEnabled == true) {
                if (uiContext?.isPortrait != true) {
                    JarUtils.getResources()
                        .getDimensionPixelOffset(R.dimen.nsdk_icar_tunnel_guide_point_min_dis)
                } else {
                    JarUtils.getResources()
                        .getDimensionPixelOffset(R.dimen.nsdk_rg_tunnel_guide_point_min_dis)
                }
            } else {
                JarUtils.getResources()
                    .getDimensionPixelOffset(R.dimen.nsdk_rg_tunnel_guide_point_min_dis)
            }.toFloat()

        return minPointDis / total
    }

    fun getMinEndPaddingRatio(): Float {
        val total: Int = getAvailableWidth() - getPanelPadding() * 2
        val paddingEnd =
            if (uiContext?.isVmMappingEnabled == true) {
                if (uiContext?.isPortrait != true) {
                    JarUtils.getResources()
                        .getDimensionPixelOffset(R.dimen.nsdk_icar_tunnel_guide_point_min_end_padding)
                } else {
                    JarUtils.getResources()
                        .getDimensionPixelOffset(R.dimen.nsdk_rg_tunnel_guide_point_min_end_padding)
                }
            } else {
                JarUtils.getResources()
                    .getDimensionPixelOffset(R.dimen.nsdk_rg_tunnel_guide_point_min_end_padding)
            }.toFloat()
        return paddingEnd / total
    }

    fun getMinStartPaddingRatio(): Float {
        val total: Int = getAvailableWidth() - getPanelPadding() * 2
        val paddingStart =
            if (uiContext?.isVmMappingEnabled == true) {
                if (uiContext?.isPortrait != true) {
                    JarUtils.getResources()
                        .getDimensionPixelOffset(R.dimen.nsdk_icar_tunnel_guide_point_min_start_padding)
                } else {
                    JarUtils.getResources()
                        .getDimensionPixelOffset(R.dimen.nsdk_rg_tunnel_guide_point_min_start_padding)
                }
            } else {
                JarUtils.getResources()
                    .getDimensionPixelOffset(R.dimen.nsdk_rg_tunnel_guide_point_min_start_padding)
            }.toFloat()
        return paddingStart / total
    }

    /**
     * Portrait uses the horizontal panel padding, landscape with VM mapping uses none, and other
     * landscape layouts use the panel's left shadow width.
     */
    fun getPanelPadding(): Int {
        return if (uiContext?.isPortrait == true) {
            JarUtils.getResources()
                .getDimensionPixelOffset(R.dimen.nsdk_rg_tunnel_guide_panel_padding_h)
        } else if ( uiContext?.isVmMappingEnabled == true) {
            0
        } else {
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_guide_panel_shadow_left)
        }
    }

    /**
     * Portrait measures along the view height, which is 0 without a uiContext. Landscape takes a
     * fixed width with VM mapping, or otherwise a value queried from the guide panel group, with a
     * default when the query returns null.
     */
    private fun getAvailableWidth(): Int {
        var availableWidth: Int
        var isFsrScreen = false
        if (uiContext?.isPortrait == true) {
            availableWidth = uiContext?.viewHeight ?: 0
        } else {
            isFsrScreen =
                uiContext?.isVmMappingEnabled == true
            if (isFsrScreen) {
                availableWidth =
                    JarUtils.getResources().getDimensionPixelOffset(PanelDimens.INSTANCE.landViewWidth)
            } else {
                availableWidth = uiContext?.queryComponentInt("RGGuidePanelGroupComponent", 10001)?:RouteGuideUtils.defaultAvailableWidth()
            }
        }
        return availableWidth
    }

    /**
     * handleAddDist passes isBigBubble as isInTunnel and isNear as isChinese. Big bubbles pick
     * between a text size and a distance size by that flag; all others use the small exit bubble
     * size.
     */
    fun getBubbleSize(isInTunnel: Boolean, isChinese: Boolean): Float {
        val pixel = if (isInTunnel) {
            if (uiContext?.isVmMappingEnabled == true) {
                if (uiContext?.isPortrait != true){
                    JarUtils.getResources()
                        .getDimensionPixelOffset(if (isChinese)R.dimen.nsdk_icar_tunnel_guide_bubble_chinese_size else R.dimen.nsdk_icar_tunnel_guide_bubble_mile_size)
                } else {
                    JarUtils.getResources()
                        .getDimensionPixelOffset(if (isChinese)R.dimen.nsdk_tunnel_guide_bubble_chinese_size else R.dimen.nsdk_tunnel_guide_bubble_remain_dist_text_size)
                }

            } else {
                JarUtils.getResources()
                    .getDimensionPixelOffset(if (isChinese)R.dimen.nsdk_tunnel_guide_bubble_chinese_size else R.dimen.nsdk_tunnel_guide_bubble_remain_dist_text_size)
            }


        } else {
            if (uiContext?.isVmMappingEnabled == true) {
                if (uiContext?.isPortrait != true) {
                    JarUtils.getResources()
                        .getDimensionPixelOffset(R.dimen.nsdk_icar_tunnel_guide_exit_small_bubble_size)
                } else {
                    JarUtils.getResources()
                        .getDimensionPixelOffset(R.dimen.nsdk_tunnel_guide_exit_small_bubble_size)
                }
            } else {
                JarUtils.getResources()
                    .getDimensionPixelOffset(R.dimen.nsdk_tunnel_guide_exit_small_bubble_size)
            }
        }
        return pixel.toFloat()
    }

    /**
     * Reapplies the model's current tunnel info through the same dispatch as onStart, so the
     * ratios are recomputed for the new dimensions; nothing happens when there is no info.
     */
    fun onConfigurationChanged(newConfig: Int) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "onConfigurationChanged: $newConfig")
        }
        val tunnelInfo =
            uiContext?.getLogicModel(TunnelModel::class.java)?.tunnelInfo
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(
                TAG,
                "onConfigurationChanged state: " + tunnelInfo?.toString()
            )
        }
        if (tunnelInfo != null) {
            if (tunnelInfo.state == 0) {
                handleExitTunnel()
            } else {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(
                        TAG, "onConfigurationChanged divergenceDataList.size: " +
                                if (tunnelInfo.divergenceDataList.isNotEmpty()) tunnelInfo.divergenceDataList.size.toString() else "null"
                    )
                }
                handleTunnelInfo(tunnelInfo)
                handleAddDist(tunnelInfo.carLogoAddDist)
            }
        }
    }

    /**
     * Example of the car percent: start 1000, length 2000, addDis 1500, range 0.85 gives 0.2125. A
     * car before the start, or no tunnel, gives 0.
     */
    private fun handleAddDist(addDis: Int) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "handleAddDistUpdate: $addDis")
        }
        val tunnelDynamicData = TunnelDynamicShowModel()
        val percent = if (tunnelLength > 0 && addDis - startDistance > 0) {
            (addDis - startDistance).toFloat() * 1.0f / tunnelLength.toFloat() * percentRange
        } else {
            0f
        }
        //入点 车点移动
        tunnelDynamicData.addDist = addDis
        tunnelDynamicData.addDistPercent = percent
        //大泡->小泡1->小泡2
        val pointCount = tunnelPoints?.size ?: 0
        var bigBubbleScan = false
        // Builds one state entry per layout point in order, so pointDynamicDataList indices match
        // tunnelPoints.
        for (i in 0 until pointCount) {
            val pointDynamicData = PointDynamicData()
            val floatEndDis = 324
            val floatOtherDis = 124
            val tunnelPointInfo =  tunnelPoints?.getOrNull(i)?:continue
            val remainDis = tunnelPointInfo.addDist - addDis

            pointDynamicData.remainDist = formatDistance(
                tunnelPointInfo.addDist - addDis, tunnelPointInfo.isEnd
            )

            // The thresholds match formatDistance: remainDis 124 rounds to 100 and 324 rounds to
            // 300, where text replaces the number, so no unit is shown. Likewise 975 rounds to
            // 1000 and is shown as "1" km.
            pointDynamicData.remainDistUnit =
                if (remainDis <= floatOtherDis || (remainDis <= floatEndDis && tunnelPointInfo.isEnd)) {
                    ""
                } else {
                    if (remainDis < 975) "m" else "km"
                }

            pointDynamicData.isPast = tunnelPointInfo.addDist <= addDis
            // A passed point clears the scan flag, so the first later in-tunnel point that is not
            // passed, or is the end, becomes the big bubble.
            if (pointDynamicData.isPast) bigBubbleScan = false
            if (!bigBubbleScan && (!pointDynamicData.isPast || tunnelPointInfo.isEnd) &&
                tunnelPointInfo.isInTunnel
            ) {
                pointDynamicData.isBigBubble = true
                bigBubbleScan = true
            } else {
                pointDynamicData.isBigBubble = false
            }

            // The exit counts as near within 324, even after it is passed; other points count as
            // near only within 124 and while still ahead.
            if (!tunnelPointInfo.isEnd) {
                pointDynamicData.isNear =
                    (remainDis <= floatOtherDis || pointDynamicData.remainDistUnit.isEmpty()) && !pointDynamicData.isPast && tunnelPointInfo.isInTunnel
            } else {
                pointDynamicData.isNear =
                    (remainDis <= floatEndDis || pointDynamicData.remainDistUnit.isEmpty()) && tunnelPointInfo.isInTunnel
            }

            pointDynamicData.alpha = if (pointDynamicData.isBigBubble || tunnelPointInfo.isEnd) {
                PANEL_POINT_BUBBLE_ALPHA_100
            } else {
                // An outside point right after a big bubble stays fully opaque only when that
                // bubble is the exit, which is the entry-point case.
                if ((i >= 1) && !tunnelPointInfo.isInTunnel && tunnelDynamicData.pointDynamicDataList[i - 1].isBigBubble) {
                    if (tunnelPoints?.getOrNull(i - 1)?.isEnd == true) PANEL_POINT_BUBBLE_ALPHA_100 else PANEL_POINT_BUBBLE_ALPHA_UNAVAILABLE
                } else {
                    PANEL_POINT_BUBBLE_ALPHA_UNAVAILABLE
                }
            }

            pointDynamicData.textSize =  getBubbleSize(
                pointDynamicData.isBigBubble,
                pointDynamicData.isNear
            )

            tunnelDynamicData.pointDynamicDataList.add(pointDynamicData)
        }
        uiStateLiveData.value = tunnelDynamicData
    }

    /**
     * From 10000 up, whole kilometres are truncated (12345 gives "12"). From 1000, one rounded
     * decimal is shown and a trailing .0 is dropped (1950 gives "2", 1234 gives "1.2"). Below
     * that, the value rounds to 50 m, with half rounding up.
     */
    fun formatDistance(remainDis: Int, isEnd: Boolean): String {
        if (remainDis >= 10 * 1000) {
            return "" + (remainDis / 1000)
        } else if (remainDis >= 1000) { //  1 km
            val value = Math.round((remainDis / 1000.0).toFloat() * 10 * 1) / 10.0f
            val tempValue = value.toInt()
            return if (tempValue.toFloat() == value) {
                String.format("%d", tempValue)
            } else {
                String.format("%.1f", value)
            }
        } else {
            //50m为单位
            val value = (((remainDis + 25) / 50 * 50)) //四舍五入结果
            if (value == 1000) {
                return "1"
            } else if (value <= 300 && isEnd) {
                return "即将驶出"
            } else if (value <= 100) {
                return "临近路口"
            }
            return "" + value
        }
    }

    /**
     * Zeroes the layout fields and posts null to both streams; both are repopulated only when new
     * tunnel info arrives.
     */
    fun handleExitTunnel() {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "handleExitTunnel exit")
        }
        tunnelLength = 0
        startDistance = 0
        endDistance = 0
        tunnelPoints = null
        entryPercent = 0f
        percentRange = 0f

        panelLiveData.value = null
        uiStateLiveData.value = null
    }


    fun getUiState(): SafeLiveData<TunnelDynamicShowModel> {
        return uiStateLiveData
    }

    fun getPanelState(): ListenableMutableLiveData<TunnelShowModel> {
        return panelLiveData
    }

    /**
     * For the first point, the virtual predecessor sits one gap before the start padding, so the
     * gap check keeps it at least the start padding from 0. Example: padding 0.08 and gap 0.05
     * give 0.03.
     */
    fun getPointStartPercent(index: Int, pointPercentList: List<Float>): Float {
        if (index == 0) {
            return getMinStartPaddingRatio() - getMinPointRatio()
        }
        return pointPercentList[index - 1]
    }



    companion object {
        private const val TAG = "RGTunnelVM"
        /**
         * Opacity for big bubbles, the exit, and the entry point that follows an exit big bubble;
         * all other points use the dimmed value.
         */
        private const val PANEL_POINT_BUBBLE_ALPHA_100 = 1.0f
        private const val PANEL_POINT_BUBBLE_ALPHA_UNAVAILABLE = 0.5f
    }
}

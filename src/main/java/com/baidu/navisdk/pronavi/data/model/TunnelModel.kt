/*
 * Turns tunnel guidance Bundles into a single TunnelData snapshot and republishes it.
 * updateTunnelInfo sets the state, then either resets the snapshot or clears it and re-parses. It
 * resets zero-length tunnels and then sets the same mutated instance on tunnelInfoLiveData.
 */
package com.baidu.navisdk.pronavi.data.model

import android.os.Bundle
import com.baidu.navisdk.api.routeguide.tunnel.data.TunnelData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.util.common.LogModule

/**
 * 隧道控件数据模型
 */
class TunnelModel : DataModel<PageLogicContext>() {

    /**
     * 隧道数据信息
     */
    var tunnelInfo: TunnelData = TunnelData()
    private val tunnelInfoLiveDataLazy: Lazy<SafeLiveData<TunnelData>> = lazy { SafeLiveData<TunnelData>() }
    val tunnelInfoLiveData: SafeLiveData<TunnelData> by tunnelInfoLiveDataLazy

    /**
     * 隧道状态
     */
    private val statusLiveDataLazy: Lazy<SafeLiveData<Int>> = lazy { SafeLiveData<Int>() }
    val statusLiveData: SafeLiveData<Int> by statusLiveDataLazy

    /**
     * @param b Bundle
     * @param getImageId 根据图片名称获取资源
     */
    private fun parseTunnelInfo(b: Bundle, getImageId: ((imageName: String) -> Int)?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGTunnelModel", "parseTunnelInfo: $b")
        }
        if (b.isEmpty) {
            return
        }
        tunnelInfo.carLogoAddDist = b.getInt("carLogoAddDist")
        tunnelInfo.startAddDist = b.getInt("startAddDist")
        tunnelInfo.endAddDist = b.getInt("endAddDist")
        tunnelInfo.state = b.getInt("curStatus")
        // Missing keys read as 0. For example, start 1000 and end 1800 give a length of 800.
        tunnelInfo.tunnelLength = tunnelInfo.endAddDist - tunnelInfo.startAddDist
        // Sets the default exit marker at the tunnel end with no icon. A divergence exactly at
        // endAddDist replaces it below.
        tunnelInfo.exitData = TunnelData.DivergenceData(true, tunnelInfo.endAddDist, "", -1)

        // 解析岔路数据
        if(b.containsKey("gpDataArrKey")) {
            val dataArr = b.getParcelableArray("gpDataArrKey") as? Array<Bundle?>
            // 构造岔路对象列表
            if (dataArr.isNullOrEmpty()) {
                // With no array, the list stays empty, because the caller cleared it, and the exit
                // marker keeps its default.
                return
            }
            for (item in dataArr) {
                if (item == null) {
                    continue
                }
                // 上一个岔路不在隧道内时，丢弃后续数据
                val divergence = tunnelInfo.divergenceDataList.getOrNull(tunnelInfo.divergenceDataList.size - 1)
                // Only kept entries count here, so once an outside divergence is kept, every later
                // item is skipped. For example, with items at 2000 (outside) and then 2100, only
                // 2000 is kept.
                if (divergence != null && !divergence.isInTunnel) {
                    continue
                }
                // 如果有定义图标名，还需要找图标ID
                val iconName = item.getString("iconName")
                // Without a name or a resolver the id is 0, which the next filter discards, so
                // nothing is kept when getImageId is null.
                val iconId = if (iconName.isNullOrEmpty() || getImageId == null) {
                    0
                } else {
                    getImageId(iconName)
                }
                val divergenceData = TunnelData.DivergenceData(item.getBoolean("isInTunnel"), item.getInt("gpAddDist"), iconName, iconId)
                // 过滤隧道起点之前以及未定义图标的岔路数据
                if (divergenceData.addDist <= tunnelInfo.startAddDist || divergenceData.iconId == 0) {
                    continue
                }
                // 岔路位于隧道出口时，更新出口数据
                if (divergenceData.addDist == tunnelInfo.endAddDist) {
                    // With an end of 1800, an item at 1800 becomes the exit marker instead of a
                    // list entry.
                    tunnelInfo.exitData = TunnelData.DivergenceData(true, divergenceData.addDist, divergenceData.iconName, divergenceData.iconId)
                    continue
                }
                tunnelInfo.divergenceDataList.add(divergenceData)
            }
        }
    }

    /**
     * @param b Bundle
     * @param status 0.关闭隧道显示；其他.打开隧道显示
     * @param getImageId 根据图片名称获取资源
     */
    fun updateTunnelInfo(b: Bundle?, status: Int, getImageId: ((imageName: String) -> Int)?) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGTunnelModel", "updateTunnelInfo: $b, $status")
        }
        tunnelInfo.state = status
        if (status == 0) {
            tunnelInfo.reset()
        } else {
            // The list is rebuilt on every call. An empty Bundle keeps state as status, while a
            // non-empty one overwrites state with curStatus.
            tunnelInfo.divergenceDataList.clear()
            if (b != null) {
                parseTunnelInfo(b, getImageId)
            }
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGTunnelModel", "updateTunnelInfo: $tunnelInfo")
        }
        if (tunnelInfo.isZeroLengthTunnel) {
            tunnelInfo.reset()
        }
        // Observers receive the same object that later calls mutate.
        tunnelInfoLiveDataLazy.value.value = tunnelInfo
    }

    /**
     * 状态是否为进隧道状态
     */
    fun isInTunnel(): Boolean {
        // Returns true for any non-zero state, whether it came from status or from curStatus.
        return tunnelInfo.state != 0
    }

}

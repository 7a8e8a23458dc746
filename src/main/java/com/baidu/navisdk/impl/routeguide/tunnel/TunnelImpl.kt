/*
 * Keeps one mutable TunnelData describing the tunnel ahead and pushes it to listeners on each id
 * 4538 message. handleMessage branches on arg1. A value of 0 only notifies with the current data.
 * A value of 1 fetches a full tunnel bundle from JNIGuidanceControl, or builds debug sample data,
 * rebuilds TunnelData through updateTunnelInfo and parseTunnelInfo, then notifies. A value of 2
 * refreshes just the car position while the tunnel is active. initialize must run first, because
 * tunnelData is created there and every write goes through a safe call that does nothing while it
 * is null.
 */
package com.baidu.navisdk.impl.routeguide.tunnel

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.routeguide.tunnel.data.TunnelData
import com.baidu.navisdk.api.routeguide.tunnel.interfaces.TunnelInfoListener
import com.baidu.navisdk.api.routeguide.tunnel.interfaces.TunnelListener
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.impl.base.rgmsg.RgMessageHandler
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.util.common.LogModule
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 导航隧道能力实现
 */
@Instance
class TunnelImpl : RgMessageHandler(), TunnelListener {

    /**
     * Cleared by release. addInfoListener skips a listener that is already present.
     */
    private val listeners: CopyOnWriteArrayList<TunnelInfoListener> = CopyOnWriteArrayList()

    // 隧道实体，记录当前的隧道状态
    private var tunnelData: TunnelData? = null

    override fun addInfoListener(listener: TunnelInfoListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun getMessageIds(): IntArray {
        return intArrayOf(4538)
    }

    override fun initialize() {
        // The interface's default init runs first, then a fresh TunnelData replaces any previous
        // state on each call.
        TunnelListener.DefaultImpls.init(this)
        tunnelData = TunnelData()
    }


    private fun parseTunnelInfo(bundle: Bundle) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("BNTunnelImpl", "parseTunnelInfo: $bundle")
        }

        // An empty bundle leaves every field as it was, apart from the state and the cleared
        // branch list that updateTunnelInfo already set before calling here.
        if (bundle.isEmpty) {
            return
        }

        // Missing keys read as 0, and curStatus overwrites the state that updateTunnelInfo just
        // stored from arg1.
        tunnelData?.carLogoAddDist = bundle.getInt("carLogoAddDist", 0)
        tunnelData?.startAddDist = bundle.getInt("startAddDist", 0)
        tunnelData?.endAddDist = bundle.getInt("endAddDist", 0)
        tunnelData?.state = bundle.getInt("curStatus", 0)

        tunnelData?.let {
            // tunnelLength is endAddDist minus startAddDist. For example, start 1000 and end 6000
            // give 5000.
            it.tunnelLength = it.endAddDist - it.startAddDist
            // 起点距离参与长度计算
            tunnelData?.startAddDist!!
        }

        // 隧道出口信息
        tunnelData?.let {
            // By default the exit sits at the tunnel end distance with no icon name. A branch
            // found at exactly that distance below replaces it.
            val endAddDist = it.endAddDist
            it.exitData = TunnelData.DivergenceData(
                true,
                endAddDist,
                "",
                -1
            )
        }


        // Without this key, branch parsing is skipped and divergenceDataList stays empty, as
        // updateTunnelInfo cleared it.
        if (bundle.containsKey("gpDataArrKey")) {
            val gpArrParcelable = bundle.getParcelableArray("gpDataArrKey")
            val gpDataArr = gpArrParcelable as? Array<Bundle>
            if (!gpDataArr.isNullOrEmpty()) {
                for (gpBundle in gpDataArr) {
                    // Null slots are skipped; createTestData, for one, leaves its fifth slot null.
                    if (gpBundle == null) {
                        continue
                    }
                    // Once the last appended branch lies outside the tunnel, every later entry is
                    // dropped, so at most one outside branch is appended per parse.
                    val last =
                        tunnelData?.divergenceDataList?.getOrNull((tunnelData?.divergenceDataList?.size ?: 0) - 1)
                    if (last != null && !last.isInTunnel) {
                        continue
                    }

                    // 添加分叉口数据到列表中
                    val iconName = gpBundle.getString("iconName")
                    // name ends up as the icon name of the last entry that reached this point,
                    // even if that entry is then filtered out below.
                    tunnelData?.name = iconName
                    val divergenceData = TunnelData.DivergenceData(
                        gpBundle.getBoolean("isInTunnel"),
                        gpBundle.getInt("gpAddDist"),
                        iconName,
                        -1
                    )

                    val startAddDist = tunnelData?.startAddDist ?: 0
                    val endAddDist = tunnelData?.endAddDist ?: 0
                    // Branches at or before the tunnel start are ignored, and a kept branch also
                    // needs a non-zero iconId. With start 1000 and end 6000, a branch at 6000
                    // becomes the exit and one at 3000 joins the list.
                    if (divergenceData.addDist > startAddDist && divergenceData.iconId != 0) {
                        if (divergenceData.addDist == endAddDist) {
                            tunnelData?.exitData = TunnelData.DivergenceData(
                                true,
                                divergenceData.addDist,
                                divergenceData.iconName,
                                divergenceData.iconId
                            )
                        } else {
                            tunnelData?.divergenceDataList?.add(divergenceData)
                        }
                    }
                }
            }
        }

    }

    /**
     * Example with input 1000: the tunnel runs from 1000 to 6000, and branches are at 2000, 4000,
     * 6300 and 6400. When iconIds are non-zero, parsing keeps 2000, 4000 and 6300, and drops 6400
     * because 6300 is outside the tunnel.
     */
    private fun createTestData(tunnelStartDistance: Int): Bundle? {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("BNTunnelImpl", "createTestData: $tunnelStartDistance")
        }

        // Returns null unless the log module is both enabled and in debug mode, so sample data
        // only exists in debug logging.
        if (!LogModule.PRO_NAV.isEnabled() || !LogModule.PRO_NAV.isDebug()) {
            return null
        }

        val bundle = Bundle()
        bundle.putInt("carLogoAddDist", tunnelStartDistance)
        bundle.putInt("startAddDist", tunnelStartDistance)
        // The sample tunnel is 5000 long. Its branches sit 1000 and 3000 in, and 300 and 400 past
        // the end.
        bundle.putInt("endAddDist", tunnelStartDistance + 5000)
        bundle.putInt("curStatus", 1)
        val gpArrParcelable = arrayOfNulls<Bundle>(5)
        val gp1 = Bundle()
        gp1.putBoolean("isInTunnel", true)
        gp1.putInt("gpAddDist", tunnelStartDistance + 1000)
        gp1.putString("iconName", "turn_right.png")
        gpArrParcelable[0] = gp1
        val gp2 = Bundle()
        gp2.putBoolean("isInTunnel", true)
        gp2.putInt("gpAddDist", tunnelStartDistance + 3000)
        gp2.putString("iconName", "turn_right.png")
        gpArrParcelable[1] = gp2

        val gp3 = Bundle()
        gp3.putBoolean("isInTunnel", false)
        gp3.putInt("gpAddDist", tunnelStartDistance + 5000 + 300)
        gp3.putString("iconName", "turn_right.png")
        gpArrParcelable[2] = gp3
        val gp4 = Bundle()
        gp4.putBoolean("isInTunnel", false)
        gp4.putInt("gpAddDist", tunnelStartDistance + 5000 + 400)
        gp4.putString("iconName", "turn_right.png")
        gpArrParcelable[3] = gp4

        bundle.putParcelableArray("gpDataArrKey", gpArrParcelable)
        return bundle
    }

    private fun getTunnelInfo(state: Int): Bundle {
        val bundle = Bundle()
        // getTunnelData fills the bundle in place, and the bundle is returned whatever the native
        // result. An empty one makes parseTunnelInfo leave the distances unchanged.
        JNIGuidanceControl.getInstance().getTunnelData(bundle, state)
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("BNTunnelImpl", "getTunnelInfo:$bundle, $state")
        }
        return bundle
    }

    /**
     * 分发业务层事件回调
     */
    fun notifyListeners(
        type: Int,
        tunnelData: TunnelData?
    ) {
        // Nothing is sent while tunnelData is null. Each listener receives the shared instance,
        // not a copy.
        if (listeners.isNotEmpty()) {
            listeners.forEach {
                tunnelData?.let { tunnel ->
                    it.onTunnelInfo(type, tunnel)
                }
            }
        }
    }

    override fun release() {
        // Listeners are cleared but tunnelData is kept; only initialize replaces it.
        TunnelListener.DefaultImpls.release(this)
        listeners.clear()
    }

    /**
     * 收到引擎消息，尝试获取隧道数据
     */
    fun updateTunnelInfo(
        tunnelInfoBundle: Bundle?,
        state: Int
    ) {
        if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log("BNTunnelImpl", "updateTunnelInfo: $tunnelInfoBundle, $state")
        // The state is stored before parsing, and curStatus from the bundle may then overwrite it.
        tunnelData?.state = state

        // State 0 counts as idle, as isActive treats it, so all data is reset. Any other state
        // drops the old branches before parsing refills them.
        if (state == 0) {
            tunnelData?.reset()
        } else {
            tunnelData?.divergenceDataList?.clear()
            if (tunnelInfoBundle != null) {
                parseTunnelInfo(tunnelInfoBundle)
            }
        }

        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log("BNTunnelImpl", "updateTunnelInfo: $tunnelData")
        }

        // This check runs after parsing, so a zero-length tunnel is reset before handleMessage
        // notifies listeners.
        if (tunnelData?.isZeroLengthTunnel == true) {
            tunnelData?.reset()
        }

    }

    override fun handleMessage(msg: Message) {
        if (msg.what == 4538) {
            if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.log("BNTunnelImpl", "handleRouteGuideMsg: MESSAGE_TYPE_TUNNEL_DISTANCE， ${msg.arg1}")
            when (msg.arg1) {
                0 ->
                    notifyListeners(0, tunnelData)

                1 -> {
                    // Sample data replaces the native fetch only when arg2 is Int.MIN_VALUE and
                    // logging is enabled in debug mode. The route's current addDist then serves as
                    // the sample tunnel start.
                    val tunnelInfoBundle = if (msg.arg2 == Int.MIN_VALUE && LogModule.PRO_NAV.isDebug() && LogModule.PRO_NAV.isEnabled()) {
                        createTestData(BNRouteGuider.getInstance().addDist)
                    } else {
                        getTunnelInfo(1)
                    }
                    // arg1 is 1 in this branch, so the stored state starts as 1 before the
                    // bundle's curStatus applies.
                    updateTunnelInfo(tunnelInfoBundle, msg.arg1)
                    notifyListeners(1, tunnelData)
                }

                2 -> {
                    // While the state is 0, position messages change nothing and notify no one.
                    if (isActive()) {
                        updateCarLogoAddDist(
                            getTunnelInfo(2)
                        )
                        notifyListeners(2, tunnelData)
                    }
                }
            }
        }

    }

    fun updateCarLogoAddDist(tunnelInfoBundle: Bundle?) {
        if (LogModule.PRO_NAV.isEnabled())
            LogModule.PRO_NAV.log(
                "BNTunnelImpl",
                "updateCarLogoAddDist: $tunnelInfoBundle, ${tunnelData?.endAddDist}"
            )

        // A null bundle, a missing key or a value of 0 or less keeps the previous carLogoAddDist,
        // so a failed fetch never moves the car back to 0.
        val carLogoAddDist = tunnelInfoBundle?.getInt("carLogoAddDist") ?: 0
        if (carLogoAddDist > 0) {
            tunnelData?.carLogoAddDist = carLogoAddDist
        }

    }

    /**
     * 当前隧道状态是否不为空闲状态
     */
    fun isActive() : Boolean {
        // True for every state other than 0, including 1 and 2.
        return tunnelData?.state != 0
    }

}

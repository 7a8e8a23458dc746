/*
 * Turns road-explanation guidance messages into onExplainUpdated callbacks. register and
 * unregister add or remove this handler in the explain registry. Messages 4545 and 4546 pull a
 * fresh snapshot through JNIGuidanceControl and report it as event type 0 or 1. Messages 4547 and
 * 4432 report event type 2 with no data. Listeners sit in a copy-on-write list, so each dispatch
 * runs over a snapshot of it.
 */
package com.baidu.navisdk.impl.routeguide.roadexplain

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.routeguide.roadexplain.data.RouteGuideExplainData
import com.baidu.navisdk.api.routeguide.roadexplain.interface_.RoadExplainListener
import com.baidu.navisdk.api.routeguide.roadexplain.interface_.RoadExplainManager
import com.baidu.navisdk.impl.base.rgmsg.RgMessageHandler
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.util.common.LogModule
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 路况解释管理实现类。
 *
 * 实现 [RoadExplainManager] 接口，负责：
 * - 订阅 4545、4546、4547、4432 消息
 * - 收到 4545、4546 时通过 JNIGuidanceControl.getREExplain 拉取数据并通知监听者
 * - 收到 4547、4432 时以事件类型 2 通知监听者，不附带数据
 */
class RoadExplainImpl : RgMessageHandler(), RoadExplainManager {

    private val listeners = CopyOnWriteArrayList<RoadExplainListener>()

    override fun register() {
        RoadExplainManager.RoadExplainRegistry.register(this)
    }

    override fun unregister() {
        RoadExplainManager.RoadExplainRegistry.unregister(this)
        // Unregistering also drops every listener, so listeners must be added again after a later
        // register.
        listeners.clear()
    }

    override fun addListener(listener: RoadExplainListener) {
        // A listener already present (by equals) is ignored, so each one is notified once per
        // event.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeListener(listener: RoadExplainListener) {
        if (listeners.isNotEmpty()) listeners.remove(listener)
    }

    // ==================== RgMessageHandler ====================

    override fun getMessageIds(): IntArray = intArrayOf(4545, 4546, 4547, 4432)

    override fun dispatchMessage(msg: Message) {
        when (msg.what) {
            // Each event fetches its own snapshot, so the data reflects native state at the moment
            // the message is handled.
            4545 -> notifyListeners(
                eventType = 0,
                data = fetchExplainData()
            )
            4546 -> notifyListeners(
                eventType = 1,
                data = fetchExplainData()
            )
            4547, 4432 -> notifyListeners(
                eventType = 2,
                data = null
            )
        }
    }

    private fun notifyListeners(eventType: Int, data: RouteGuideExplainData?) {
        listeners.forEach { it.onExplainUpdated(eventType, data) }
    }

    // ==================== 数据拉取 ====================

    /**
     * 通过 JNI 拉取当前路况解释数据。
     */
    fun fetchExplainData(): RouteGuideExplainData {
        val bundle = Bundle()
        // The native call fills the bundle and its return value is not checked. Any key it leaves
        // out gives null for the strings and the stated defaults for the numbers and flag.
        JNIGuidanceControl.getInstance().getREExplain(bundle)
        val data = RouteGuideExplainData(
            bundle.getString("usNextText"),
            bundle.getString("usMinibarText"),
            bundle.getString("usTag"),
            bundle.getString("usTagBgURL"),
            bundle.getInt("nEventType", 0),
            bundle.getLong("ulDyId", 0L),
            bundle.getLong("ulStId", 0L),
            bundle.getInt("nStyleTypeId", 0),
            bundle.getLong("lSeq", 0L),
            bundle.getInt("nAssociateType", 0),
            bundle.getBoolean("bShowProgress", false),
            bundle.getInt("nProgress", 0)
        )
        val logger = LogModule.PRO_NAV
        if (logger.isEnabled()) {
            logger.logMessage("getREExplain $data")
        }
        return data
    }
}

/*
 * Receives route-guidance messages 4172 and 4451 and forwards each Message unchanged to one of two
 * listener lists. Message 4172 goes to RefreshRoadListener.onRefreshRoad, and 4451 goes to
 * RoadAlertListener.onRoadAlert. Both lists are copy-on-write and refuse duplicates on add, and
 * release clears both.
 */
package com.baidu.navisdk.impl.routeguide.refreshRoad

import android.os.Message
import com.baidu.navisdk.api.routeguide.refreshroad.RefreshRoadListener
import com.baidu.navisdk.api.routeguide.refreshroad.RefreshRoadService
import com.baidu.navisdk.api.routeguide.refreshroad.RoadAlertListener
import com.baidu.navisdk.impl.base.rgmsg.RgMessageHandler
import com.baidu.navisdk.util.common.LogUtil
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Refresh-road service implementation.
 */
class RefreshRoadImpl : RgMessageHandler(), RefreshRoadService {

    companion object {
        private const val TAG: String = "RouteGuide"
    }

    /**
     * 监听列表
     */
    private val checkOtherRoadListeners = CopyOnWriteArrayList<RefreshRoadListener>()

    /**
     * This list is separate from the 4172 list, so a listener registered here never receives 4172
     * messages.
     */
    private val staticRouteListeners = CopyOnWriteArrayList<RoadAlertListener>()

    override fun addCheckOtherRoadListener(listener: RefreshRoadListener) {
        if (!checkOtherRoadListeners.contains(listener)) {
            checkOtherRoadListeners.add(listener)
        }
    }

    override fun removeCheckOtherRoadListener(listener: RefreshRoadListener) {
        if (checkOtherRoadListeners.isNotEmpty()) {
            checkOtherRoadListeners.remove(listener)
        }
    }

    override fun addStaticRouteListener(listener: RoadAlertListener) {
        if (!staticRouteListeners.contains(listener)) {
            staticRouteListeners.add(listener)
        }
    }

    override fun removeStaticRouteListener(listener: RoadAlertListener) {
        if (staticRouteListeners.isNotEmpty()) {
            staticRouteListeners.remove(listener)
        }
    }

    /**
     * Returns the two message ids that dispatchMessage has branches for.
     */
    override fun getEventId(): IntArray {
        return intArrayOf(4172,
            4451)
    }

    /**
     * The base handler runs first. After that, arg1 and arg2 are only logged, and listeners
     * receive the whole Message so they can read those fields themselves.
     */
    override fun dispatchMessage(msg: Message) {
        super.dispatchMessage(msg)
        when (msg.what) {
            4172 -> {
                val what = msg.arg1
                LogUtil.e(TAG,"MSG_NAVI_CHECK_OTHER_ROUTE --> subType =${what} arg2 :"+msg.arg2)
                if (checkOtherRoadListeners.isNotEmpty()) {
                    checkOtherRoadListeners.forEach {
                        it.onRefreshRoad(msg)
                    }
                }
            }
            4451 -> {
                val what = msg.arg1
                LogUtil.e(TAG,"MSG_NAVI_TYPE_StaticRouteInfo --> subType =${what} arg2 :"+msg.arg2)
                if (staticRouteListeners.isNotEmpty()) {
                    staticRouteListeners.forEach {
                        it.onRoadAlert(msg)
                    }
                }
            }
        }
    }

    /**
     * Runs RefreshRoadService's release and then empties both lists, so later messages call none
     * of the earlier listeners.
     */
    override fun release() {
        super<RefreshRoadService>.release()
        checkOtherRoadListeners.clear()
        staticRouteListeners.clear()
    }

}

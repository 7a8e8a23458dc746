/*
 * Builds a debug panel for traffic-light cruise from an inflated layout: one button shows or hides
 * the panel, and each entry in it either dispatches a test command or flips a setting. Commands go
 * through sendDelayedCommand, which posts them to the route guide thread so ViewListenerRegistry
 * receives them one second after the click. DEBUG_OPEN and DEBUG_DEFAULT are read only while init
 * runs, so changing DEBUG_OPEN later does not change which entries are visible. clickCount is the
 * only state kept across clicks and drives a three-step cycle on the camera limit entry.
 */
package com.baidu.navisdk.trafficlightcruise.ui.component.test

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.navisdk.comapi.commontool.CommonTool
import com.baidu.navisdk.cruise.ui.screenutil.CruiseScreenUtil
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.laneline.test.LaneLineTestConfig
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.RouteGuideThread
import com.baidu.navisdk.vi.ViewListenerRegistry
import java.util.Random

class TLCruiseDebugView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val TAG = "CruiseDebugGate"

    /**
     * Public and mutable, but read only inside initViews.
     */
    var DEBUG_OPEN = true
    var DEBUG_DEFAULT = 0
        private set

    /**
     * Current step of the camera limit cycle: 0, 1 or 2.
     */
    private var clickCount = 0

    /**
     * Runs after the properties above are initialized, since they are declared before it;
     * initViews reads DEBUG_OPEN and DEBUG_DEFAULT.
     */
    init {
        // Attaching to this view is what lets the findViewById calls below find the layout's
        // children.
        ViewUtils.inflate(context, R.layout.nsdk_layout_tlcriuse_debug_open_the_door, this, true)
        initViews()
    }

    private fun initViews() {
        // DEBUG_DEFAULT is 0, so openList is empty; every contains call below passes DEBUG_DEFAULT
        // and returns true before searching it.
        val openList = IntArray(DEBUG_DEFAULT)
        //debug模式开关按钮
        val debugGateBtn = findViewById<Button>(R.id.debug_gate_btn)!!
        debugGateBtn.visibility = View.VISIBLE
        // The !! throws if the layout has no view with this id.
        val debugGateLayout = findViewById<ViewGroup>(R.id.debug_gate_layout)!!
        // Any state other than GONE, INVISIBLE included, counts as open and hides the layout.
        debugGateBtn.setOnClickListener { v ->
            if (debugGateLayout.visibility == View.GONE) {
                debugGateLayout.visibility = View.VISIBLE
                debugGateBtn.text = "Debug收起"
            } else {
                debugGateLayout.visibility = View.GONE
                debugGateBtn.text = "Debug"
            }
        }
        //测速列表
        if (contains(openList, DEBUG_DEFAULT)) {
            findViewById<TextView>(R.id.cruise_speed_list).apply {
                // DEBUG_OPEN is still true here, so the entry is shown.
                visibility = if (DEBUG_OPEN) View.VISIBLE else View.GONE
                setOnClickListener { v ->
                    sendDelayedCommand(4405, 80, 0)
                }
            }
        }
        //夜间模式
        if (contains(openList, DEBUG_DEFAULT)) {
            findViewById<TextView>(R.id.tlcruise_night_change).apply {
                visibility = if (DEBUG_OPEN) View.VISIBLE else View.GONE
                setOnClickListener { v ->
                    CommonTool.getInstance().setDayNightMode(3)
                }
            }
        }
        //车机连接信息
        if (contains(openList, DEBUG_DEFAULT)) {
            findViewById<TextView>(R.id.tlcruise_day_change).apply {
                visibility = if (DEBUG_OPEN) View.VISIBLE else View.GONE
                setOnClickListener { v ->
                    if (LogModule.PRO_NAV.isEnabled()) {
                        val context = AppContextHolder.getInstance().getContext()
                        TipTool.onCreateToastDialog2(context, "carlife=" + CruiseScreenUtil.isCarLifeEnabled()
                                + " carlink=" + CruiseScreenUtil.isCarLinkEnabled()
                                + " carlink类型=" + CruiseScreenUtil.getCarlinkType())
                    }
                }
            }
        }
        //测速相机限速
        if (contains(openList, DEBUG_DEFAULT)) {
            findViewById<TextView>(R.id.tlcruise_debug_camera_limit_speed).apply {
                visibility = if (DEBUG_OPEN) View.VISIBLE else View.GONE
                setOnClickListener { view ->
                    if (LogModule.CRUISE.isLoggable()) {
                        LogModule.CRUISE.logInfo(TAG, "onClick: cruise_debug_camera_limit_speed")
                    }
                    // Clicks cycle 0, 1, 2, 0: four clicks send 4383 (100, 9999), 4384 (1,
                    // random), 4385 (0, 0), then 4383 again.
                    if (clickCount == 0) {
                        clickCount = 1
                        sendDelayedCommand(4383, 100, 9999)
                    } else if (clickCount == 1) {
                        clickCount = 2
                        // nextInt(1000) yields 0 to 999 from a new Random each click.
                        sendDelayedCommand(4384, 1, Random().nextInt(1000))
                    } else {
                        clickCount = 0
                        sendDelayedCommand(4385, 0, 0)
                    }
                }
            }
        }
        //区间测速
        if (contains(openList, DEBUG_DEFAULT)) {
            findViewById<TextView>(R.id.tlcruise_debug_green_speed).apply {
                visibility = if (DEBUG_OPEN) View.VISIBLE else View.GONE
                setOnClickListener { view ->
                    if (LogModule.CRUISE.isLoggable()) {
                        LogModule.CRUISE.logError(TAG, "onClick: cruise_debug_interval_speed")
                    }
                    // All three are posted with the same delay, so they reach the registry in this
                    // order about a second later.
                    sendDelayedCommand(4500, 3, 0)
                    sendDelayedCommand(4501, 3, 99)
                    sendDelayedCommand(4502, 20, 40)
                }
            }
        }
        //区间测速
        if (contains(openList, DEBUG_DEFAULT)) {
            findViewById<TextView>(R.id.tlcruise_debug_green_speed_2).apply {
                visibility = if (DEBUG_OPEN) View.VISIBLE else View.GONE
                setOnClickListener { view ->
                    if (LogModule.CRUISE.isLoggable()) {
                        LogModule.CRUISE.logError(TAG, "onClick: cruise_debug_interval_speed")
                    }
                    sendDelayedCommand(4500, 3, 0)
                    sendDelayedCommand(4501, 3, 99)
                    // Differs from the previous entry only in the last command's arguments, 40 and
                    // 100 instead of 20 and 40.
                    sendDelayedCommand(4502, 40, 100)
                }
            }
        }
        //车道线
        if (contains(openList, DEBUG_DEFAULT)) {
            findViewById<TextView>(R.id.tlcruise_debug_laneline).apply {
                visibility = if (DEBUG_OPEN) View.VISIBLE else View.GONE
                setOnClickListener { view ->
                    if (LogModule.CRUISE.isLoggable()) {
                        LogModule.CRUISE.logError(TAG, "onClick: cruise_debug_laneline")
                    }
                    // debugLane is a global setting, so the toggle outlasts this view.
                    val isOpen = !LaneLineTestConfig.debugLane
                    LaneLineTestConfig.debugLane = isOpen
                    // The toast reporting the new state shows only when PRO_NAV is enabled.
                    if (LogModule.PRO_NAV.isEnabled()) {
                        val context = AppContextHolder.getInstance().getContext()
                        TipTool.onCreateToastDialog(context, "车道线--- " + if (isOpen) "开" else "关")
                    }
                }
            }
        }
    }

    /**
     * Returns at once. The command is dispatched through the route guide thread's handler 1000 ms
     * later, even if this view has been removed by then.
     */
    private fun sendDelayedCommand(cmd: Int, arg1: Int, arg2: Int) {
        // Each post captures cmd, arg1 and arg2 at click time; several clicks in one second queue
        // several dispatches.
        RouteGuideThread.getInstance().handler.postDelayed({ ViewListenerRegistry.dispatchMessage(cmd, arg1, arg2) }, 1000)
    }

    private fun contains(openList: IntArray, ele: Int): Boolean {
        // Any ele equal to DEBUG_DEFAULT counts as contained without looking at openList.
        if (ele == DEBUG_DEFAULT) {
            return true
        }
        for (i in openList) {
            if (i == ele) {
                return true
            }
        }
        return false
    }
}

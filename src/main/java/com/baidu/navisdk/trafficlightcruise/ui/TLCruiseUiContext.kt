/*
 * Holds per-view UI state for the traffic-light cruise on top of CruiseUiContext: an optional page
 * name that components read, a view start timestamp, and a factory for the panel layout config.
 * setViewStart (or recordViewStart) stamps the monotonic clock. setViewEnd (or recordViewEnd)
 * reports the elapsed time as a statistic and clears the stamp, so each start is reported at most
 * once and an end without a start records nothing.
 */
package com.baidu.navisdk.trafficlightcruise.ui

import android.app.Activity
import android.os.SystemClock
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.cruise.ui.CruiseUiContext
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.trafficlightcruise.data.PanelLayoutConfig
import com.baidu.navisdk.trafficlightcruise.logic.TLCruiseLogicFrame
import com.baidu.navisdk.trafficlightcruise.utils.TlCruiseConfig
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class TLCruiseUiContext(
    activity: Activity,
    bizName: String,
    index: Int,
    dataCenter: DataCenter,
    logicFrame: TLCruiseLogicFrame
) : CruiseUiContext(activity, bizName, index, dataCenter, logicFrame) {
    private var pageName: String? = null
    /**
     * Zero means no view is being timed; setViewEnd checks this before reporting.
     */
    private var viewStartTime = 0L
    fun setViewStart() {
        // elapsedRealtime is monotonic and keeps counting through sleep, so the measured duration
        // is unaffected by wall-clock changes.
        viewStartTime = SystemClock.elapsedRealtime()
        if (LogModule.CRUISE.isEnabled()) {
            LogModule.CRUISE.e("TLCruiseUiContext", "setViewStart: $viewStartTime")
        }
    }

    fun setPageName(pageName: String?) {
        this.pageName = pageName
    }

    fun getPageName(): String? {
        return pageName
    }

    fun recordViewStart() = setViewStart()

    fun recordViewEnd() = setViewEnd()

    fun createViewData(): PanelLayoutConfig {
        val userViewConfig = TlCruiseConfig.getUserViewConfig()
        val paddingValue = TlCruiseConfig.getPaddingValue()
        if (LogModule.CRUISE.isEnabled()) {
            LogModule.CRUISE.e(
                "TLCruiseUiContext",
                "viewFlag: $userViewConfig paddingValue:$paddingValue"
            )
        }
        val panelLayoutConfig = PanelLayoutConfig()
        // When FeatureSwitch.isOn() is true, the config is returned as constructed, without the
        // user view flag and padding.
        if (!FeatureSwitch.isOn()) {
            panelLayoutConfig.init(userViewConfig, paddingValue)
        }
        return panelLayoutConfig
    }

    fun setViewEnd() {
        if (viewStartTime != 0L) {
            val elapsedRealtime = SystemClock.elapsedRealtime() - viewStartTime
            if (LogModule.CRUISE.isEnabled()) {
                LogModule.CRUISE.e("TLCruiseUiContext", "setViewEnd: $elapsedRealtime")
            }
            // Clearing the stamp first means a second setViewEnd without a new start is ignored.
            viewStartTime = 0L
            // Integer division reports whole seconds, truncated: 2500 ms becomes "2" and 999 ms
            // becomes "0".
            UserOpStatistics.getInstance()
                .addValue("51.0.2.1707", (elapsedRealtime / 1000).toString())
        }
    }
}

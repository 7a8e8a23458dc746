/*
 * Shows a text tip as notification 145 again and again until one showing finishes, an interruption
 * comes late enough, or a show limit is reached, recording a statistic at each milestone. showTip
 * counts attempts in showCount, and the first attempt of a cycle loads limits from cloud config.
 * An attempt beyond maxShowCount resets the counters and shows nothing. A failed show, or an
 * interruption that comes too early, schedules another showTip call 15 seconds later; the retry
 * runs from a java.util.Timer task that posts back to WorkerCenter, and only the newest retry
 * stays pending. onPanelFinished and resetCounters zero the counters so the next showTip starts a
 * new cycle, and cancelTimer drops a pending retry.
 */
package com.baidu.navisdk.pronavi.ui.other

import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.ui.routeguide.control.CommonDialog
import com.baidu.navisdk.ui.routeguide.control.RouteGuideController
import com.baidu.navisdk.ui.routeguide.mapmode.subview.MapModeSubview3
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter
import java.util.Timer
import java.util.TimerTask

/**
 * 用于控制是否显示“有异常”组件
 **/
class RGDestClosingManager {
    private var showCount: Int = 0 // 弹框显示次数
    private var interruptCount: Int = 0 //弹框打断次数
    private var timer: Timer? = null
    /**
     * These defaults hold until loadConfig replaces each one with an in-range cloud value on the
     * first attempt of a cycle.
     */
    private var maxShowCount: Int = 5
    private var autoHideSeconds: Int = 20
    private var interruptInterval: Int = 10

    fun showTip(text: String) {
        // The pre-increment makes the first call of a cycle see 1, so config loading and the start
        // statistic happen once per cycle.
        if(++showCount == 1) {
            loadConfig()
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    "RGDestClosingManager",
                    "prepareShow: 埋点1：有异常信息的全量poi的用户导航请求总量"
                )
            }
            UserOpStatistics.getInstance()
                .record("11.0.2.1801", "1")
        }

        // 如果显示次数（showCount）超过最大显示次数（maxShowCount），则记录统计并重置计数器。
        if(showCount > maxShowCount) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    "RGDestClosingManager",
                    "prepareShow: 埋点6：触发次数达到上限"
                )
            }
            UserOpStatistics.getInstance()
                .record("11.0.2.1801", "6")
            // 重置计数值，等待下一次展示
            resetCounters()

            // Nothing is shown here. With the default limit of 5, the sixth call in a cycle ends
            // it, and the next call starts over at 1.
            return
        }

        //实际展示弹框
        if(RouteGuideController.getInstance().canShowNotification(145)) {
            // If the controller refuses notification 145, nothing is shown and no retry is
            // scheduled, so the cycle waits for the next outside showTip call.
            val isSucceed = CommonDialog.getInstance().create(145)
                .setContent(text)
                .setDelay(300)
                .setCountdownVisible(true)
                .setTitleVisible(true)
                .setButtonText("知道了")
                .setAutoHideTime(autoHideSeconds * 1000L)
                .setCancelable(true)
                .setCloseOnTap(true)
                .setListener(object : MapModeSubview3.SubViewListener {
                    override fun onAutoHide() {
                        onPanelFinished(true)
                    }
                    override fun onCancel() {
                        onPanelFinished(true)
                    }
                    override fun onConfirm() {
                        onPanelFinished(true)
                    }
                    // leftTime is taken in the unit of autoHideSeconds, so the difference is the
                    // time already shown. With 20 and an interval of 10, an interruption at
                    // leftTime 8 (12 shown) ends the cycle, while one at leftTime 15 (5 shown)
                    // schedules a retry.
                    override fun onInterrupted(leftTime: Int) {
                        // 检测到弹框展示过程中被打断了
                        interruptCount ++
                        if(showCount == 1){
                            if (LogModule.PRO_NAV.isEnabled()) {
                                LogModule.PRO_NAV.log(
                                    "RGDestClosingManager",
                                    "prepareShow: 埋点3：首次展示被打断"
                                )
                            }
                            UserOpStatistics.getInstance()
                                .record("11.0.2.1801", "3")
                        }
                        // 已展示时长达到打断间隔则结束，否则稍后再次展示
                        if(autoHideSeconds - leftTime >= interruptInterval ) {
                            onPanelFinished(false)
                        } else {
                            if(showCount == 1){
                                if (LogModule.PRO_NAV.isEnabled()) {
                                    LogModule.PRO_NAV.log(
                                        "RGDestClosingManager",
                                        "prepareShow: 埋点4：首次展示被打断，触发二次展示"
                                    )
                                }
                                UserOpStatistics.getInstance()
                                    .record("11.0.2.1801", "4")
                            }
                            scheduleRetry(text)
                        }
                    }
                }).show()
            //设置面版没有显示，调度下一次的显示
            if (!isSucceed) {
                scheduleRetry(text)
            }
        }
    }

    private fun loadConfig() {
        CloudConfigManager.getInstance().config.run {
            if (maxShowCount in 1..10) {
                this@RGDestClosingManager.maxShowCount = maxShowCount
            }
            if(autoHideSeconds > 0){
                this@RGDestClosingManager.autoHideSeconds = autoHideSeconds
            }
            // This is checked after autoHideSeconds may have changed, so the bound is the new
            // display time; with a cloud display of 8, a cloud interval of 10 is rejected and the
            // default 10 stays.
            if(interruptInterval in 1..this@RGDestClosingManager.autoHideSeconds){
                this@RGDestClosingManager.interruptInterval = interruptInterval
            }
        }
    }

    private fun onPanelFinished(isNormal: Boolean) {
        // Normal ends record statistic 2 on the first showing of a cycle and 5 on any later one.
        if(isNormal) {
            if(showCount == 1) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        "RGDestClosingManager",
                        "prepareShow: 埋点2：首次正常展示完成"
                    )
                }
                UserOpStatistics.getInstance()
                    .record("11.0.2.1801", "2")
            } else {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        "RGDestClosingManager",
                        "prepareShow: 埋点5：触发了2次以上，最后一次正常展示"
                    )
                }
                UserOpStatistics.getInstance()
                    .record("11.0.2.1801", "5")
            }

        }
        // 取消全程限行提示弹窗
        if (isNormal) {
            // Only a normal end removes the notification; after an interruption it is not removed
            // here.
            RouteGuideController.getInstance()
                .removeNotification(145)
        }
        // Counters are reset on both normal and interrupted ends, so the next showTip starts a new
        // cycle and reloads config.
        resetCounters()
    }

    // 重置显示次数和打断次数
    private fun resetCounters() {
        showCount = 0
        interruptCount = 0
    }

    private fun scheduleRetry(text: String) {
        // Cancelling the previous timer keeps at most one retry pending; a new failure replaces
        // the earlier schedule.
        timer?.cancel()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    // The one-shot task cancels its own Timer so the timer thread ends, then posts
                    // showTip to WorkerCenter instead of calling it on the timer thread.
                    this@apply.cancel()
                    WorkerCenter.post(object : LiteWorkerTask("") {
                        override fun run() {
                            showTip(text)
                        }
                    })
                }
            }, 15000L)
        }
    }
    fun cancelTimer(){
        // Only the pending retry is dropped; the cancelled timer stays in the field and the
        // counters are left unchanged.
        timer?.cancel()
    }
}

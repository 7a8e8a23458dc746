/*
 * Turns a user's choice on an in-navigation event verification panel into a presenter report plus
 * a usage statistic. Subclasses call executeAction with a PanelAction. The base class then takes
 * the event id and type from the VerifyEventData it was built with. It sends a numeric answer code
 * to the presenter, and a matching stat code to UserOpStatistics together with the count last set
 * through setCount. After onDestroy drops the presenter, executeAction returns at once and reports
 * nothing.
 */
package com.baidu.navisdk.ugc.report.ui.innavi.main

import com.baidu.navisdk.ugc.report.ui.innavi.verifyevent.VerifyEventData
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

abstract class AbsUgcEventVerifyPanel : VerifyPanel {

    protected val verifyEventData: VerifyEventData

    /**
     * Nullable so that onDestroy can release it; every action is dropped once it is null.
     */
    private var presenter: VerifyPresenter? = null
    /**
     * Used only as the string value sent with each statistic; it stays 0 until setCount is called.
     */
    private var count: Int = 0

    constructor(verifyPresenter: VerifyPresenter?, verifyEventData: VerifyEventData) : super() {
        presenter = verifyPresenter
        this.verifyEventData = verifyEventData
    }

    override fun setCount(count: Int) {
        this.count = count
    }

    override fun onTick(progress: Long) {

    }

    /**
     * Each action maps to one report code and one stat code: CLICK_NONE_EXIST sends 0 and "2",
     * CLICK_EXIST sends 1 and "3", CLICK_ADD_PROGRESS sends 2 and "4", and CLICK_CLOSE sends 3 and
     * "5". For example, with count 2 a close reports 3 and records the stat with value "2" and
     * code "5".
     */
    protected fun executeAction(action: PanelAction) {
        // The local copy keeps the null check valid for the whole method, even if the field is
        // cleared meanwhile.
        val presenter = presenter ?: return
        if (LogModule.UGC.isOpen) {
            LogModule.UGC.log("AbsUgcEventVerifyPanel", "[executeAction] $action")
        }
        val eventId = verifyEventData.eventId
        val eventType = verifyEventData.eventType
        when (action) {
            PanelAction.CLICK_CLOSE -> {
                presenter.report(eventId, eventType, 3)
                UserOpStatistics.getInstance().addOpStat(
                    "e.1.4",
                    count.toString(),
                    "5",
                    null
                )
            }
            // Both answers share one branch, and the identity check on the enum picks the codes.
            PanelAction.CLICK_EXIST,
            PanelAction.CLICK_ADD_PROGRESS -> {
                presenter.report(
                    eventId,
                    eventType,
                    if (action === PanelAction.CLICK_EXIST) 1 else 2
                )
                UserOpStatistics.getInstance().addOpStat(
                    "e.1.4",
                    count.toString(),
                    if (action === PanelAction.CLICK_EXIST) "3" else "4",
                    null
                )
            }

            PanelAction.CLICK_NONE_EXIST -> {
                presenter.report(eventId, eventType, 0)
                UserOpStatistics.getInstance().addOpStat(
                    "e.1.4",
                    count.toString(),
                    "2",
                    null
                )
            }
        }
    }

    override fun onDestroy() {
        presenter = null
    }

    /**
     * UGC面板的操作
     */
    enum class PanelAction {
        /**
         * 点击了"存在"
         */
        CLICK_EXIST,

        /**
         * 点击了"不存在"
         */
        CLICK_NONE_EXIST,

        /**
         * 点击了"补充"
         */
        CLICK_ADD_PROGRESS,

        /**
         * 点击了"关闭"
         */
        CLICK_CLOSE,
    }

}

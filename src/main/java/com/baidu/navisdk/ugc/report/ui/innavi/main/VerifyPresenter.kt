package com.baidu.navisdk.ugc.report.ui.innavi.main

/** Reports a verify panel's answer: 0 not there, 1 still there, 2 add progress, 3 closed. */
interface VerifyPresenter {

    fun report(eventId: String, eventType: Int, result: Int)
}

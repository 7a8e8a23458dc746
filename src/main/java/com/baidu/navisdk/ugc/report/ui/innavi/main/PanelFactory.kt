package com.baidu.navisdk.ugc.report.ui.innavi.main

import com.baidu.navisdk.ugc.report.ui.innavi.verifyevent.VerifyEventData

/** Makes the verify panel of an event. */
interface PanelFactory {

    fun create(presenter: VerifyPresenter, verifyEventData: VerifyEventData): VerifyPanel
}

package com.baidu.navisdk.ugc.report.ui.innavi.verifyevent

import com.baidu.navisdk.ugc.report.ui.innavi.main.AbsUgcEventVerifyPanel
import com.baidu.navisdk.ugc.report.ui.innavi.main.VerifyPresenter

/** The verify panel of a reported event: the base panel's actions report the driver's answer. */
class VerifyEventPanel(presenter: VerifyPresenter?, verifyEventData: VerifyEventData) :
    AbsUgcEventVerifyPanel(presenter, verifyEventData)

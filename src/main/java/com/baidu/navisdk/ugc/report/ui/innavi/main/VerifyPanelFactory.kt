/*
 * Supplies the verification panel: every call builds a new VerifyEventPanel from the given
 * presenter and event data.
 */
package com.baidu.navisdk.ugc.report.ui.innavi.main

import com.baidu.navisdk.ugc.report.ui.innavi.verifyevent.VerifyEventData
import com.baidu.navisdk.ugc.report.ui.innavi.verifyevent.VerifyEventPanel

class VerifyPanelFactory : PanelFactory {
    override fun create(presenter: VerifyPresenter, verifyEventData: VerifyEventData): VerifyPanel {
        return VerifyEventPanel(presenter, verifyEventData)
    }
}

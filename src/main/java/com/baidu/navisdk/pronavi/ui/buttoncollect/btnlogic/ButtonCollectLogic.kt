package com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic

import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.buttoncollect.dynamic.DynamicBtnView

/** Opens and closes the page's fixed button collection (the limit tip shows it beside itself). */
class ButtonCollectLogic {

    fun show(uiContext: RouteGuideUiContext) {
        uiContext.getUiModel(DynamicBtnView::class.java)?.setFixedBtnCollectOpen(true)
    }

    fun hide(uiContext: RouteGuideUiContext) {
        uiContext.getUiModel(DynamicBtnView::class.java)?.setFixedBtnCollectOpen(false)
    }
}

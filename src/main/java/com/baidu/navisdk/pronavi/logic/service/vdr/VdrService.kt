package com.baidu.navisdk.pronavi.logic.service.vdr

import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.pronavi.data.model.ProNaviVdrViewModel

/**
 * VDR (dead reckoning, guidance without satellite fixes) state of a guidance page, read from its
 * ProNaviVdrViewModel. A missing page reads as no VDR.
 */
object VdrService {

    private fun model(page: PageUiContext?): ProNaviVdrViewModel? =
        page?.getLogicModel(ProNaviVdrViewModel::class.java)

    /** The engine has put the guidance in VDR mode. */
    @JvmStatic
    fun isVdrMode(page: PageUiContext?): Boolean = model(page)?.isVdrMode ?: false

    /** In VDR mode and the engine has reported a VDR state. */
    @JvmStatic
    fun isVdrActive(page: PageUiContext?): Boolean {
        val model = model(page) ?: return false
        return model.isVdrMode && model.vdrData.vdrState >= 0
    }

    /** The guidance runs on VDR now, so a route can't be recalculated from a fix. */
    @JvmStatic
    fun isVdrGuiding(page: PageUiContext?): Boolean = isVdrActive(page)

    /** VDR mode was opened (a fake yaw may follow). */
    @JvmStatic
    fun isVdrStateEnabled(page: PageUiContext?): Boolean = model(page)?.vdrStateModel?.isOpenVdrMode ?: false
}

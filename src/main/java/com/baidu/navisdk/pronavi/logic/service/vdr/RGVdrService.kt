package com.baidu.navisdk.pronavi.logic.service.vdr

import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.routeguide.vdr.interfaces.VdrEventListener
import com.baidu.navisdk.pronavi.data.model.ProNaviVdrViewModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * Dead-reckoning (VDR) service of the guidance page; the frame registers it so it lives with the page.
 * It hears the engine's VDR events while the page lives: the VDR switch opens the page's VDR mode,
 * and the VDR state goes to the page's ProNaviVdrViewModel, which the guide panel follows.
 */
class RGVdrService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context) {

    private val vdrModel by lazy { context.getLogicModel(ProNaviVdrViewModel::class.java) }

    private val vdrListener = object : VdrEventListener {
        override fun onEnable(enable: Boolean) {
            vdrModel.isVdrMode = enable
            vdrModel.vdrStateModel.isOpenVdrMode = enable
            vdrModel.setVdrFakeYawing(enable)
        }

        override fun onState(mode: Int) {
            vdrModel.updateVdrData(mode, vdrModel.vdrData.vdrType)
        }
    }

    override fun onCreate() {
        super.onCreate()
        RouteGuideApi.getApi().addVdrEventListener(vdrListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        RouteGuideApi.getApi().removeVdrEventListener(vdrListener)
        vdrModel.clearRoadInfo()
    }
}

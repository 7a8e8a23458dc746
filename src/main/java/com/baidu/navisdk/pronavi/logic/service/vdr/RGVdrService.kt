package com.baidu.navisdk.pronavi.logic.service.vdr

import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * Dead-reckoning (VDR) service of the guidance page; the frame registers it so it lives with the page.
 */
class RGVdrService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context)

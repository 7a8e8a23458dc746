package com.baidu.navisdk.pronavi.logic.service.parkrec

import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * The smart parking-space recommendation of the guidance page: started and stopped with the
 * page's logic frame; its entry is the page's RGSmartSpaceParkComponent.
 */
class RGSmartSpaceParkService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context)

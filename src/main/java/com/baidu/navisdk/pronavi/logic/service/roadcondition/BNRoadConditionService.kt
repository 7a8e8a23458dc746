package com.baidu.navisdk.pronavi.logic.service.roadcondition

import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * Road-condition service of the guidance page; the frame registers it so it lives with the page.
 */
class BNRoadConditionService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context)

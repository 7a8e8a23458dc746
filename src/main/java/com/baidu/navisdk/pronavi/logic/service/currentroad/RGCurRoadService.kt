package com.baidu.navisdk.pronavi.logic.service.currentroad

import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * Current-road service of the guidance page; the frame registers it so it lives with the page.
 */
class RGCurRoadService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context)

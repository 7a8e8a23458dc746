package com.baidu.navisdk.pronavi.logic.service.scenic

import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * Scenic broadcast service of the guidance page; the frame registers it so it lives with the page.
 */
class RGScenicBroadcastService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context)

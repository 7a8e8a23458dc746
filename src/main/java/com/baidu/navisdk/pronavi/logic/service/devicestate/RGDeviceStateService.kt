package com.baidu.navisdk.pronavi.logic.service.devicestate

import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * Device-state service of the guidance page; the frame registers it so it lives with the page.
 */
class RGDeviceStateService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context)

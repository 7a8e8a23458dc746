package com.baidu.navisdk.pronavi.logic.service.voice

import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * Voice service of the guidance page; the frame registers it so it lives with the page.
 */
class BNVoiceService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context)

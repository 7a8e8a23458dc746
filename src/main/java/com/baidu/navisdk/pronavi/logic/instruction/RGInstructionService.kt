package com.baidu.navisdk.pronavi.logic.instruction

import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * Voice-instruction service of the guidance page; the frame registers it so it lives with the page.
 */
class RGInstructionService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context)

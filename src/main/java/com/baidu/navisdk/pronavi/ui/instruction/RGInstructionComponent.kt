package com.baidu.navisdk.pronavi.ui.instruction

import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent

/**
 * Takes the voice instructions the ASR chain sends to the page (its message bus target "RGInstructionComponent").
 */
class RGInstructionComponent<C : PageUiContext>(context: C) : RGUiComponent<C>(context)

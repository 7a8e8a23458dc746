package com.baidu.navisdk.pronavi.jmode.ui.bottom

import com.baidu.navisdk.pageframe.ui.PageUiContext
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent

/**
 * The messages under the voice panel of the guidance page.
 */
class RGJMessageComponent<C : PageUiContext>(context: C) : RGUiComponent<C>(context)

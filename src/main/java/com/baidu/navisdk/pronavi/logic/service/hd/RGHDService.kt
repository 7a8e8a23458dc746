package com.baidu.navisdk.pronavi.logic.service.hd

import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService

/**
 * HD-map service of the guidance page; the frame registers it so it lives with the page.
 */
class RGHDService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context)

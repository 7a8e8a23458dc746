package com.baidu.navisdk.pronavi.icar.ui.phonebind

import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The phone-to-car binding entry of a car screen's guidance page (its logic is RGPhoneCarBindService).
 */
class RGPhoneCarBindComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context)

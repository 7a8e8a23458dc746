package com.baidu.navisdk.pronavi.data.vm

/** The HUD's guidance as the HUD component reads it: the route guide HUD view model's [HudInfo]. */
typealias HudGuideData = HudInfo

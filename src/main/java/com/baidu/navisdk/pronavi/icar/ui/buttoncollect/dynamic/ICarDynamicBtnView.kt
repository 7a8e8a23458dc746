package com.baidu.navisdk.pronavi.icar.ui.buttoncollect.dynamic

import com.baidu.navisdk.pronavi.ui.buttoncollect.dynamic.DynamicBtnView

/**
 * The car-screen view model of the dynamic buttons; RouteGuideUiContext hands it out for
 * DynamicBtnView when view-model mapping is on.
 */
class ICarDynamicBtnView : DynamicBtnView()

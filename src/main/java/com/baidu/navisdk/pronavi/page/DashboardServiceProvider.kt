/*
 * Supplies the UiStyleManager for the dashboard UI context through the service locator. Like
 * CarServiceProvider it passes a ScreenScaleCalculator with false and a fixed (1.0, 1.0) pair. It
 * differs in passing null instead of a scale map and in forwarding isFlip, captured at
 * construction, as the last argument.
 */
package com.baidu.navisdk.pronavi.page

import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.context.support.service.ServiceLocator
import com.baidu.navisdk.pronavi.dashboard.uiframe.RGDashBoardContext
import com.baidu.navisdk.ui.UiStyleManager
import com.baidu.navisdk.ui.adapter.base.ScreenScaleCalculator

class DashboardServiceProvider(
        private val uiContext: RGDashBoardContext,
        private val isFlip: Boolean): ServiceLocator.ServiceProducer<UiStyleManager> {

    override fun produce(context: BaseContext): UiStyleManager {
        return UiStyleManager.create(
                uiContext,
                uiContext.orientation,
                ScreenScaleCalculator(
                        uiContext.hostContext,
                        uiContext.orientation,
                        false,
                        Pair(1.0f, 1.0f)
                ),
                null,
                isFlip
        )
    }
}

/*
 * Supplies the UiStyleManager for the small-screen flip UI frame. Unlike the car and dashboard
 * providers, it passes true to ScreenScaleCalculator. It also computes the scale pair from the
 * page's calcScaleFactor on the frame's displayContext at each produce call, so the pair reflects
 * the display metrics at that moment. The non-null converted scale map and the isFlip value fixed
 * at construction are passed through unchanged.
 */
package com.baidu.navisdk.pronavi.page

import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.context.support.service.ServiceLocator
import com.baidu.navisdk.model.datastruct.ScaleFactors
import com.baidu.navisdk.pronavi.smallscreen.uiframe.SmallScreenCarUiFrame
import com.baidu.navisdk.ui.UiStyleManager
import com.baidu.navisdk.ui.adapter.base.ScreenScaleCalculator

internal class SmallScreenServiceProvider(
        private val uiFrame: SmallScreenCarUiFrame,
        private val page: RGDefaultPage,
        private val scaleMap: HashMap<String,ScaleFactors>,
        private val isFlip: Boolean): ServiceLocator.ServiceProducer<UiStyleManager> {

    override fun produce(context: BaseContext): UiStyleManager {
        return UiStyleManager.create(
            uiFrame,
            uiFrame.orientation,
            ScreenScaleCalculator(
                uiFrame.hostContext,
                uiFrame.orientation,
                true,
                RGDefaultPage.calcScaleFactorOf(page, uiFrame.displayContext)
            ),
            scaleMap,
            isFlip
        )
    }
}

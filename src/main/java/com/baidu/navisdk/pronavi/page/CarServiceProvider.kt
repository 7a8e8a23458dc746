/*
 * Supplies the UiStyleManager for the default route-guide UI context when the service locator asks
 * for it. Each produce call passes UiStyleManager.create the context and its orientation, a
 * ScreenScaleCalculator with a fixed false flag and a fixed (1.0, 1.0) scale pair, the scale map
 * given at construction (which may be null), and false as the last argument.
 */
package com.baidu.navisdk.pronavi.page

import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.context.support.service.ServiceLocator
import com.baidu.navisdk.model.datastruct.ScaleFactors
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.UiStyleManager
import com.baidu.navisdk.ui.adapter.base.ScreenScaleCalculator

/**
 * 默认诱导页面的ui_adapter_service提供者
 */
class CarServiceProvider(
    private val uiContext: RouteGuideUiContext,
    private val scaleMap: HashMap<String,ScaleFactors>?
): ServiceLocator.ServiceProducer<UiStyleManager> {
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
            scaleMap,
            false
        )
    }
}

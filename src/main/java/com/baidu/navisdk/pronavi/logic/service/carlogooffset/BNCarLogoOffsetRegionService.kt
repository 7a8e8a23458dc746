package com.baidu.navisdk.pronavi.logic.service.carlogooffset

import android.graphics.Rect
import android.view.View
import com.baidu.navisdk.comapi.mapcontrol.BNMapController
import com.baidu.navisdk.framework.interfaces.ApiHandler
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.uiframe.UiModule

/**
 * Keeps the car logo in the part of the map the page's buckets leave free: told the screen size
 * and the left and right buckets, it centres the logo horizontally between the right edge of the
 * left bucket's shown views and the left edge of the right bucket's, and hands that offset to the
 * map. Found by the UI frame under the name "BNCarLogoOffsetRegionService".
 */
class BNCarLogoOffsetRegionService<C : BaseLogicContext>(context: C) : RGBaseLogicService<C>(context),
    CarLogoOffsetListener {

    /** The last offset handed to the map. */
    var offsetX = 0
        private set

    override fun getFuncName(): String = "BNCarLogoOffsetRegionService"

    override fun onOffsetChanged(
        translationPixelX: Int,
        translationPixelY: Int,
        innerView: ApiHandler?,
        outerLayout: ApiHandler?,
        mapSceneMode: Int
    ) {
        val screenWidth = translationPixelX
        if (screenWidth <= 0) return
        val left = shownRects(innerView).maxOfOrNull { it.right }?.coerceIn(0, screenWidth) ?: 0
        val right = shownRects(outerLayout).minOfOrNull { it.left }?.coerceIn(left, screenWidth) ?: screenWidth
        val x = (left + right) / 2 - screenWidth / 2
        if (x == offsetX) return
        offsetX = x
        BNMapController.getInstance().setCarLogoOffsetXY(x, 0, true)
    }

    private fun shownRects(handler: ApiHandler?): List<Rect> {
        val views = (handler as? UiModule<*>)?.views ?: return emptyList()
        return views.mapNotNull { view ->
            val rect = Rect()
            if (view != null && view.visibility == View.VISIBLE && view.getGlobalVisibleRect(rect)) rect else null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (offsetX != 0) BNMapController.getInstance().setCarLogoOffsetXY(0, 0, false)
        offsetX = 0
    }
}

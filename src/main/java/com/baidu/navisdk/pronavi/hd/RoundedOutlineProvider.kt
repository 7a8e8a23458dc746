/*
 * Builds a rounded-rectangle outline sized from the view's global visible rect, with corner radius
 * offset. Unless excludeOffset is set, the rectangle reaches offset pixels past the visible
 * bottom, moving the bottom corners out of the visible area.
 */
package com.baidu.navisdk.pronavi.hd

import android.graphics.Outline
import android.graphics.Rect
import android.view.View
import android.view.ViewOutlineProvider
import com.baidu.navisdk.util.common.LogModule

/**
 * BN圆角剪裁Outline实现类，可用于给 View 或者 布局设置圆角剪裁
 * 需配合 View.setClipToOutline(true) 以及 View.setOutlineProvider 使用
 */
class RoundedOutlineProvider(
    private val offset: Int,
    private val excludeOffset: Boolean = false
) : ViewOutlineProvider() {

    override fun getOutline(view: View?, outline: Outline?) {
        LogModule.PRO_NAV.apply {
            if (isDebug()) {
                e(TAG, "getOutline: ")
            }
        }
        val rect = Rect()
        // If view is null, rect stays empty, giving a zero-width outline.
        view?.getGlobalVisibleRect(rect)


        val bottomOffset = if (excludeOffset) {
            0
        } else {
            offset
        }
        // Visible 200x100 with offset 16 gives (0, 0, 200, 116) and radius 16.
        val role = Rect(
            0, 0, rect.right - rect.left,
            rect.bottom - rect.top + bottomOffset
        )
        outline?.setRoundRect(
            role, offset.toFloat()
        )
    }

    companion object {
        const val TAG = "BNViewOutlineProvider"
    }
}

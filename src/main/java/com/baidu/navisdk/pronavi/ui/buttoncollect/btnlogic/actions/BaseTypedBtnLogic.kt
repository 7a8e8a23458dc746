package com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.actions

import android.view.View
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.BaseBtnLogic
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView

/**
 * A button that stands for one of several types (flags) the guidance offers: the type selected
 * last decides its look, and a click opens that type.
 */
abstract class BaseTypedBtnLogic : BaseBtnLogic() {

    /** The type pending on the button; -1 while none is. */
    private var currentType = -1

    fun logTag(): String = javaClass.simpleName

    fun currentType(): Int = currentType

    fun setCurrentType(type: Int) {
        currentType = type
    }

    /** True when [type] carries the flag [flag]. */
    fun matchType(flag: Int, type: Int): Boolean = type and flag == flag

    /** The button's type for the offered [type]; 0 when it is none of the button's. */
    abstract fun convertToType(type: Int): Int

    abstract fun isCurrentType(type: Int): Boolean

    /** Restyles the button for [currentType]. */
    abstract fun updateButtonState()

    abstract fun getDescription(): String?

    abstract fun handleClick(subview: RouteGuideSubView?, uiContext: RouteGuideUiContext): Boolean

    /** The guidance offered [type]: the button takes it and restyles. */
    open fun onTypeSelected(type: Int) {
        currentType = convertToType(type)
        updateButtonState()
    }

    override fun onClick(uiContext: RouteGuideUiContext, view: View, params: Any?): Boolean =
        handleClick(uiContext.getSubview(), uiContext)
}

package com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic

import android.view.View
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The logic of one button of the page's button collection: whether it shows, whether it is
 * active (lit) and what a click does. The collection hands it the button's data, which the logic
 * may restyle.
 */
abstract class BaseBtnLogic {

    /** What the button shows: its icon, text and text colour; forceShow shows it whatever the logic says. */
    class BtnData {
        private var icon = 0
        private var text: CharSequence? = null
        private var textColor = 0
        private var forceShow = false

        fun getIcon(): Int = icon

        fun getText(): CharSequence? = text

        fun getTextColor(): Int = textColor

        fun isForceShow(): Boolean = forceShow

        fun setForceShow(force: Boolean) {
            forceShow = force
        }

        fun setIcon(res: Int) {
            icon = res
        }

        fun updateIcon(res: Int) = setIcon(res)

        fun setText(value: CharSequence?) {
            text = value
        }

        fun updateText(value: CharSequence?) = setText(value)

        fun updateTextColor(colorRes: Int) {
            textColor = colorRes
        }
    }

    private var buttonData: BtnData? = null

    fun setButtonData(data: BtnData?) {
        buttonData = data
    }

    fun getButtonData(): BtnData? = buttonData

    fun btnData(): BtnData? = buttonData

    open fun isVisible(uiContext: RouteGuideUiContext?): Boolean = true

    open fun isActive(uiContext: RouteGuideUiContext): Boolean = false

    /** A click on the button; true when the logic handled it. */
    open fun onClick(uiContext: RouteGuideUiContext, view: View, params: Any?): Boolean = handleClick(uiContext, view, params)

    open fun handleClick(uiContext: RouteGuideUiContext, view: View, obj: Any?): Boolean = false
}

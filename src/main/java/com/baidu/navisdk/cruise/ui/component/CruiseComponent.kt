/*
 * Base for cruise UI components. It exposes the page's cruise context under several accessors,
 * reacts to style changes, and moves its content view by setting one margin side at a time. A flag
 * records whether any side has been set since the last reset, so a reset request reaches
 * resetMargins at most once per round.
 */
package com.baidu.navisdk.cruise.ui.component

import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.cruise.ui.CruiseUiContext
import com.baidu.navisdk.uiframe.state.UiStateModule
import com.baidu.navisdk.util.common.LogModule

/**
 * 巡航组合组件基础类
 */
abstract class CruiseComponent<C : CruiseUiContext>(context: C) : UiStateModule(context) {

    /**
     * Becomes false after any side margin is applied and true again once resetMargins has run.
     */
    private var mNeedResetMargin = true

    /** The page's cruise UI context, under the names the components use. */
    @Suppress("UNCHECKED_CAST")
    override val context: C get() = super.context as C
    val mContext: C get() = context
    fun pageContext(): C = context
    override fun getUiContext(): C = context

    /** The screen's orientation now (Configuration.ORIENTATION_*). */
    val orientation: Int
        get() = context.applicationContext.resources.configuration.orientation

    /**
     * applyMargin works on whatever view this returns; subclasses can point it at a different
     * view.
     */
    open fun getContentView(): View? {
        return view
    }

    /**
     * Reset hook, empty by default. It receives null when the content view has no margin layout
     * params.
     */
    open fun resetMargins(lp: ViewGroup.MarginLayoutParams?) {

    }

    // position: 0右 1左 2下 3上 5重置
    open fun applyMargin(resType: Int, position: Int, marginPixelSize: Int) {
        // Example: applyMargin(r, 1, 24) sets leftMargin to 24. A following call with position 5
        // runs resetMargins once, and a second 5 does nothing until another side is set. Without
        // margin params, the flag still changes but no margin is written.
        val view = getContentView()
        val lp = view?.layoutParams as? ViewGroup.MarginLayoutParams
        when (position) {
            1 -> {
                if (lp?.leftMargin != marginPixelSize) { // 避免重复调用
                    lp?.leftMargin = marginPixelSize
                }
                mNeedResetMargin = false
            }
            0 -> {
                if (lp?.rightMargin != marginPixelSize) {
                    lp?.rightMargin = marginPixelSize
                }
                mNeedResetMargin = false
            }
            3 -> {
                if (lp?.topMargin != marginPixelSize) {
                    lp?.topMargin = marginPixelSize
                }
                mNeedResetMargin = false
            }
            2 -> {
                if (lp?.bottomMargin != marginPixelSize) {
                    lp?.bottomMargin = marginPixelSize
                }
                mNeedResetMargin = false
            }
            5 -> {
                if (!mNeedResetMargin) {
                    resetMargins(lp)
                    mNeedResetMargin = true
                }
            }
        }
        // The params are reassigned and layout is requested whenever params exist, even if no
        // margin value changed or the position was not recognised.
        if (lp != null) {
            view?.layoutParams = lp
            view?.requestLayout()
        }
    }

    open fun onUpdateStyle(isLandscape: Boolean) {
        if (LogModule.CRUISE.isLogEnabled()) {
            LogModule.CRUISE.printLog(TAG, "devtest onUpdateStyle:")
        }
    }

}

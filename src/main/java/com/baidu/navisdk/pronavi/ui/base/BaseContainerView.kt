package com.baidu.navisdk.pronavi.ui.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

/**
 * A view of the guidance page that lives in a container the page hands it (which may change with
 * the layout, by container type). The container is shown with a fade in through
 * [doVisibilityAnimViewContainer], and faded out before [hide].
 */
abstract class BaseContainerView(protected val pageUi: RouteGuideUiContext, group: ViewGroup?) {

    protected val context: Context
        get() = pageUi.getContext()

    var container: ViewGroup? = group
        private set

    var containerType = 0
        private set

    /** True while the container shows. */
    val isContainerShown: Boolean
        get() = container?.visibility == View.VISIBLE

    /** Makes sure the container can take the view: a container that lost its parent is dropped. */
    protected open fun prepareContainer() {
        if (container?.parent == null && container != pageUi.getContainerView()) container = pageUi.getContainerView() ?: container
    }

    protected fun showAnimViewContainer() = doVisibilityAnimViewContainer()

    /** Shows the container with a fade in. */
    protected open fun doVisibilityAnimViewContainer() {
        val target = container ?: return
        target.visibility = View.VISIBLE
        target.startAnimation(AlphaAnimation(0f, 1f).apply { duration = ANIM_MS })
    }

    /** Fades the container out, then hides the view. */
    protected fun hideAnimViewContainer() {
        val target = container ?: return hide()
        target.startAnimation(AlphaAnimation(1f, 0f).apply {
            duration = ANIM_MS
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}

                override fun onAnimationRepeat(animation: Animation?) {}

                override fun onAnimationEnd(animation: Animation?) = hide()
            })
        })
    }

    open fun hide() {}

    open fun setContainer(container: ViewGroup?, containerType: Int) {
        this.container = container
        this.containerType = containerType
    }

    private companion object {
        const val ANIM_MS = 200L
    }
}

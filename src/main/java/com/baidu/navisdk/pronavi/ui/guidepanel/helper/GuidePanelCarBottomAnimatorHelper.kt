/*
 * Slides a bottom strip in and out by animating the top margin of animView, and reports each step
 * to weakly held state listeners and to the guide-panel view model. updateHeight builds the two
 * 500 ms animators that showBottom and hideBottom start, and the constructor runs it once with
 * originalTopMargin. Every margin written is the animated value plus changeHeight, which is the
 * offset of the current height from parentViewOriginalHeight. isShow flips as soon as a show or
 * hide is accepted, not when its animation ends, and it blocks repeat calls unless isForce is set.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel.helper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.routeguide.GuidePanelICarViewModel
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.JarUtils
import java.lang.ref.WeakReference

/**
 * Heights and margins are in pixels as applied to layout margins; animatorHeight is both the
 * distance the strip travels and the extra height reported while it is shown.
 */
internal class GuidePanelCarBottomAnimatorHelper(
    private val parentView: View,
    private val animView: View,
    private val originalTopMargin: Int,
    private val parentViewOriginalHeight: Int,
    private val animatorHeight: Int
) {

    /**
     * Held weakly so this helper does not keep listeners alive; a collected one stays in the list
     * as a cleared reference and every dispatch loop skips it.
     */
    private val listeners: ArrayList<WeakReference<BottomStateListener>> = ArrayList<WeakReference<BottomStateListener>>(4)
    /**
     * Last requested state, not what is on screen: it changes before an animated show or hide has
     * finished.
     */
    private var isShow = false

    /**
     * Show runs from minMargin to maxMargin; hide runs from maxMargin to minMargin less 2dp, so an
     * animated hide ends slightly below the rest position.
     */
    private val maxMargin: Int
    private val minMargin: Int
    /**
     * Panel height from the last updateHeight call; it is reported to listeners, and to the view
     * model with or without animatorHeight added.
     */
    private var height = 0
    private var hideAnimator: ValueAnimator? = null
    private var showAnimator: ValueAnimator? = null
    /**
     * Shift added to every margin written; for example, height 360 and parentViewOriginalHeight
     * 300 give 60.
     */
    private var changeHeight = 0
    private val attachListener by lazy { AttachStateListener() }
    private val showAnimatorListener by lazy { ShowAnimatorListener() }
    private val hideAnimatorListener by lazy { HideAnimatorListener() }


    /**
     * maxMargin and minMargin must be set before updateHeight, because the animators are built
     * from them.
     */
    init {
        maxMargin = animatorHeight
        minMargin = 0
        registerAttachListener()
        updateHeight(originalTopMargin)
    }

    private fun registerAttachListener() {
        parentView.addOnAttachStateChangeListener(attachListener)
    }

    private fun changeBottomMarginTop(value: Int) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGGuidePanelICarBottomAnimatorHelper", "changeBottomMarginTop value = $value")
        }
        // Writes into the existing MarginLayoutParams and reassigns them so the view lays out
        // again; with non-margin params nothing changes.
        animView.let { v ->
            (v.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
                params.topMargin = value
                v.layoutParams = params
            }
        }
    }

    /**
     * Arguments pass straight through; the show and hide paths put height and animatorHeight +
     * height into the first two slots in opposite orders.
     */
    private fun onBottomChange(bottomHeight: Int, parentViewHeight: Int, transDistance: Int, isShow: Boolean) {
        for (listener in listeners) {
            listener.get()?.onPositionChanged(bottomHeight, parentViewHeight, transDistance, isShow)
        }
    }

    private fun onAnimationCancel(isShow: Boolean) {
        for (l in listeners) {
            l.get()?.onAnimationCancelled(isShow)
        }
    }

    private fun onAnimationEnd(isShow: Boolean) {
        for (l in listeners) {
            l.get()?.onAnimationEnded(isShow)
        }
    }

    private fun onAnimationStart(isShow: Boolean) {
        for (l in listeners) {
            l.get()?.onAnimationStarted(isShow)
        }
    }

    /**
     * Compares referents by equality, so a cleared reference never counts as present.
     */
    private fun containsListener(l: BottomStateListener): Boolean {
        for (li in listeners) {
            if (li.get() == l) {
                return true
            }
        }
        return false
    }

    /**
     * 更新动画高度.
     *
     * @param height        高度
     * @param isShowAfter 更新后是否按当前显示状态重新设置（无动画）
     */
    fun updateHeight(height: Int, isShowAfter: Boolean = false) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e("RGGuidePanelICarBottomAnimatorHelper", "updateAnimatorHelper height to $height")
        }
        this@GuidePanelCarBottomAnimatorHelper.height = height
        // Can be negative: height 280 with original 300 gives -20, so show writes margins from -20
        // up to animatorHeight - 20.
        changeHeight = height - parentViewOriginalHeight
        //显示Bottom动画
        showAnimator = null
        // Each call builds new animators and drops the old ones without cancelling them, so
        // listeners added earlier through addShowListener or addHideListener stay on the old
        // instances.
        showAnimator = ObjectAnimator.ofInt(minMargin, maxMargin) as ValueAnimator?
        showAnimator?.duration = 500
        showAnimator?.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            // value runs from 0 to animatorHeight; with animatorHeight 100 and changeHeight 60 the
            // margin moves from 60 to 160.
            changeBottomMarginTop(value + changeHeight)
            val bottomHeight = this@GuidePanelCarBottomAnimatorHelper.height
            val transDistance = animatorHeight + this@GuidePanelCarBottomAnimatorHelper.height
            onBottomChange(bottomHeight, transDistance, value, true)
        }
        // 动画状态回调给外部的状态监听器
        showAnimator?.addListener(showAnimatorListener)
        //隐藏Bottom动画
        hideAnimator = null
        // End value is minus 2dp in pixels, so with changeHeight 60 the final margin is 60 minus
        // that offset.
        hideAnimator = ObjectAnimator.ofInt(maxMargin, minMargin - JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_2dp)) as ValueAnimator?
        hideAnimator?.duration = 500
        hideAnimator?.addUpdateListener { animation ->
            val height = animation.animatedValue as Int
            changeBottomMarginTop(height + changeHeight)
            val bottomHeight = this@GuidePanelCarBottomAnimatorHelper.height
            val transDistance = animatorHeight + this@GuidePanelCarBottomAnimatorHelper.height
            // Reports animatorHeight + height first and height second, the reverse of the show
            // path, with the animated value as the distance.
            onBottomChange(transDistance, bottomHeight, height, false)
        }
        // 动画状态回调给外部的状态监听器
        hideAnimator?.addListener(hideAnimatorListener)

        // Without isShowAfter only the animators are rebuilt and the margin stays where it was;
        // with it, the current isShow state is applied at once through the forced, non-animated
        // branch.
        if (!isShowAfter) {
            return
        }
        // 按当前显示状态重新设置
        if (isShow) {
            showBottom(false, true)
        } else {
            hideBottom(false, true)
        }
    }

    /**
     * 给隐藏动画添加监听.
     */
    fun addHideListener(listener: Animator.AnimatorListener) {
        // The listener is tied to the current animator instance, so it must be added again after a
        // later updateHeight.
        hideAnimator?.addListener(listener)
    }

    fun addStateListener(listener: BottomStateListener?) {
        // Null and already-registered listeners are ignored, so each callback reaches a listener
        // once.
        if (listener != null && !containsListener(listener)) {
            listeners.add(WeakReference(listener))
        }
    }

    /**
     * 隐藏bottom.
     *
     * @param isAnimator 是否使用动画，默认有动画
     */
    fun hideBottom(isAnimator: Boolean = true, isForce: Boolean = false) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                "RGGuidePanelICarBottomAnimatorHelper",
                "hideBottom isAnimator = $isAnimator, isForce = $isForce, isShow = $isShow"
            )
        }
        // A hide while already hidden is ignored unless forced, so repeated calls neither restart
        // the animation nor repeat callbacks.
        if (isShow || isForce) {
            val routeGuideUiContext = RouteGuideManager.getInstance().uiContext
            val guidePanelICarViewModel =
                routeGuideUiContext?.getViewModel(GuidePanelICarViewModel::class.java)
            // The view model gets the height without the strip as soon as the hide is accepted,
            // before any animation runs.
            guidePanelICarViewModel?.setGuidePanelTotalHeight(height)
            if (isAnimator) {
                hideAnimator?.start()
            } else {
                // Cancelling a running show or hide animator fires its cancel and end callbacks
                // before the synchronous start and end pair below.
                showAnimator?.cancel()
                hideAnimator?.cancel()
                onAnimationStart(false)
                // Jumps to changeHeight, the plain rest position without the 2dp overshoot of the
                // animated hide; listeners get a distance of 0.
                changeBottomMarginTop(changeHeight)
                onBottomChange(animatorHeight + height, height, 0, false)
                onAnimationEnd(false)
            }
            // Set without waiting for the animation, so a showBottom during an animated hide is
            // accepted at once.
            isShow = false
        }
    }

    /**
     * 取消动画.
     */
    fun cancelAnimations() {
        // Cancelling running animators fires cancel and end callbacks to the state listeners, but
        // isShow is left unchanged.
        showAnimator?.cancel()
        hideAnimator?.cancel()
        // clearAnimation stops only a view Animation, not the ValueAnimators cancelled above.
        animView.clearAnimation()
    }

    fun addShowListener(listener: Animator.AnimatorListener) {
        showAnimator?.addListener(listener)
    }

    /**
     * 展示bottom.
     *
     * @param isAnimator 是否需要动画效果
     */
    fun showBottom(isAnimator: Boolean = true, isForce: Boolean = false) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.e(
                "RGGuidePanelICarBottomAnimatorHelper",
                "showBottom isAnimator = $isAnimator, isForce = $isForce, isShow = $isShow\""
            )
        }
        // Mirrors hideBottom: a show while already shown is ignored unless forced.
        if (!isShow || isForce) {
            val guidePanelICarViewModel: GuidePanelICarViewModel =
                RouteGuideManager.getInstance().uiContext.getViewModel(GuidePanelICarViewModel::class.java)
            // The reported total includes the strip; for example, height 360 and animatorHeight
            // 100 give 460.
            guidePanelICarViewModel.setGuidePanelTotalHeight(height + animatorHeight)
            if (isAnimator) {
                showAnimator?.start()
            } else {
                hideAnimator?.cancel()
                showAnimator?.cancel()
                onAnimationStart(true)
                // Fully shown margin, for example 100 + 60 = 160, the same end value the animated
                // show reaches.
                changeBottomMarginTop(animatorHeight + changeHeight)
                onBottomChange(
                    height,
                    height + animatorHeight,
                    animatorHeight,
                    true
                )
                onAnimationEnd(true)
            }
            isShow = true
        }
    }


    /**
     * Forwards animator lifecycle events to the state listeners with isShow true;
     * HideAnimatorListener does the same with false.
     */
    private inner class ShowAnimatorListener : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGGuidePanelICarBottomAnimatorHelper", "showBottom onAnimationCancel")
            }
            this@GuidePanelCarBottomAnimatorHelper.onAnimationCancel(true)
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGGuidePanelICarBottomAnimatorHelper", "showBottom onAnimationEnd")
            }
            this@GuidePanelCarBottomAnimatorHelper.onAnimationEnd(true)
        }

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGGuidePanelICarBottomAnimatorHelper", "showBottom onAnimationStart")
            }
            this@GuidePanelCarBottomAnimatorHelper.onAnimationStart(true)
        }
    }

    private inner class HideAnimatorListener : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            super.onAnimationCancel(animation)
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGGuidePanelICarBottomAnimatorHelper", "hideBottom onAnimationCancel")
            }
            this@GuidePanelCarBottomAnimatorHelper.onAnimationCancel(false)
        }

        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGGuidePanelICarBottomAnimatorHelper", "hideBottom onAnimationEnd")
            }
            this@GuidePanelCarBottomAnimatorHelper.onAnimationEnd(false)
        }

        override fun onAnimationStart(animation: Animator) {
            super.onAnimationStart(animation)
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGGuidePanelICarBottomAnimatorHelper", "hideBottom onAnimationStart")
            }
            this@GuidePanelCarBottomAnimatorHelper.onAnimationStart(false)
        }
    }

    /**
     * Only logs when parentView leaves its window; it neither cancels the animators nor removes
     * itself.
     */
    class AttachStateListener : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(view: View) {
        }

        override fun onViewDetachedFromWindow(view: View) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e("RGGuidePanelICarBottomAnimatorHelper", ":onViewDetachedFromWindow ")
            }
        }
    }

}

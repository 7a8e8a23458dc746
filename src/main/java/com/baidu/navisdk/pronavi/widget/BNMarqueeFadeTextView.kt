/*
 * A single-line text view that cycles through a list of text items with a fade between them.
 * setMarqueeData copies the list and shows the first item. showNextText then moves the shared
 * index forward and posts restartCycle on the main-thread handler after displayDuration.
 * startFadeAnimation fades the alpha out, swaps in the item at the new index, and fades back in.
 * When the fade-in ends, showNextText runs again, so the loop continues until reset or stop clears
 * the pending callbacks and cancels the animators.
 */
package com.baidu.navisdk.pronavi.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/**
 * 跑马灯动画file
 * 支持以淡入淡出效果循环展示内容
 */
class BNMarqueeFadeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * Private copy of the items, so later changes to the caller's list do not affect the cycle.
     */
    private val contents = mutableListOf<CharSequence>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Points to the item shown after the next fade-out, not the one on screen.
     */
    private var index: Int = 0

    var fadeOut: ObjectAnimator? = null
    var fadeIn: ObjectAnimator? = null
    var animatorSet: AnimatorSet? = null

    private var displayDuration = 5000L // 展示时间
    private var fadeDuration = 500L    // 淡入淡出时间

    init {
        isSingleLine = true
        ellipsize = TextUtils.TruncateAt.END
        gravity = Gravity.LEFT
        setHorizontallyScrolling(true)

        val density = resources.displayMetrics.density
    }


    //显示下一个文本内容的方法。
    private fun showNextText() {
        if (contents.isEmpty()) return
        // Shows the item at the current index. After a fade-in this is the same item that
        // showCurrentText already set.
        text = contents[index]

        // An empty item ends the loop here: the index does not advance and nothing is rescheduled.
        if (TextUtils.isEmpty(text)) {
            // 如果没有文本内容，则不展示
            return
        }
        // Wraps around the list; with 3 items, index 2 becomes 0.
        index = (index + 1) % contents.size
        handler.postDelayed({ restartCycle() }, displayDuration)
    }

    private fun restartCycle() {
        startFadeAnimation()
    }

    /**
     * 启动字体淡入淡出动画
     */
    @Synchronized
    private fun startFadeAnimation() {
        fadeOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply { duration = fadeDuration }
        fadeOut?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) = showCurrentText()
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })

        fadeIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply { duration = fadeDuration }
        fadeIn?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) = showNextText()
            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        })

        animatorSet = AnimatorSet().apply {
            playSequentially(fadeOut, fadeIn) // 确保先执行淡出，再执行淡入
            start() // 启动动画
        }
    }

    /**
     * 停止循环展示内容
     */
    fun stop() {
        handler.removeCallbacksAndMessages(null) // 移除消息
        reset() // 重置内容
    }

    //立即展示当前索引对应的内容文本，方便在循环中根据需要直接展示内容
    fun showCurrentText() {
        if (contents.isEmpty()) return
        text = contents[index]
    }



    /**
     * 取消动画并移除监听器
     */
    fun cancelAnimations() {
        // Listeners are removed before cancel() because cancelling still fires onAnimationEnd,
        // which would otherwise call showCurrentText or showNextText and post a new cycle.
        fadeIn?.removeAllListeners()
        fadeOut?.removeAllListeners()
        animatorSet?.apply {
            cancel()
            removeAllListeners()
        }
        fadeIn?.cancel()
        fadeOut?.cancel()
        fadeIn = null
        fadeOut = null
        animatorSet = null
    }

    /**
     * 重置跑马灯状态
     */
    fun reset() {
        handler.removeCallbacksAndMessages(null) // 移除消息
        cancelAnimations()
        clearAnimation()
    }

    /**
     * 设置并循环展示跑马灯文本
     * @param contents 文本内容列表，列表中的每一项都会作为一帧展示
     */
    fun setMarqueeData(contents: List<CharSequence>) {
        // An empty list is ignored, so any running cycle keeps its old items.
        if (contents.isEmpty()) return
        reset() // 重置状态
        this.contents.clear()
        this.contents.addAll(contents)
        index = 0
        showNextText()
    }
}

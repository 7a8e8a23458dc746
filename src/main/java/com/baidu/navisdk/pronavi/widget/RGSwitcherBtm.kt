/*
 * Shows one entry of a list of texts at a time and moves to the next every intervalMs, fading the
 * old text out and the new one in. A worker task that posts itself again drives the rotation. It
 * runs only while three flags all hold: the window is visible, show() has been called and the
 * screen is on. Attach, detach, window-visibility changes and screen broadcasts each change one
 * flag and then call updateRotation. That method starts or cancels the task only when the combined
 * state changes.
 */
package com.baidu.navisdk.pronavi.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.AttributeSet
import android.view.animation.Animation
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.alphaanim.AlphaAnimHelper
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask
import com.baidu.navisdk.util.worker.lite.WorkerCenter

class RGSwitcherBtm : RGImageTextBtn {

    private var contents: List<CharSequence> = ArrayList()
    private var currentIndex = 0
    private var intervalMs: Long = 5000
    private var running = false
    private var shown = false
    private var windowVisible = false
    private var receiverRegistered = false
    /**
     * Stays true until updateText runs after setContents, so the first text of a new list is set
     * directly instead of faded in.
     */
    private var initialShow = true
    private var screenOn = true
    private var textAnimator: AlphaAnimHelper? = null

    /**
     * Each run moves to the next entry, animates the switch and posts itself again; the chain ends
     * when updateRotation cancels it or running is false.
     */
    private val rotateTask = object : LiteWorkerTask("") {
        override fun run() {
            if (!running) return
            currentIndex++
            if (currentIndex >= contents.size) currentIndex = 0
            updateText(true)
            WorkerCenter.postDelayed(this, intervalMs)
        }
    }

    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_SCREEN_OFF -> {
                    screenOn = false
                    forceUpdateRotation()
                }
                // ACTION_USER_PRESENT arrives after the device is unlocked, so rotation resumes
                // only then, and its first text is set without a fade.
                Intent.ACTION_USER_PRESENT -> {
                    screenOn = true
                    updateRotation(false)
                }
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, R.drawable.bnav_rg_btn_new_transparency_bg)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, bgRes: Int) : super(context, attrs, defStyleAttr, bgRes)

    override fun inflateAndInitView(context: Context) {
        super.inflateAndInitView(context)
        textAnimator = AlphaAnimHelper(this, text)
        attachAnimationListeners()
    }

    private fun attachAnimationListeners() {
        textAnimator?.setShowListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.info("RGFullViewBtn", "textAnimationHelper show start")
                // The fade-in sets curText itself, at both its start and end, and so shows
                // whichever entry is current at those moments.
                setTextContent(curText)
            }
            override fun onAnimationEnd(animation: Animation?) {
                setTextContent(curText)
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })
        textAnimator?.setHideListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (LogModule.PRO_NAV.isEnabled()) LogModule.PRO_NAV.info("RGFullViewBtn", "textAnimationHelper hide start")
            }
            override fun onAnimationEnd(animation: Animation?) {
                // A switch is a fade-out followed by a fade-in; the show listener puts in the new
                // text.
                textAnimator?.startShow()
            }
            override fun onAnimationRepeat(animation: Animation?) {}
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_SCREEN_OFF)
            addAction(Intent.ACTION_USER_PRESENT)
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                context.registerReceiver(screenReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
            else context.registerReceiver(screenReceiver, filter)
        } catch (_: Throwable) {}
        receiverRegistered = true
        // Only sets shown, because windowVisible starts false; rotation starts once
        // onWindowVisibilityChanged reports VISIBLE.
        show()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        windowVisible = false
        if (receiverRegistered) {
            receiverRegistered = false
            try { context.unregisterReceiver(screenReceiver) } catch (_: Throwable) {}
        }
        forceUpdateRotation()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        windowVisible = visibility == VISIBLE
        updateRotation(false)
    }

    /** Resizes the button for the orientation [mode], as [create] sizes it. */
    fun updateMode(mode: Int) {
        val (margin, size) = RGImageTextBtn.getMarginAndSize(mode)
        setSizeAndPadding(mode, margin, size)
    }

    fun show() { shown = true; forceUpdateRotation() }
    fun hide() { shown = false; forceUpdateRotation() }

    fun setContents(contents: List<CharSequence>) {
        // hide() stops rotation so that show() restarts it from index 0. With initialShow true
        // again, that restart sets the first text without a fade even though it asks for
        // animation.
        hide()
        textAnimator?.cancel()
        initialShow = true
        this.contents = contents
        currentIndex = 0
        show()
    }

    /**
     * Keeps currentIndex and the running task. Because curText takes the index modulo the new
     * size, index 3 on a two-entry list shows entry 1 until the next tick wraps to 0.
     */
    fun setContentsNotRestart(contents: List<CharSequence>) {
        this.contents = contents
    }

    private fun forceUpdateRotation() = updateRotation(true)

    // Rotation runs only while the window is visible, the button is shown and the screen is on.
    private fun updateRotation(needAnim: Boolean) {
        val shouldRun = windowVisible && shown && screenOn
        // The first text after setContents is never animated, whatever needAnim says.
        val anim = needAnim && !initialShow
        // Returning when the state is unchanged also keeps a second rotate task from being posted.
        if (shouldRun == running) return
        if (shouldRun) { updateText(anim); WorkerCenter.postDelayed(rotateTask, intervalMs) }
        else WorkerCenter.cancel(rotateTask)
        running = shouldRun
    }

    private fun updateText(needAnim: Boolean) {
        textAnimator?.cancel()
        val newText = curText
        val diff = text.text != newText
        // Skips the fade when animation is off or the text would not change, such as on every tick
        // of a one-entry list.
        if (!needAnim || !diff) setTextContent(newText) else textAnimator?.startSwitch()
        initialShow = false
    }

    private val curText: CharSequence
        get() = if (contents.isNotEmpty()) contents[currentIndex % contents.size] else ""

    companion object {
        fun create(context: Context, iconRes: Int, contents: List<CharSequence>,
                   widthDp: Int, bgRes: Int, startPadDp: Int, endPadDp: Int, textColor: Int): RGSwitcherBtm {
            return RGSwitcherBtm(context, null, 0, bgRes).apply {
                orientation = HORIZONTAL
                setSizeAndPadding(widthDp, startPadDp, endPadDp)
                // The new button is not yet attached, so rotation does not start here and its
                // first text appears once the window is visible.
                setContents(contents)
                setIcon(iconRes)
                setTextColor(textColor)
            }
        }
    }
}

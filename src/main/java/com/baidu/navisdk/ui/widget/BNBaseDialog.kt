package com.baidu.navisdk.ui.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The guidance page's dialog: an optional top image, a title, a message and up to two buttons
 * in a vertical card. A button runs its listener, then closes the dialog. Setters return
 * the dialog itself ([T]) so they chain; [setAutoHideTime] closes it after the given time.
 */
@Suppress("UNCHECKED_CAST")
open class BNBaseDialog<T : BNBaseDialog<T>>(context: Context) : Dialog(context) {

    /** A button's action. */
    fun interface OnNaviClickListener {
        fun onClick()
    }

    protected val root = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }
    protected val topImage = ImageView(context).apply { visibility = View.GONE }
    protected val titleView = text(18f, Color.BLACK).apply { typeface = Typeface.DEFAULT_BOLD }
    protected val messageView = text(15f, Color.DKGRAY)
    protected val buttons = LinearLayout(context)
    protected val firstBtn = button()
    protected val secondBtn = button()
    private var backKeyEnabled = true
    private val handler = Handler(Looper.getMainLooper())
    private val autoHide = Runnable { if (isShowing) onAutoHide() }

    init {
        root.addView(topImage)
        root.addView(titleView)
        root.addView(messageView)
        buttons.addView(firstBtn, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(secondBtn, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        root.addView(buttons)
        setContentView(root)
        setOnDismissListener(null)
    }

    private fun text(size: Float, color: Int) = TextView(context).apply {
        textSize = size
        setTextColor(color)
        gravity = Gravity.CENTER
        setPadding(24, 16, 24, 16)
        visibility = View.GONE
    }

    private fun button() = Button(context).apply { visibility = View.GONE }

    protected fun self(): T = this as T

    fun enableBackKey(enabled: Boolean): T = self().also { backKeyEnabled = enabled }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && !backKeyEnabled) return true
        return super.onKeyDown(keyCode, event)
    }

    fun setTopImageDrawable(drawable: Drawable?): T = self().also {
        topImage.setImageDrawable(drawable)
        topImage.visibility = if (drawable == null) View.GONE else View.VISIBLE
    }

    fun setBottomImageDrawable(drawable: Drawable?): T = self().also { buttons.background = drawable }

    fun setTitleText(title: CharSequence?): T = self().also { show(titleView, title) }

    /** True sets the title bold, false plain. */
    fun setTitleTextStyle(bold: Boolean): T = self().also {
        titleView.typeface = if (bold) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
    }

    fun setContentMessage(message: CharSequence?): T = self().also { show(messageView, message) }

    fun setMessage(message: CharSequence?): T = setContentMessage(message)

    fun setMessageGravity(gravity: Int): T = self().also { messageView.gravity = gravity }

    fun setFirstBtnText(text: CharSequence?): T = self().also { show(firstBtn, text) }

    fun setSecondBtnText(text: CharSequence?): T = self().also { show(secondBtn, text) }

    fun setFirstBtnTextColor(color: Int): T = self().also { firstBtn.setTextColor(color) }

    fun setSecondBtnTextColor(color: Int): T = self().also { secondBtn.setTextColor(color) }

    /** Marks the second button as the one to press. */
    fun setSecondBtnChecked(): T = self().also {
        secondBtn.typeface = Typeface.DEFAULT_BOLD
        secondBtn.setTextColor(HIGHLIGHT)
    }

    fun setOnFirstBtnClickListener(listener: OnNaviClickListener?): T = self().also {
        firstBtn.setOnClickListener { listener?.onClick(); dismiss() }
    }

    fun setOnSecondBtnClickListener(listener: OnNaviClickListener?): T = self().also {
        secondBtn.setOnClickListener { listener?.onClick(); dismiss() }
    }

    /** Re-applies the text colours of the day style. */
    open fun updateStyle() {
        titleView.setTextColor(Color.BLACK)
        messageView.setTextColor(Color.DKGRAY)
    }

    /** The dialog closes itself [millis] after it shows. */
    fun setAutoHideTime(millis: Int): T = self().also { autoHideMillis = millis.toLong() }

    private var autoHideMillis = 0L

    override fun show() {
        super.show()
        handler.removeCallbacks(autoHide)
        if (autoHideMillis > 0) handler.postDelayed(autoHide, autoHideMillis)
    }

    override fun dismiss() {
        handler.removeCallbacks(autoHide)
        super.dismiss()
    }

    /** Runs when the auto-hide time is up: closes the dialog. */
    protected open fun onAutoHide() = dismiss()

    private fun show(view: TextView, text: CharSequence?) {
        view.text = text
        view.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        const val HIGHLIGHT = 0xFF3385FF.toInt()
    }
}

/*
 * A dialog that inflates its layout as soon as it is constructed, so setters can fill in the
 * title, message, icon and buttons before it is shown. Each setter shows or hides its own view.
 * onStart then works out the visibility of the content block, the button row and the gap between
 * the buttons from whatever text the views hold at that moment. A click on the positive, negative
 * or close button calls the matching listener and then dismisses the dialog. The nested Builder
 * stores settings and applies them all to a new dialog in create().
 */
package com.baidu.navisdk.ui.widget

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.widget.naviimageloader.NaviImageLoader

/**
 * Also serves as the click listener for its own buttons, but is attached to a button only when
 * that button gets non-empty text or, for the close button, is made visible.
 */
class BNBackgroundDialog constructor(context: Context, themeResId: Int) :
    Dialog(context, themeResId), View.OnClickListener {

    companion object {
        private const val TAG: String = "BNBackgroundDialog"
    }

    /**
     * View fields are filled once in initView; every use is null-safe, so if inflation or a lookup
     * gives null, the matching setters quietly do nothing.
     */
    private var mRootView: View? = null
    private var mIcon: ImageView? = null
    private var mContentView: View? = null
    private var mCloseBtn: View? = null
    private var mTitle: TextView? = null
    private var mMessage: TextView? = null
    private var mButtonCollection: View? = null
    private var mPositiveBtn: TextView? = null
    private var mNegativeBtn: TextView? = null
    private var mBtnGap: View? = null

    /**
     * Called from onClick just before dismiss(); a null listener still lets the click dismiss the
     * dialog.
     */
    private var mPositiveButtonListener: DialogInterface.OnClickListener? = null
    private var mNegativeButtonListener: DialogInterface.OnClickListener? = null
    private var mCloseButtonListener: DialogInterface.OnClickListener? = null

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block must stay
     * below the field declarations; above them, the "= null" initializers would wipe out the views
     * found by initView.
     */
    init {
        initView()
    }

    private fun initView() {
        // Inflated without a parent; its layout params are supplied later in onCreate, when it
        // becomes the content view.
        mRootView = ViewUtils.inflate(context, R.layout.nsdk_layout_background_dialog, null)
        mRootView?.let {
            mIcon = it.findViewById(R.id.icon)
            mContentView = it.findViewById(R.id.content)
            mTitle = it.findViewById(R.id.title)
            mMessage = it.findViewById(R.id.message)
            mButtonCollection = it.findViewById(R.id.button_collection)
            mPositiveBtn = it.findViewById(R.id.positive_btn)
            mNegativeBtn = it.findViewById(R.id.negative_btn)
            mBtnGap = it.findViewById(R.id.btn_gap)
            mCloseBtn = it.findViewById(R.id.close_btn)
        }
        // Makes the title text bold through its Paint, whatever typeface the layout gives it.
        mTitle?.paint?.let {
            it.isFakeBoldText = true
        }
    }

    /**
     * The close button reports BUTTON_NEGATIVE, the same code as the negative button, so a
     * listener shared by both cannot tell them apart by the which argument.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.positive_btn -> mPositiveButtonListener?.onClick(
                this,
                DialogInterface.BUTTON_POSITIVE
            )
            R.id.negative_btn -> mNegativeButtonListener?.onClick(
                this,
                DialogInterface.BUTTON_NEGATIVE
            )
            R.id.close_btn -> mCloseButtonListener?.onClick(
                this,
                DialogInterface.BUTTON_NEGATIVE
            )
            else -> {
                if (LogModule.CRUISE.isLoggable()) {
                    LogModule.CRUISE.log(TAG, "other click event.")
                }
                // Unknown views leave the dialog open
                return
            }
        }
        // Runs only for the three known buttons and only after their listener returns, so a
        // listener still sees the dialog showing.
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Content is set here rather than in initView so that the window exists; with a null root
        // view the dialog is left without content.
        mRootView?.apply {
            // The root view fills the dialog window in both directions.
            setContentView(mRootView!!, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Recomputes visibility from the text currently held by the views, whether it came from
     * setters or from the layout, each time the dialog starts. Example: title "" and message "Hi"
     * give a visible content block, a hidden title and a visible message.
     */
    override fun onStart() {
        super.onStart()
        // A missing view counts the same as empty text.
        val title = mTitle?.text ?: ""
        val message = mMessage?.text ?: ""
        if (LogModule.CRUISE.isLoggable()) {
            LogModule.CRUISE.log(TAG, "called onStart, title = $title, message = $message.")
        }
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            mContentView?.visibility = View.GONE
        } else {
            mContentView?.visibility = View.VISIBLE
        }
        mTitle?.visibility = if (TextUtils.isEmpty(title)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        mMessage?.visibility = if (TextUtils.isEmpty(message)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        val positiveBtnText = mPositiveBtn?.text ?: ""
        val negativeBtnText = mNegativeBtn?.text ?: ""
        if (LogModule.CRUISE.isLoggable()) {
            LogModule.CRUISE.log(
                TAG,
                "called onStart, positiveBtnText = $positiveBtnText, negativeBtnText = $negativeBtnText."
            )
        }
        // Both texts empty hides the whole row; exactly one empty, e.g. positive "OK" and negative
        // "", keeps the row but hides the gap; both present shows the gap. The empty button itself
        // is hidden by its text setter, not here.
        if (TextUtils.isEmpty(positiveBtnText) && TextUtils.isEmpty(negativeBtnText)) {
            mButtonCollection?.visibility = View.GONE
        } else if (TextUtils.isEmpty(positiveBtnText) || TextUtils.isEmpty(negativeBtnText)) {
            mButtonCollection?.visibility = View.VISIBLE
            mBtnGap?.visibility = View.GONE
        } else {
            mButtonCollection?.visibility = View.VISIBLE
            mBtnGap?.visibility = View.VISIBLE
        }
    }

    /**
     * Hiding the button does not remove a click listener attached earlier.
     */
    fun setCloseButtonVisibility(visible: Boolean) {
        if (visible) {
            mCloseBtn?.visibility = View.VISIBLE
            mCloseBtn?.setOnClickListener(this)
        } else {
            mCloseBtn?.visibility = View.GONE
        }
    }

    fun setCloseListener(listener: DialogInterface.OnClickListener?) {
        this.mCloseButtonListener = listener
    }

    /**
     * A resource id of 0 means no icon and hides the view; any other id is resolved to a drawable,
     * and a null drawable also hides the view.
     */
    fun setIcon(drawableId: Int) {
        val drawable = if (drawableId != 0) context.resources?.getDrawable(drawableId) else null
        drawable?.apply {
            mIcon?.setImageDrawable(this)
            mIcon?.visibility = View.VISIBLE
        } ?: kotlin.run {
            mIcon?.visibility = View.GONE
        }
    }

    fun setIcon(drawable: Drawable?) {
        drawable?.apply {
            mIcon?.setImageDrawable(this)
            mIcon?.visibility = View.VISIBLE
        } ?: kotlin.run {
            mIcon?.visibility = View.GONE
        }
    }

    /**
     * Null or empty strings hide the icon. Otherwise the url and the icon view are handed to
     * NaviImageLoader, and the view is made visible right away without waiting for the image.
     */
    fun setIcon(imageUrl: String?) {
        imageUrl?.apply {
            if (!TextUtils.isEmpty(this)) {
                NaviImageLoader.getInstance().displayImage(this, mIcon)
                mIcon?.visibility = View.VISIBLE
            } else {
                mIcon?.visibility = View.GONE
            }
        } ?: kotlin.run {
            mIcon?.visibility = View.GONE
        }
    }

    fun setMessage(message: CharSequence?) {
        if (!TextUtils.isEmpty(message)) {
            mMessage?.visibility = View.VISIBLE
            mMessage?.text = message
        } else {
            mMessage?.visibility = View.GONE
        }
    }

    fun setMessageGravity(gravity: Int) {
        mMessage?.gravity = gravity
    }

    /**
     * Sizes use dip units, so the result does not follow the user's font scale the way sp would.
     */
    fun setMessageSize(size: Int) {
        mMessage?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
    }

    fun setNegativeButtonListener(listener: DialogInterface.OnClickListener?) {
        this.mNegativeButtonListener = listener
    }

    /**
     * The click listener is attached only when there is text, so a button hidden here never
     * forwards clicks.
     */
    fun setNegativeButtonText(text: CharSequence?) {
        if (!TextUtils.isEmpty(text)) {
            mNegativeBtn?.visibility = View.VISIBLE
            mNegativeBtn?.text = text
            mNegativeBtn?.setOnClickListener(this)
        } else {
            mNegativeBtn?.visibility = View.GONE
        }
    }

    fun setPositiveButtonListener(listener: DialogInterface.OnClickListener?) {
        this.mPositiveButtonListener = listener
    }

    fun setPositiveButtonText(text: CharSequence?) {
        if (!TextUtils.isEmpty(text)) {
            mPositiveBtn?.visibility = View.VISIBLE
            mPositiveBtn?.text = text
            mPositiveBtn?.setOnClickListener(this)
        } else {
            mPositiveBtn?.visibility = View.GONE
        }
    }

    /**
     * Resolves the string resource and goes through the CharSequence overload, so an empty string
     * hides the title.
     */
    override fun setTitle(title: Int) {
        setTitle(context.getString(title))
    }

    override fun setTitle(title: CharSequence?) {
        if (!TextUtils.isEmpty(title)) {
            mTitle?.visibility = View.VISIBLE
            mTitle?.text = title
        } else {
            mTitle?.visibility = View.GONE
        }
    }

    fun setTitleSize(size: Int) {
        mTitle?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size.toFloat())
    }

    /**
     * Only stores values; nothing touches a dialog until create(), and each call to create()
     * builds and configures a new dialog.
     */
    class Builder(
        private val mContext: Context,
        private val mTheme: Int
    ) {
        /**
         * Defaults: cancelable, close button hidden, no title or message size, centred message.
         */
        private var mCancelable: Boolean = true
        private var mOnDismissListener: DialogInterface.OnDismissListener? = null
        private var mOnCancelListener: DialogInterface.OnCancelListener? = null
        private var mOnShowListener: DialogInterface.OnShowListener? = null
        private var mCloseBtnVisibility: Boolean = false
        private var mTitle: CharSequence? = null
        private var mTitleSize: Int = 0
        private var mMessage: CharSequence? = null
        private var mMessageSize: Int = 0
        /**
         * CENTER acts as "not set": create() leaves the layout's own message gravity alone
         * whenever this is still CENTER.
         */
        private var mMessageGravity: Int = Gravity.CENTER
        private var mPositiveButtonText: CharSequence? = null
        private var mPositiveButtonListener: DialogInterface.OnClickListener? = null
        private var mNegativeButtonText: CharSequence? = null
        private var mNegativeButtonListener: DialogInterface.OnClickListener? = null
        private var mOnCloseListener: DialogInterface.OnClickListener? = null
        private var mIcon: Drawable? = null
        /**
         * Zero means no resource icon; it is used only when neither a drawable nor a url is set.
         */
        private var mIconId: Int = 0
        private var mIconUrl: String? = null

        /**
         * Icon precedence is drawable, then url, then resource id. For example, with a url of ""
         * and an id set, the url wins and hides the icon. Title, message, button and close setters
         * are always called, so null values hide those views.
         */
        fun create(): BNBackgroundDialog {
            val dialog = BNBackgroundDialog(mContext, mTheme)
            mIcon?.let {
                dialog.setIcon(it)
            } ?: kotlin.run {
                mIconUrl?.let {
                    dialog.setIcon(it)
                } ?: kotlin.run {
                    dialog.setIcon(mIconId)
                }
            }
            // Sizes of 0 or less keep the size from the layout.
            if (mTitleSize > 0) {
                dialog.setTitleSize(mTitleSize)
            }
            if (mMessageSize > 0) {
                dialog.setMessageSize(mMessageSize)
            }
            if (mMessageGravity != Gravity.CENTER) {
                dialog.setMessageGravity(mMessageGravity)
            }
            dialog.setTitle(mTitle)
            dialog.setMessage(mMessage)
            dialog.setPositiveButtonText(mPositiveButtonText)
            dialog.setPositiveButtonListener(mPositiveButtonListener)
            dialog.setNegativeButtonText(mNegativeButtonText)
            dialog.setNegativeButtonListener(mNegativeButtonListener)
            dialog.setCloseButtonVisibility(mCloseBtnVisibility)
            dialog.setCloseListener(mOnCloseListener)
            dialog.setOnShowListener(mOnShowListener)
            dialog.setOnDismissListener(mOnDismissListener)
            dialog.setOnCancelListener(mOnCancelListener)
            dialog.setCancelable(mCancelable)
            return dialog
        }

        fun setCancelable(cancelable: Boolean): Builder {
            mCancelable = cancelable
            return this
        }

        /**
         * Uses the library's BNBackgroundDialog style as the theme.
         */
        constructor(context: Context) : this(context, R.style.BNBackgroundDialog)

        fun setCloseButtonVisibility(visible: Boolean): Builder {
            this.mCloseBtnVisibility = visible
            return this
        }

        fun setIcon(iconId: Int): Builder {
            this.mIconId = iconId
            return this
        }

        fun setIcon(drawable: Drawable?): Builder {
            this.mIcon = drawable
            return this
        }

        fun setIcon(imageUrl: String?): Builder {
            this.mIconUrl = imageUrl
            return this
        }

        fun setMessage(message: Int): Builder {
            mMessage = mContext.getText(message)
            return this
        }

        /**
         * A message size of 0 is ignored by create(), leaving the layout size.
         */
        fun setMessage(message: Int, messageSize: Int): Builder {
            mMessage = mContext.getText(message)
            mMessageSize = messageSize
            return this
        }

        fun setMessage(message: Int, messageSize: Int, messageGravity: Int): Builder {
            mMessage = mContext.getText(message)
            mMessageSize = messageSize
            mMessageGravity = messageGravity
            return this
        }

        fun setMessage(message: CharSequence?): Builder {
            mMessage = message
            return this
        }

        fun setMessage(message: CharSequence?, messageSize: Int): Builder {
            mMessage = message
            mMessageSize = messageSize
            return this
        }

        fun setMessage(message: CharSequence?, messageSize: Int, messageGravity: Int): Builder {
            mMessage = message
            mMessageSize = messageSize
            mMessageGravity = messageGravity
            return this
        }

        /**
         * Text and listener are stored together, so a later call replaces both.
         */
        fun setNegativeButton(
            text: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            mNegativeButtonText = mContext.getText(text)
            mNegativeButtonListener = listener
            return this
        }

        fun setNegativeButton(
            text: String?,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            mNegativeButtonText = text
            mNegativeButtonListener = listener
            return this
        }

        fun setOnCancelListener(listener: DialogInterface.OnCancelListener?): Builder {
            mOnCancelListener = listener
            return this
        }

        /**
         * Has an effect only if the close button is also made visible, since only then is a click
         * listener attached to it.
         */
        fun setOnCloseListener(listener: DialogInterface.OnClickListener?): Builder {
            mOnCloseListener = listener
            return this
        }

        fun setOnDismissListener(listener: DialogInterface.OnDismissListener?): Builder {
            mOnDismissListener = listener
            return this
        }

        fun setOnShowListener(listener: DialogInterface.OnShowListener?): Builder {
            mOnShowListener = listener
            return this
        }

        fun setPositiveButton(
            text: Int,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            mPositiveButtonText = mContext.getText(text)
            mPositiveButtonListener = listener
            return this
        }

        fun setPositiveButton(
            text: CharSequence?,
            listener: DialogInterface.OnClickListener?
        ): Builder {
            mPositiveButtonText = text
            mPositiveButtonListener = listener
            return this
        }

        fun setTitle(title: Int): Builder {
            mTitle = mContext.getText(title)
            return this
        }

        fun setTitle(title: Int, titleSize: Int): Builder {
            mTitle = mContext.getText(title)
            mTitleSize = titleSize
            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            mTitle = title
            return this
        }

        fun setTitle(title: CharSequence?, titleSize: Int): Builder {
            mTitle = title
            mTitleSize = titleSize
            return this
        }

    }
}

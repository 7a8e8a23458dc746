/*
 * Shows a light feedback card with a title, up to three buttons and a close control, all inflated
 * from one layout in init. Child views are looked up lazily on first use, which comes after init
 * has inflated them into this view. bindModel fills the card from a LightFeedbackModel and routes
 * button and close clicks to the current ClickListener. The listener is read when a click happens,
 * so it can be set before or after binding. applyStyle only resizes the buttons, the frame
 * paddings and the title, and does not depend on bindModel.
 */
package com.baidu.navisdk.pronavi.ui.lightfeedback

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule

class LightFeedbackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Replaced by setOnClickListener; while it is null, clicks do nothing.
     */
    private var listener: ClickListener? = null

    /**
     * requireViewById throws if the id is missing from the view tree, so these lazy views must
     * only be read after init has inflated the layout.
     */
    private val title: TextView by lazy { requireViewById<TextView>(R.id.title) }
    private val button1: TextView by lazy { requireViewById<TextView>(R.id.button1) }
    private val button2: TextView by lazy { requireViewById<TextView>(R.id.button2) }
    private val button3: TextView by lazy { requireViewById<TextView>(R.id.button3) }
    private val flButton1: FrameLayout by lazy { requireViewById<FrameLayout>(R.id.fl_button1) }
    private val flButton2: FrameLayout by lazy { requireViewById<FrameLayout>(R.id.fl_button2) }
    private val flButton3: FrameLayout by lazy { requireViewById<FrameLayout>(R.id.fl_button3) }
    private val flClose: FrameLayout by lazy { requireViewById<FrameLayout>(R.id.fl_close) }
    private val ivClose: ImageView by lazy { requireViewById<ImageView>(R.id.iv_close) }

    /**
     * Index-aligned with flButtons, so index i of each list makes up one button slot.
     */
    private val buttons: List<TextView> by lazy { listOf(button1, button2, button3) }
    private val flButtons: List<FrameLayout> by lazy { listOf(flButton1, flButton2, flButton3) }

    init {
        ViewUtils.inflateView(
            context, R.layout.nsdk_layout_light_feedback_view, this, true
        )
        ViewUtils.setDrawableRes(this, R.drawable.nsdk_nav_notification_gradient_blue_bg)
    }

    fun applyStyle(styleType: Int, keepStyle: Boolean) {
        // When keepStyle is true, the current sizes are left as they are; otherwise style 2 is
        // small and every other value is large.
        if (keepStyle) {
            return
        }

        if (styleType == 2) {
            applySmallStyle()
        } else {
            applyLargeStyle()
        }
    }

    fun bindModel(model: LightFeedbackModel) {
        if (LogModule.UGC.isEnable()) {
            LogModule.UGC.e("LightFeedbackView", "[update] $model")
        }
        title.text = model.title
        // Slots past the model's button count are hidden and their click handler is cleared; for
        // example, a model with two buttons hides slot 2 only.
        flButtons.forEachIndexed { index, fl ->
            if (index >= model.buttons.size) {
                fl.visibility = View.GONE
                fl.setOnClickListener(null)
                buttons[index].visibility = View.GONE
            }
        }
        // Buttons beyond the third are dropped by getOrNull, and slots that get a model are made
        // visible again, undoing any earlier hide.
        model.buttons.forEachIndexed { index, buttonModel ->
            buttons.getOrNull(index)?.let {
                bindButton(it, buttonModel)
            }
            flButtons.getOrNull(index)?.let {
                bindFlButton(it, index, buttonModel)
            }
        }
        // The close handler, close icon and title color are set again on every bind.
        flClose.setOnClickListener(::onCloseClick)
        ViewUtils.setDrawableRes(ivClose, R.drawable.bnav_ugc_main_card_close_icon)
        ViewUtils.setTextColorRes(title, R.color.nsdk_rg_light_notification_title)
    }

    private fun applySmallStyle() {
        // The small style uses 56dp buttons with 13dp text, 3dp frame padding and a 15dp title;
        // the large style uses 60, 14, 4 and 17.
        setButtonWidth(ViewUtils.getDimenPx(R.dimen.navi_dimens_56dp))
        setButtonTextSize(ViewUtils.getDimenPxF(R.dimen.navi_dimens_13dp).toFloat())
        setFlButtonPadding(ViewUtils.getDimenPx(R.dimen.navi_dimens_3dp))
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimenPxF(R.dimen.navi_dimens_15dp).toFloat())
    }

    private fun applyLargeStyle() {
        setButtonWidth(ViewUtils.getDimenPx(R.dimen.navi_dimens_60dp))
        setButtonTextSize(ViewUtils.getDimenPxF(R.dimen.navi_dimens_14dp).toFloat())
        setFlButtonPadding(ViewUtils.getDimenPx(R.dimen.navi_dimens_4dp))
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.getDimenPxF(R.dimen.navi_dimens_17dp).toFloat())
    }

    private fun setButtonTextSize(size: Float) {
        buttons.forEach { it.setTextSize(TypedValue.COMPLEX_UNIT_PX, size) }
    }

    private fun setButtonWidth(width: Int) {
        buttons.forEach {
            // The params are assigned back to the view, not only changed in place, so the view
            // requests a new layout.
            it.layoutParams = it.layoutParams.apply {
                this.width = width
            }
        }
    }

    private fun setFlButtonPadding(padding: Int) {
        flButtons.forEach { it.setPadding(padding, padding, padding, padding) }
    }

    private fun bindFlButton(view: FrameLayout, index: Int, model: ButtonModel) {
        view.visibility = View.VISIBLE
        view.setOnClickListener {
            // The index and model are captured at bind time, so a click reports the slot as it was
            // last bound.
            listener?.onButtonClick(index, model)
        }
    }

    private fun bindButton(view: TextView, model: ButtonModel) {
        view.visibility = View.VISIBLE
        view.text = model.text
        ViewUtils.setDrawableRes(view, R.drawable.nsdk_light_notification_button_bg)
    }

    /**
     * Returns the feedback ClickListener, not a View.OnClickListener; setOnClickListener below is
     * an overload that takes this type.
     */
    fun getOnClickListener(): ClickListener? {
        return listener
    }

    fun setOnClickListener(listener: ClickListener?) {
        this.listener = listener
    }

    /**
     * Takes a View so it fits the click-listener signature used by the function reference in
     * bindModel.
     */
    private fun onCloseClick(v: View) {
        listener?.onCloseClick()
    }

    interface ClickListener {
        fun onCloseClick()
        fun onButtonClick(index: Int, model: ButtonModel)
    }
}

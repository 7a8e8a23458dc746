package com.baidu.navisdk.ui.widget

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * A choice of two items under an image and a title. Item 1 is checked first when
 * [firstChecked], else item 2. Checking an item tells [OnClickListener.onItemChecked] its type
 * (1 or 2); when the auto-hide time runs out the dialog closes and tells
 * [OnClickListener.onAutoHide] the checked type.
 */
class BNImageCheckboxDialog(context: Context, firstChecked: Boolean) :
    BNBaseDialog<BNImageCheckboxDialog>(context) {

    /** Hears the user's choice, or the dialog closing by itself. */
    interface OnClickListener {
        fun onItemChecked(type: Int)

        fun onAutoHide(type: Int)
    }

    private val first = RadioButton(context).apply { id = View.generateViewId() }
    private val second = RadioButton(context).apply { id = View.generateViewId() }
    private val group = RadioGroup(context)
    private var listener: OnClickListener? = null

    init {
        group.addView(first)
        group.addView(second)
        group.check(if (firstChecked) first.id else second.id)
        group.setOnCheckedChangeListener { _, id -> listener?.onItemChecked(if (id == first.id) 1 else 2) }
        root.addView(group, 3)
    }

    private val checkedType: Int
        get() = if (group.checkedRadioButtonId == first.id) 1 else 2

    fun setBottomBackground(resId: Int) {
        group.background = ViewUtils.getDrawable(resId)
    }

    fun setTopImageDrawable(resId: Int) {
        setTopImageDrawable(ViewUtils.getDrawable(resId))
    }

    override fun setTitle(title: CharSequence?) {
        setTitleText(title)
    }

    fun setFirstItemMainText(text: CharSequence?) {
        first.text = text
    }

    fun setSecondItemMainText(text: CharSequence?) {
        second.text = text
    }

    fun setOnClickListener(listener: OnClickListener?) {
        this.listener = listener
    }

    override fun onAutoHide() {
        super.onAutoHide()
        listener?.onAutoHide(checkedType)
    }
}

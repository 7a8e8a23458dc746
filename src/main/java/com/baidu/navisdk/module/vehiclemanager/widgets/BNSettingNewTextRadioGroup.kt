package com.baidu.navisdk.module.vehiclemanager.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A row of text options of which one is checked; its child views are the options, by position.
 */
class BNSettingNewTextRadioGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** Told when the user checks an option of the group. */
    fun interface OnRadioCheckedChangeListener {
        fun onCheckedChanged(group: BNSettingNewTextRadioGroup, position: Int)
    }

    /** Told when the user checks an option, by the group's view id. */
    fun interface OnCheckListener {
        fun onCheck(viewId: Int, position: Int)
    }

    private var listener: OnRadioCheckedChangeListener? = null

    var checkedPosition = -1
        private set

    override fun onViewAdded(child: View) {
        super.onViewAdded(child)
        val position = childCount - 1
        child.setOnClickListener {
            setCheckedPosition(position)
            listener?.onCheckedChanged(this, position)
        }
    }

    fun setOnRadioCheckedChangeListener(listener: OnRadioCheckedChangeListener?) {
        this.listener = listener
    }

    /** Marks the option at [position] checked (selected) and the others not. */
    fun setCheckedPosition(position: Int) {
        checkedPosition = position
        for (i in 0 until childCount) getChildAt(i).isSelected = i == position
    }
}

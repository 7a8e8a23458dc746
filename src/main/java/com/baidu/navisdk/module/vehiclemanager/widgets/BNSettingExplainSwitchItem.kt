package com.baidu.navisdk.module.vehiclemanager.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Switch

/**
 * A settings row with a switch; the listener hears each change the user makes.
 */
class BNSettingExplainSwitchItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** Told of a change with the row's view id; returns whether it took the change. */
    fun interface OnCheckedListener {
        fun onChecked(viewId: Int, checked: Boolean): Boolean
    }

    private val switch = Switch(context)
    private var listener: OnCheckedListener? = null
    private var updating = false

    init {
        addView(switch, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        switch.setOnCheckedChangeListener { _: CompoundButton, checked: Boolean ->
            // A listener that refuses the change puts the switch back.
            if (!updating && listener?.onChecked(id, checked) == false) setChecked(!checked)
        }
    }

    fun setOnCheckedListener(listener: OnCheckedListener?) {
        this.listener = listener
    }

    /** Shows a state without telling the listener. */
    fun setChecked(checked: Boolean) {
        updating = true
        switch.isChecked = checked
        updating = false
    }

    fun isChecked(): Boolean = switch.isChecked
}

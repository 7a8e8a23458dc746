package com.baidu.navisdk.pronavi.jmode.ui

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.baidu.navisdk.util.common.PreferenceHelper

/**
 * Asks for the name the voice assistant calls the user by and keeps it ("j_mode_name").
 */
class JModeNameDialog(context: Context) : Dialog(context) {

    private val input = EditText(context)

    init {
        input.setText(PreferenceHelper.getInstance(context).getString(KEY_NAME, ""))
        val save = Button(context).apply {
            text = "确定"
            setOnClickListener {
                PreferenceHelper.getInstance(context).putString(KEY_NAME, input.text.toString().trim())
                dismiss()
            }
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(input)
            addView(save)
        })
    }

    /** The hint shown while no name is typed. */
    fun setDefaultName(hint: String) {
        input.hint = hint
    }

    companion object {
        const val KEY_NAME = "j_mode_name"
    }
}

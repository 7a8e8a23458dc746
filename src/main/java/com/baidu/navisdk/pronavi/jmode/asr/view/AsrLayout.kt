package com.baidu.navisdk.pronavi.jmode.asr.view

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.navisdk.framework.interfaces.ApiHandler
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * The voice assistant's line under the voice panel: what the assistant heard or says, set by the
 * voice component that holds it.
 */
class AsrLayout(
    val component: ApiHandler,
    context: Context,
    val uiContext: RouteGuideUiContext
) : FrameLayout(context) {

    private val textView = TextView(context).apply { gravity = Gravity.CENTER }

    init {
        addView(textView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    fun getText(): CharSequence = textView.text
}

/*
 * A progress view built from a BaseContext. It passes the application context up to
 * BNBackgroundProgressView. On construction it asks the context's "ui_adapter_service" for a
 * UiStyleManager and inflates layoutId() into itself, then calls initView.
 */
package com.baidu.navisdk.pronavi.widget

import android.content.Context
import android.util.AttributeSet
import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.ui.UiStyleManager
import com.baidu.navisdk.ui.widget.BNBackgroundProgressView

class RGBackgroundProgressView @JvmOverloads constructor(
    private val uiContext: BaseContext,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BNBackgroundProgressView(uiContext.applicationContext, attrs, defStyleAttr) {
    init {
        setupView()
    }

    fun setupView() {
        attachAdapter(uiContext.applicationContext, uiContext)
        // initView still runs when no layout was inflated because the service was absent.
        initView()
    }

    fun attachAdapter(context: Context, uiContext: BaseContext) {
        val uiManager: UiStyleManager? =
            uiContext.getService("ui_adapter_service") as UiStyleManager?
        if (uiManager != null) {
            // The final true attaches the inflated layout to this view as its parent.
            uiManager.inflate(
                context,
                layoutId(),
                this,
                true
            )
        }
    }
}

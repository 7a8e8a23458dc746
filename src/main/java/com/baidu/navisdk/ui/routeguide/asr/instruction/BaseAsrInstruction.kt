/*
 * Base for ASR components that hold their page UI context only weakly, so getUiContext returns
 * null once that context has been collected.
 */
package com.baidu.navisdk.ui.routeguide.asr.instruction

import com.baidu.navisdk.asr.AsrComponent
import com.baidu.navisdk.asr.AsrOptions
import com.baidu.navisdk.pageframe.ui.PageUiContext
import java.lang.ref.WeakReference

abstract class BaseAsrInstruction : AsrComponent {

    constructor(uiContext: PageUiContext) : super() {
        uiContextRef = WeakReference(uiContext)
    }

    constructor(uiContext: PageUiContext, config: AsrOptions) : super(config) {
        uiContextRef = WeakReference(uiContext)
    }

    private var uiContextRef: WeakReference<PageUiContext>? = null

    open fun getUiContext(): PageUiContext? {
        // Both constructors assign the reference after the null initializer runs, so the non-null
        // assertion only concerns the reference itself.
        return uiContextRef!!.get()
    }

}

package com.baidu.navisdk.module.newguide

import com.baidu.navisdk.ui.util.ViewUtils

/** The guidance page's display state that its panels and dialogs follow. */
class NewGuideModule private constructor() {

    /** True while the page shows its night style. */
    val isNightMode: Boolean
        get() = ViewUtils.isNightStyle()

    companion object {
        private val instance = NewGuideModule()

        @JvmStatic
        fun getInstance(): NewGuideModule = instance
    }
}

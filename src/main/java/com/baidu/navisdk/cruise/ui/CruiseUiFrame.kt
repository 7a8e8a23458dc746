/*
 * Narrows a BNUiFrame's context to the cruise UI context type by casting the base context on every
 * read.
 */
package com.baidu.navisdk.cruise.ui

import android.view.View
import com.baidu.navisdk.pageframe.ui.BNUiFrame

/**
 * 巡航ui frame
 */
abstract class CruiseUiFrame<C : CruiseUiContext>(name: String, context: C, rootView: View) :
    BNUiFrame(name, context, rootView) {

    @Suppress("UNCHECKED_CAST")
    override val context: C get() = super.context as C
}

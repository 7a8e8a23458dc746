package com.baidu.navisdk.uiframe.state

import android.view.View
import com.baidu.navisdk.uiframe.UiModule

/**
 * A UI module of a page whose context has a state machine.
 */
abstract class UiStateModule(context: UiStateContext, view: View? = null) : UiModule<UiStateContext>(context, view)

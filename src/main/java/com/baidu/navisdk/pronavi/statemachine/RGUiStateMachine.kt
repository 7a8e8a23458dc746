package com.baidu.navisdk.pronavi.statemachine

import com.baidu.navisdk.pronavi.ui.base.RGUiFrame

/**
 * The states of the default guidance UI frame (car, motor, truck, new energy): the default state
 * it starts in, while the page's route-guide state machine drives its modules.
 */
class RGUiStateMachine(uiFrame: RGUiFrame<*>) : RGStateMachine(uiFrame)

/*
 * Gives cruise UI states a common base that hands their cruise UI frame to UiState.
 */
package com.baidu.navisdk.cruise.ui.state

import com.baidu.navisdk.cruise.ui.CruiseUiContext
import com.baidu.navisdk.cruise.ui.CruiseUiFrame
import com.baidu.navisdk.uiframe.state.UiState

abstract class CruiseState(uiFrame: CruiseUiFrame<CruiseUiContext>) : UiState(uiFrame) {

}

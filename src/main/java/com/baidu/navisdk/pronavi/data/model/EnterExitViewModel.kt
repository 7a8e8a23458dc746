/*
 * Holds one live data of the two-value ENTER/EXIT enum for a page-logic data model, created lazily
 * on first access and shared by every reader.
 */
package com.baidu.navisdk.pronavi.data.model

import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

class EnterExitViewModel : DataModel<PageLogicContext>() {
    enum class EnterExitState {
        ENTER, EXIT
    }

    val stateLiveData: SafeLiveData<EnterExitState> by lazy {
        SafeLiveData<EnterExitState>()
    }
}

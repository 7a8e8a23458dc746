/*
 * Holds the liveData that RGPhoneCarBindService posts bind results to; it is created lazily on
 * first access and then reused by all readers.
 */
package com.baidu.navisdk.pronavi.icar.ui.phonebind.model

import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.pronavi.icar.ui.phonebind.data.PhoneCarBindData

class PhoneCarBindModel: DataModel<PageLogicContext>() {
    val liveData by lazy { SafeLiveData<PhoneCarBindData>() }
}

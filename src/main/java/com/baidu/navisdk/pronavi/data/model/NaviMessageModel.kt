/*
 * Holds two observable channels, one for Bundle payloads and one for Message objects, each created
 * on first access. The class has no logic of its own.
 */
package com.baidu.navisdk.pronavi.data.model

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 * 消息传递数据模型
 */
class NaviMessageModel : DataModel<PageLogicContext>() {

    private val bundleLiveDataLazy: Lazy<SafeLiveData<Bundle>> = lazy { SafeLiveData<Bundle>() }
    val bundleLiveData: SafeLiveData<Bundle> by bundleLiveDataLazy

    private val messageLiveDataLazy: Lazy<SafeLiveData<Message>> = lazy { SafeLiveData<Message>() }
    val messageLiveData: SafeLiveData<Message> by messageLiveDataLazy

}

/*
 * Keeps indoor parking message data in four live-data holders, each created on first use: one for
 * text and three for flag, status and count integers. Only postMessage writes here. It pushes
 * non-empty text into the message holder, and only while PRO_NAV logging is enabled. The integer
 * holders are handed out by getters for callers to set and observe.
 */
package com.baidu.navisdk.pronavi.data.model.indoorpark

import android.text.TextUtils
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.util.common.LogModule

/**
 * 室内停车场数据模型;
 */
class IndoorParkMessageModel : DataModel<PageLogicContext>() {

    /**
     * 抛送数据消息，仅在PRO_NAV日志开启时抛送
     */
    fun postMessage(msg: String) {
        // An empty string is dropped here, so observers never receive blank text.
        if (TextUtils.isEmpty(msg)) {
            return
        }
        // When PRO_NAV logging is off, even non-empty messages are discarded, and the message
        // holder keeps its previous value.
        if (LogModule.PRO_NAV.isEnable) {
            getMessageLive().setValue(msg)
        }
    }

    private val messageLiveData by lazy {
        SafeLiveData<String>()
    }

    private val flagLiveData by lazy {
        SafeLiveData<Int>()
    }

    private val statusLiveData by lazy {
        SafeLiveData<Int>()
    }

    private val countLiveData by lazy {
        SafeLiveData<Int>()
    }

    /**
     * 抛送的消息
     */
    fun getMessageLive(): SafeLiveData<String> {
        return messageLiveData
    }

    fun getFlagLive(): SafeLiveData<Int> {
        return flagLiveData
    }

    fun getStatusLive(): SafeLiveData<Int> {
        return statusLiveData
    }

    fun getCountLive(): SafeLiveData<Int> {
        return countLiveData
    }
}

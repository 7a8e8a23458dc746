/*
 * Keeps destination recommendation data and a parsed flag in the DataModel's shared data store.
 * Both values are stored under string keys that start with the class name.
 */
package com.baidu.navisdk.b4nav.service.destrec

import com.baidu.navisdk.api.common.data.destrec.DestRecData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.pageframe.logic.PageLogicContext

class DestRecModel : DataModel<PageLogicContext>() {

    private val liveData by lazy {
        getDataStore().getLiveData<Boolean>(DEST_REC_DATA_PARSED)
    }

    fun setDestRecData(data: DestRecData?) {
        getDataStore().put(DEST_REC_DATA, data)
    }

    fun setParsed(parsed: Boolean?) {
        getDataStore().put(DEST_REC_DATA_PARSED, parsed)
    }

    companion object {
        /**
         * The class-name prefix keeps these keys apart from other entries in the same shared
         * store.
         */
        private const val DEST_REC_DATA_PARSED = "DestRecModel::DEST_REC_DATA_PARSED"
        private const val DEST_REC_DATA = "DestRecModel::DEST_REC_DATA"
    }
}

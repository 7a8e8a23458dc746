package com.baidu.navisdk.framework.data.model.global

import com.baidu.navisdk.api.common.data.destrec.BNDestRecIdssRequestParam
import com.baidu.navisdk.framework.data.model.GlobalModel

/**
 * Data shared by all pages: the destination details (main poi, current location node…) that the
 * destination recommendation requests start from.
 */
class GlobalDataModel : GlobalModel() {

    @Volatile
    var value: BNDestRecIdssRequestParam? = null

    fun getDestDetailInfo(): BNDestRecIdssRequestParam? = value
}

package com.baidu.navisdk.api.recommendservice.destrec.interfaces

import com.baidu.navisdk.api.common.data.destrec.DestRecInfo3

/** The answer of a destination recommendation request (type 3), or its failure. */
interface DestRecCallback {

    fun onResult(type: Int, subType: Int, destRecResult: DestRecInfo3?)

    fun onFail(type: Int, subType: Int)

    /** The spelling the recommendation service calls. */
    fun onSuccess(type: Int, subType: Int, destRecResult: DestRecInfo3?) = onResult(type, subType, destRecResult)
}

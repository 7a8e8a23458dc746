/*
 * Declares destination and parking recommendations as one request method, four listener kinds with
 * an add and a remove method each, and one direct read of the parked position. The outcome of a
 * request arrives only through registered listeners.
 */
package com.baidu.navisdk.api.recommendservice.destrec

import com.baidu.navisdk.api.common.data.destrec.BnDestRecIdsRequestParam
import com.baidu.navisdk.api.common.data.destrec.SavedParkInfo
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.DestRecCallback
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.DestRecListener
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.DestRecRequestListener
import com.baidu.navisdk.api.recommendservice.destrec.interfaces.ParkListener

/** Destination and parking recommendations: the request, its answer and the engine's changes. */
interface DestRecService {

    /**
     * Returns nothing, so listeners must be added before this is called if the caller wants its
     * outcome.
     */
    fun requestDestRec(param: BnDestRecIdsRequestParam)

    fun addRequestListener(listener: DestRecRequestListener)

    fun removeRequestListener(listener: DestRecRequestListener)

    fun addParkListener(listener: ParkListener)

    fun removeParkListener(listener: ParkListener)

    fun addCallBack(callBack: DestRecCallback)

    fun removeCallBack(callBack: DestRecCallback)

    fun addDestRecListener(listener: DestRecListener)

    fun removeDestRecListener(listener: DestRecListener)

    /** Where the car is parked now, from the current location. */
    fun getSavedParkInfo(): SavedParkInfo
}

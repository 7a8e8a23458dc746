package com.baidu.navisdk.api.recommendservice.alonghotel

import com.baidu.navisdk.api.recommendservice.alonghotel.data.AlongHotelItem

/** Told each answer of the destination recommendation (hotels …). */
interface AlongHotelDataListener {

    fun onHotelResut(result: AlongHotelItem)

    /** The spelling the recommendation module calls. */
    fun onDataUpdated(data: AlongHotelItem) = onHotelResut(data)
}

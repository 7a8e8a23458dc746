package com.baidu.navisdk.api.recommendservice.alonghotel

import com.baidu.navisdk.api.recommendservice.alonghotel.data.AlongHotelItem

/** Hears the hotels recommended along the route near the destination. */
interface AlongHotelDataListener {
    fun onHotelResut(result: AlongHotelItem)

    fun onDataUpdated(data: AlongHotelItem) = onHotelResut(data)
}

package com.baidu.navisdk.api.recommendservice.alonghotel

/**
 * Recommendations near the destination (hotels …): asks for them with the route's destination
 * recommendation flag and tells its listeners the answers and the guidance changes.
 */
interface AlongDestRecommend {

    fun requestDestRecommendData(destRecFlag: Long)

    /** Reads the route's destination recommendation flag from the guidance engine; 0 when none. */
    fun updateAlongRecommendFlag(): Long

    fun addDataListener(listener: AlongHotelDataListener)

    fun removeDataListener(listener: AlongHotelDataListener)

    fun addGuideListener(listener: AlongHotelGuideListener)

    fun removeGuideListener(listener: AlongHotelGuideListener)
}

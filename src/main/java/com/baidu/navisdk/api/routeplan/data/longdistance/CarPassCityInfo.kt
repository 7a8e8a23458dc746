/*
 * Describes one city passed along a long route, with its location, distance, arrival time and
 * weather fields. Its identity rests only on name, code and point. Because of that, copyFrom can
 * refresh the weather and timing fields without changing how the entry compares or hashes.
 */
package com.baidu.navisdk.api.routeplan.data.longdistance

import com.baidu.navisdk.api.common.data.GeoPoint2

/**
 * @desc 车路过信息 - 城市实体类
 */
class CarPassCityInfo : CarPassInfo {
    /**
     * 城市名称
     */
    var cityName: String? = null

    /**
     * 城市code
     */
    var cityCode = 0

    /**
     * 距离当前地点的距离
     */
    var distance: Long = 0

    /**
     * 到达时间
     */
    var arriveTime: Long = 0

    override var point: GeoPoint2? = null

    var rank = 0

    /**
     * 天气状况
     */
    var climate: String? = null

    /**
     * 气温
     */
    var temperature: String? = null

    /**
     * 天气图标url
     */
    var iconUrl: String? = null

    /**
     * 是否需要显示预警
     */
    var isAlarm = false

    /**
     * 天气是否已更新
     */
    var hasUpdateWeather = false

    /**
     * 拷贝数据
     */
    override fun copyFrom(item: CarPassInfo) {
        // Any other CarPassInfo subtype is ignored and leaves this object untouched.
        if (item is CarPassCityInfo) {
            rank = item.rank
            cityCode = item.cityCode
            distance = item.distance
            climate = item.climate
            cityName = item.cityName
            arriveTime = item.arriveTime
            temperature = item.temperature
            isAlarm = item.isAlarm
            iconUrl = item.iconUrl
            hasUpdateWeather = item.hasUpdateWeather
            // The point is rebuilt as a new GeoPoint2 instead of being shared. When the source
            // point is null, the current point is kept, not cleared.
            item.point?.let { pt ->
                this.point = GeoPoint2(pt.x, pt.y)
            }
        }
    }

    /**
     * Needs the exact same runtime class, then compares only cityName, cityCode and point. Two
     * entries for one city with different weather, distance or rank are therefore equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CarPassCityInfo

        if (cityName != other.cityName) return false
        if (cityCode != other.cityCode) return false
        if (point != other.point) return false

        return true
    }

    /**
     * Mixes the same three fields as equals, so equal entries hash alike.
     */
    override fun hashCode(): Int {
        var result = cityName?.hashCode() ?: 0
        result = 31 * result + cityCode
        result = 31 * result + (point?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CarPassCityInfo(" +
                "cityName=$cityName, " +
                "cityCode=$cityCode, " +
                "distance=$distance, " +
                "arriveTime=$arriveTime, " +
                "point=$point, " +
                "rank=$rank, " +
                "climate=$climate, " +
                "temperature=$temperature, " +
                "iconUrl=$iconUrl, " +
                "isAlarm=$isAlarm, " +
                "hasUpdateWeather=$hasUpdateWeather" +
                ")"
    }

}

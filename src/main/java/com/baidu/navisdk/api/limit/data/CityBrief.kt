package com.baidu.navisdk.api.limit.data

/**
 * A city that has traffic restrictions: id and name.
 */
class CityBrief {
    var cityId: Int = 0
    var cityName: String = ""
    var cityNamePinyin: String = ""

    override fun toString(): String {
        return "CityBrief(cityId=$cityId, cityName=$cityName, cityNamePinyin=$cityNamePinyin)"
    }
}

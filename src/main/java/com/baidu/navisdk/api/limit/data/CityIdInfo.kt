package com.baidu.navisdk.api.limit.data

/**
 * A city and the restriction ids (info ids) that apply in it.
 */
class CityIdInfo {
    var cityId: Int = 0
    var cityName: String = ""
    var cityNamePinyin: String = ""
    var infoIds: ArrayList<String> = arrayListOf()

    fun addInfoId(id: String) {
        infoIds.add(id)
    }

    override fun toString(): String {
        return "CityIdInfo(cityId=$cityId, cityName=$cityName, cityNamePinyin=$cityNamePinyin, infoIds=$infoIds)"
    }
}

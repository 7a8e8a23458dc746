package com.baidu.navisdk.api.limit.data

/**
 * The restrictions of one city, as the server decodes them.
 */
class CityLimitData {
    var title: String = ""
    var cityId: Int = 0
    var cityName: String = ""
    var limitationList: ArrayList<NavLimitationDetail?>? = arrayListOf()

    override fun toString(): String {
        return "CityLimitData(title=$title, cityId=$cityId, cityName=$cityName, limitationList=$limitationList)"
    }
}

package com.baidu.navisdk.cruise.logic

/**
 * Types of the api requests a host sends to a cruise page's logic services.
 */
object CruiseApi {
    enum class ApiType(val value: Int) {
        /** The page is shown again after another page; paramA carries that page's bundle. */
        BackFromOtherPage(1)
    }
}

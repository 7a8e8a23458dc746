package com.baidu.navisdk.util.statistic

/**
 * Statistics of the route result page: the vehicle sub type and the page source of the current
 * result, reported with its events.
 */
class RouteResultStatistics private constructor() {

    @Volatile
    private var subType = 0

    @Volatile
    private var pageSource: Any? = null

    fun getSubType(): Int = subType

    fun getPageSource(): Any? = pageSource

    fun setSubType(subType: Int) {
        this.subType = subType
    }

    fun setPageSource(pageSource: Any?) {
        this.pageSource = pageSource
    }

    companion object {
        private val instance = RouteResultStatistics()

        @JvmStatic
        fun getInstance(): RouteResultStatistics = instance
    }
}

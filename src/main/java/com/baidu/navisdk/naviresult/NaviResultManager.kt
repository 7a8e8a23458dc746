package com.baidu.navisdk.naviresult

/**
 * What the guidance session did, for its result page: here the kinds of main/side-road switches
 * made (0 none, 1 main/side road, 2 bridge, 4 tunnel, 3 several kinds).
 */
class NaviResultManager private constructor() {

    class NaviResultModel {
        @Volatile
        private var mabSwitchType = 0

        fun getMabSwitchType(): Int = mabSwitchType

        fun setMabSwitchType(type: Int) {
            mabSwitchType = type
        }
    }

    private val model = NaviResultModel()

    fun getNaviResultModel(): NaviResultModel = model

    companion object {
        private val instance = NaviResultManager()

        @JvmStatic
        fun getInstance(): NaviResultManager = instance
    }
}

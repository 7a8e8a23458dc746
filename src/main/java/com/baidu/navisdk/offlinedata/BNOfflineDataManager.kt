package com.baidu.navisdk.offlinedata

import com.baidu.navisdk.impl.offlinedata.OfflineDataManager

/** The offline map data the guidance may use: whether a province's data is on the device. */
class BNOfflineDataManager private constructor() {

    /** Whether the province's (0: any province's) data is fully downloaded. */
    fun isProvinceDataDownload(provinceId: Int): Boolean =
        OfflineDataManager.getInstance().loadCityList().any {
            (provinceId == 0 || it.provinceId == provinceId) && it.progress >= 100
        }

    companion object {
        private val instance = BNOfflineDataManager()

        @JvmStatic
        fun getInstance(): BNOfflineDataManager = instance
    }
}

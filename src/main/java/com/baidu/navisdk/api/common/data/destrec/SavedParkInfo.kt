package com.baidu.navisdk.api.common.data.destrec

/** Where the car was parked, under the name the recommendation service gives it. */
typealias SavedParkInfo = SaveParkData

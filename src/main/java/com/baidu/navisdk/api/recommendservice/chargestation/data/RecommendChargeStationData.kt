package com.baidu.navisdk.api.recommendservice.chargestation.data

/** The recommended charge station under the name the charge-station service uses. */
typealias RecommendChargeStationData = ChargeStationData

package com.baidu.navisdk.api.recommendservice.chargestation.interfaces

/** The recommend service's charge station listener under the name the charge-station service uses. */
typealias ChargeStationRecommendListener = ChargeStationListener

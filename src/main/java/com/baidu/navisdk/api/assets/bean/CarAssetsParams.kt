package com.baidu.navisdk.api.assets.bean

/**
 * What downloadAssets sets on the server: the car icon, and for a car logo its colour and style.
 */
data class CarAssetsParams(
    var carId: Int = 0,
    var usedColorId: String? = null,
    var styleId: String? = null
)

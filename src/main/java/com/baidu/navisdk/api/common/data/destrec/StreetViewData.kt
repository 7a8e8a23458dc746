package com.baidu.navisdk.api.common.data.destrec

import com.baidu.navisdk.api.common.data.GeoPoint2

/**
 * 街景气泡: page and image URLs, image type, pattern, the raw point and its Mercator point.
 */
class StreetViewData {
    var streetViewUrl: String? = null
    var imageUrl: String? = null
    var imageType = 0
    var patternId = 0
    var mcPoint: GeoPoint2? = null
    var point: GeoPoint2? = null
}

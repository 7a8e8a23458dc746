/*
 * Gson model for one car color: an id, its color value and a static icon, each a nullable string
 * that defaults to null.
 */
package com.baidu.navisdk.api.assets.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CarColor(
        /**颜色id*/
        @SerializedName("color_id")
        var colorId: String? = null,
        /**颜色值色值*/
        @SerializedName("color_value")
        var colorValue: String? = null,
        @SerializedName("icon_static")
        var iconStatic: String? = null
)

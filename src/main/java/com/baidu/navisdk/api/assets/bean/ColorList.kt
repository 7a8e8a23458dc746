/*
 * Maps one JSON object with color_id, color_value and icon_static keys onto nullable strings via
 * Gson; color_value may also arrive as color_varue.
 */
package com.baidu.navisdk.api.assets.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ColorList(
    @SerializedName("color_id")
    var colorId: String? = "",
    @SerializedName(value = "color_value", alternate = ["color_varue"])
    var colorvarue: String? = "",
    @SerializedName("icon_static")
    var iconStatic: String? = ""
)

/*
 * Gson-mapped holder for a single color choice, pairing an id with its color value and static
 * icon.
 */
package com.baidu.navisdk.api.voicesquare.data.content

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson fills colorvarue from either color_value or color_varue but writes only color_value.
 */
@Keep
data class Color(
    @SerializedName("color_id")
    var colorId: String? = "",     //颜色id

    @SerializedName(value = "color_value", alternate = ["color_varue"])
    var colorvarue: String? = "",  //颜色

    @SerializedName("icon_static")
    var iconStatic: String? = "",  //颜色icon

)

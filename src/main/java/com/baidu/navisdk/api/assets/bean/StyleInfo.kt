/*
 * Gson-parsed style entry with id, name and picture, each a nullable string that defaults to
 * empty.
 */
package com.baidu.navisdk.api.assets.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class StyleInfo(
    @SerializedName("style_id")
    var styleId: String? = "",
    @SerializedName("style_name")
    var styleName: String? = "",
    @SerializedName("style_pic")
    var stylePic: String? = ""
)

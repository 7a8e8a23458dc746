/*
 * Holds one car style record that Gson fills from JSON by its snake_case keys.
 */
package com.baidu.navisdk.api.assets.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so Gson uses the generated no-argument constructor: an absent
 * goods_id stays an empty string, while other absent strings stay null.
 */
@Keep
data class CarStyle(
    @SerializedName("style_name")
    var styleName: String? = null,
    @SerializedName("style_id")
    var styleId: String? = null,
    @SerializedName("style_pic")
    var stylePic: String? = null,
    @SerializedName("style_desc")
    var styleDesc: String? = null,
    @SerializedName("price")
    var price: String? = null,
    @SerializedName("lock_type")
    var lockType: Int = 0,
    @SerializedName("caricon_id")
    var cariconId: Int = 0,
    @SerializedName("goods_id")
    var goodsId: String? = ""
)

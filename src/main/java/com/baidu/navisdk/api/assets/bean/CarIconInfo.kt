/*
 * Holds one car icon entry read from JSON through Gson, with an Extra3D object under the extra
 * key.
 */
package com.baidu.navisdk.api.assets.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Since extra has no default, Kotlin emits no no-argument constructor, and Gson then bypasses the
 * empty-string defaults.
 */
@Keep
data class CarIconInfo(
    @SerializedName("id")
    var id: Int = 0,
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("type")
    var type: Int = 0,
    @SerializedName("icon")
    var icon: String? = "",
    @SerializedName("iconM")
    var iconM: String? = "",
    @SerializedName("iconL")
    var iconL: String? = "",
    @SerializedName("description")
    var description: String? = "",
    @SerializedName("used_color_id")
    var usedColorId: String? = "",
    @SerializedName("extra")
    var extra: Extra3D,
    @SerializedName("is_default")
    var isDefault: Int = 0
)

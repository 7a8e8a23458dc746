/*
 * Gson model grouping an asset's optional car icon, skin and voice details, each null when
 * missing.
 */
package com.baidu.navisdk.api.voicesquare.data.content

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AssetDetailMaps(
    @SerializedName("car_icon")
    var carIcon: CarIcon? = null,
    @SerializedName("skin_info")
    var skinInfo: SkinInfo? = null,
    @SerializedName("voice_info")
    var voiceInfo: BNVoiceInfo? = null)

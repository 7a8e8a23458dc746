/*
 * Gson wrapper for the assets_list array, which stays null when absent.
 */
package com.baidu.navisdk.api.voicesquare.data.content

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class BAAssetInfo(
        @SerializedName("assets_list")
        var assetsList: List<Asset>? = null
)

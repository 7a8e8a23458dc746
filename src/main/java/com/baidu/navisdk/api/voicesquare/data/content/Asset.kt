/*
 * Gson model for one asset entry, mapping snake_case JSON keys to nullable fields that stay null
 * when their key is absent. @Keep stops code shrinking from removing or renaming the class, so
 * reflection-based parsing still finds its fields.
 */
package com.baidu.navisdk.api.voicesquare.data.content

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Asset(
        @SerializedName("combine")
        var combine: Combine? = null,
        @SerializedName("combine_config")
        var combineConfig: CombineConfig? = null,
        @SerializedName("asset_uniq_key")
        var assetUniqKey: String? = null,
        @SerializedName("asset_type")
        var assetType: String? = null,
        @SerializedName("pay_info")
        var payInfo: PayInfo? = null,
        @SerializedName("assets_detail_maps")
        var assetsDetailMaps: AssetDetailMaps? = null
)

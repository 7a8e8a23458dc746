/*
 * Wraps the JSON "list" array of MySkinBean entries, which Gson reads and writes.
 */
package com.baidu.navisdk.api.assets.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

@Keep
data class BNMySkinInfo(
        @SerializedName("list")
        var list: ArrayList<MySkinBean>? = null
)

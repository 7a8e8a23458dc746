package com.baidu.navisdk.ui.adapter

import com.baidu.navisdk.model.datastruct.ScaleFactors

/**
 * The widget scale factors a page's UI adapter takes from the cloud config: a map of its own that
 * the adapter may keep, empty when the config has none for the page.
 */
object ScaleMapUtils {
    object Converter {
        @JvmStatic
        fun convert(scaleMap: Map<String, ScaleFactors>?): HashMap<String, ScaleFactors> =
            HashMap(scaleMap ?: emptyMap())
    }
}

package com.baidu.navisdk.ui.adapter

import com.baidu.navisdk.model.datastruct.ScaleFactors

/**
 * The default page's widget scale factors for a car screen (VM mapping on): converted as
 * [ScaleMapUtils] converts the flip screen's.
 */
object DefaultScaleMapUtils {
    object Converter {
        @JvmStatic
        fun convert(scaleMap: Map<String, ScaleFactors>?): HashMap<String, ScaleFactors> =
            ScaleMapUtils.Converter.convert(scaleMap)
    }
}

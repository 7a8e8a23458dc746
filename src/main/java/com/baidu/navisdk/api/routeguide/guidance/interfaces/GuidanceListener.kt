package com.baidu.navisdk.api.routeguide.guidance.interfaces

import com.baidu.navisdk.api.routeguide.guidance.data.CrossGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.ExtraGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.FuzzyGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.HighwayGuideData
import com.baidu.navisdk.api.routeguide.guidance.data.NormalGuideData

/**
 * Hears the guide panel's data: notifyType 0 shows, 1 updates and 2 hides, with the data of the
 * kind that changed.
 */
interface GuidanceListener {
    fun onGuideDataUpdate(notifyType: Int, data: NormalGuideData?) {}

    fun onGuideDataUpdate(notifyType: Int, data: FuzzyGuideData?) {}

    fun onGuideDataUpdate(notifyType: Int, data: HighwayGuideData?) {}

    fun onGuideDataUpdate(notifyType: Int, data: ExtraGuideData?) {}

    /** The guide point after the next one. */
    fun onGuideDataUpdate(notifyType: Int, data: CrossGuideData?) {}
}

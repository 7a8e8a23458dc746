/*
 * Pairs optional normal and fuzzy guidance data for the first guide; either may be null.
 */
package com.baidu.navisdk.api.routeguide.guidance.data

data class FirstGuideData(
        val normalData: NormalGuideData?,
        val fuzzyData: FuzzyGuideData?) {
    override fun toString(): String {
        return "RGFirstGuideData(guideNormalData=$normalData, guideFuzzyData=$fuzzyData)"
    }
}

package com.baidu.navisdk.model.datastruct

/**
 * The zoom factors of one widget in portrait and landscape.
 */
class ScaleFactors(val name: String, private val portrait: Float, private val landscape: Float) {
    fun portraitScale(): Float = portrait

    fun landscapeScale(): Float = landscape
}

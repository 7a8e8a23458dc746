package com.baidu.navisdk.pronavi.ui.lightfeedback

/**
 * What a light feedback card shows: its title and up to three option buttons.
 */
data class LightFeedbackModel(
    val title: String = "",
    val buttons: List<ButtonModel> = emptyList()
)

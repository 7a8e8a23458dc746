/*
 * Holds one feedback button's label and the data returned when it is clicked, both empty by
 * default.
 */
package com.baidu.navisdk.pronavi.ui.lightfeedback

data class ButtonModel(
    val text: String = "",
    val data: String = ""
)

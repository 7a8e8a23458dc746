/*
 * Mutable holder for three status flags, each defaulting to false.
 */
package com.baidu.navisdk.ui.routeguide.ace

/**
 * function: ace状态实体类
 */
data class AceStatusModel(var isInArea: Boolean = false, var isInGreen: Boolean = false, var isHideView: Boolean = false) {
    /**
     * Output prefix differs from the class name.
     */
    override fun toString(): String {
        return "RGACEStatusModel(isInArea=$isInArea, isInGreen=$isInGreen, isHideView=$isHideView)"
    }

}

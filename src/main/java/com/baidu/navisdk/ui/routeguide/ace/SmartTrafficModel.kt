/*
 * Immutable pair of an in-area flag and panel data, printed with an RG-prefixed name.
 */
package com.baidu.navisdk.ui.routeguide.ace

/**
 * function: 智慧巡航路况实体类
 */
data class SmartTrafficModel(val isInArea: Boolean, val panelData: AcePanelData) {
    override fun toString(): String {
        return "RGSmartTrafficModel(isInArea=$isInArea, panelData=$panelData)"
    }
}

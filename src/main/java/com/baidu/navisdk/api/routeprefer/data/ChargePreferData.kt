/*
 * Immutable charge preference made of a numeric value, a full and a short name, and two icon
 * strings for the selected and unselected states. Equality compares all five fields, and the hash
 * combines the same fields in the same order.
 */
package com.baidu.navisdk.api.routeprefer.data

class ChargePreferData(
    /**
     * 偏好值
     */
    val prefer: Int,
    /**
     * 偏好名称
     */
    val name: String,
    /**
     * 偏好名称缩写
     */
    val abbrName: String,
    /**
     * 选中状态下的图标
     */
    val iconSelected: String,
    /**
     * 未选中状态下的图标
     */
    val iconUnselected: String
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChargePreferData) return false
        if (prefer != other.prefer) return false
        if (name != other.name) return false
        if (abbrName != other.abbrName) return false
        if (iconSelected != other.iconSelected) return false
        if (iconUnselected != other.iconUnselected) return false
        return true
    }

    override fun hashCode(): Int {
        // The hash starts from prefer itself, then folds in each string as 31 * result + its hash;
        // all the strings are non-null, so no null case is needed.
        var result = prefer
        result = 31 * result + name.hashCode()
        result = 31 * result + abbrName.hashCode()
        result = 31 * result + iconSelected.hashCode()
        result = 31 * result + iconUnselected.hashCode()
        return result
    }

    override fun toString(): String {
        return "BNChargePreferData(prefer=$prefer, name=$name, abbrName=$abbrName, iconSelected=$iconSelected, iconUnselected=$iconUnselected)"
    }
}

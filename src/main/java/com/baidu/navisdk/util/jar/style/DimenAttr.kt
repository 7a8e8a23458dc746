package com.baidu.navisdk.util.jar.style

import android.content.res.Resources

/**
 * One size attribute of an inflated view: a dimension resource ([mId] above 0) or a literal
 * size [mSize] in sp (type 0), dp (type 1) or px (type 2).
 */
class DimenAttr(val mAttrName: String, val mId: Int, val mSize: Float, val mValueType: Int) {

    override fun toString(): String = "DimenAttr($mAttrName, id=$mId, size=$mSize, type=$mValueType)"

    companion object {
        /** The size attributes read from a style, in ascending id order. */
        @JvmField
        val styleAttrs = intArrayOf(
            android.R.attr.textSize,
            android.R.attr.paddingLeft,
            android.R.attr.paddingTop,
            android.R.attr.paddingRight,
            android.R.attr.paddingBottom,
            android.R.attr.layout_width,
            android.R.attr.layout_height,
            android.R.attr.layout_marginLeft,
            android.R.attr.layout_marginTop,
            android.R.attr.layout_marginRight,
            android.R.attr.layout_marginBottom,
            android.R.attr.minWidth,
            android.R.attr.minHeight,
            android.R.attr.paddingStart,
            android.R.attr.paddingEnd,
            android.R.attr.layout_marginStart,
            android.R.attr.layout_marginEnd
        ).sortedArray()

        private val literal = Regex("^(-?[0-9.]+)(sp|dip|dp|px)$")

        /**
         * Reads an attribute value as the inflater sees it: "@<id>" for a dimension resource or
         * a number with its unit. Other values (match_parent, wrap_content…) give null.
         */
        @JvmStatic
        fun createDimenAttr(key: String, value: String?, resources: Resources): DimenAttr? {
            if (value.isNullOrEmpty()) return null
            if (value.startsWith("@")) {
                val id = value.substring(1).toIntOrNull() ?: return null
                if (id == 0 || runCatching { resources.getResourceTypeName(id) }.getOrNull() != "dimen") return null
                return DimenAttr(key, id, 0f, 2)
            }
            val match = literal.find(value) ?: return null
            val size = match.groupValues[1].toFloatOrNull() ?: return null
            val type = when (match.groupValues[2]) {
                "sp" -> 0
                "px" -> 2
                else -> 1
            }
            return DimenAttr(key, 0, size, type)
        }
    }
}

/*
 * Re-applies recorded dimension attributes to one Android view, so its sizes, margins, text size
 * and padding can be recomputed from a DimenProvider. The view is held through the WeakRefCache
 * base, keyed by its hash code. DimenAttr entries are collected first through updateViewAttrDimen,
 * updateViewAttrsDimen or setPaddingAttr. Each updateDimen call then resolves every entry with
 * getTargetDimen, writes the results into the layout params or view properties, reassigns the
 * params and finally applies padding. clear drops all recorded state together with the base's
 * reference.
 */
package com.baidu.navisdk.util.jar.style

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.navisdk.WeakRefCache
import com.baidu.navisdk.ui.DimenInflaterFactory
import com.baidu.navisdk.ui.adapter.DimenProvider

/**
 * attr is the set of non-padding attributes applied by updateDimen; padding sides are kept
 * separately in the four padding fields.
 */
class DimenCommonView(view: View, var attr: MutableSet<DimenAttr>?) :
    WeakRefCache<Int, View, DimenCommonView>(
        view.hashCode(),
        view
    ) {

    companion object {

        const val TAG = "DimenCommonView"

        /**
         * 根据维度属性 DimenAttr 以及维度值提供者 DimenProvider 来返回一个对应的尺寸值。
         *
         * @param dimenAttr 维度属性，包含了id、尺寸和值类型等信息
         * @param dimenProvider 维度值提供者，用于获取不同类型的维度值
         * @param tag 传给维度值提供者的标签，可为空
         * @param defValue 如果维度属性或提供者为空，或值类型无法识别，则返回该默认值
         * @return 根据维度属性获取到的尺寸值，如果无法获取则返回默认值
         */
        fun getTargetDimen(
            dimenAttr: DimenAttr?,
            dimenProvider: DimenProvider?,
            tag: String? = null,
            defValue: Float = 0F
        ): Float {
            // 如果 dimenAttr 和 dimenProvider 都不为空，则按属性取值
            return if (dimenAttr != null && dimenProvider != null) {
                // 如果 dimenAttr 的 mId 大于 0，则返回对应的维度值
                if (dimenAttr.mId > 0) {
                    // A positive mId takes priority over mValueType and mSize, and its value is
                    // returned unchanged.
                    return dimenProvider.getDimenValueById(tag, dimenAttr.mId)
                }
                // 根据 dimenAttr 的 mValueType 来选择对应的获取值的方法
                // 当 mValueType 为 0 时，调用 getSpCommonDimenValue 方法
                // 当 mValueType 为 1 时，调用 getDpCommonDimenValue 方法
                // 当 mValueType 为 2 时，调用 getCommonDimenValue 方法
                when (dimenAttr.mValueType) {
                    // For types 0 and 1, mSize goes through toInt() before the call, so a
                    // fractional size such as 12.7 is requested as 12; type 2 passes mSize as is.
                    0 -> dimenProvider.getSpCommonDimenValue(tag, dimenAttr.mSize.toInt()).toFloat()
                    1 -> dimenProvider.getDpCommonDimenValue(tag, dimenAttr.mSize.toInt()).toFloat()
                    2 -> dimenProvider.getCommonDimenValue(tag, dimenAttr.mSize)
                    else -> defValue
                }
            } else {
                // setViewPadding passes Int.MIN_VALUE here so that an unresolved side can be told
                // apart from a real zero.
                defValue
            }
        }
    }

    /**
     * Padding sides resolved by setViewPadding; null means the side is unset and becomes 0 if any
     * other side resolves.
     */
    var paddingLeft: DimenAttr? = null
    var paddingRight: DimenAttr? = null
    var paddingTop: DimenAttr? = null
    var paddingBottom: DimenAttr? = null

    // 小部件标签
    var mWidgetTag: String? = null

    override fun clear() {
        super.clear()
        // This empties the set object itself, so any other holder of the same set instance also
        // sees it emptied before the reference is dropped.
        attr?.clear()
        attr = null
        paddingLeft = null
        paddingRight = null
        paddingTop = null
        paddingBottom = null
        mWidgetTag = null
    }

    /**
     * Creates the set lazily on first use; whether a repeated attribute is added again depends on
     * DimenAttr equality.
     */
    fun updateViewAttrDimen(dimenAttr: DimenAttr) {
        (attr ?: mutableSetOf<DimenAttr>().also { attr = it }).add(dimenAttr)
    }

    fun updateViewAttrsDimen(
        viewPaddingAttr: DimenInflaterFactory.PaddingAttrs,
        dimenAttrs: Set<DimenAttr>
    ) {
        // Only non-null sides overwrite, so a side already recorded survives a later call that
        // leaves it null; the start value is stored as paddingLeft.
        viewPaddingAttr.start?.also {
            paddingLeft = viewPaddingAttr.start
        }

        viewPaddingAttr.right?.also {
            paddingRight = viewPaddingAttr.right
        }

        viewPaddingAttr.top?.also {
            paddingTop = viewPaddingAttr.top
        }

        viewPaddingAttr.bottom?.also {
            paddingBottom = viewPaddingAttr.bottom
        }

        for (dimenAttr in dimenAttrs) {
            updateViewAttrDimen(dimenAttr)
        }
    }

    /**
     * Unlike updateViewAttrsDimen, this overwrites all four sides, so passing null clears that
     * side.
     */
    fun setPaddingAttr(
        paddingLeft: DimenAttr?, paddingTop: DimenAttr?, paddingRight: DimenAttr?,
        paddingBottom: DimenAttr?
    ) {
        this.paddingLeft = paddingLeft
        this.paddingTop = paddingTop
        this.paddingRight = paddingRight
        this.paddingBottom = paddingBottom
    }

    /**
     * Resolves with no tag, unlike updateDimen, which passes mWidgetTag for the other attributes.
     */
    private fun setViewPadding(dimenProvider: DimenProvider?) {
        val view = ref?.get()
        var start = getTargetDimen(
            dimenAttr = paddingLeft, dimenProvider = dimenProvider,
            defValue = Int.MIN_VALUE.toFloat()
        )
        var top = getTargetDimen(
            dimenAttr = paddingTop, dimenProvider = dimenProvider,
            defValue = Int.MIN_VALUE.toFloat()
        )
        var end = getTargetDimen(
            dimenAttr = paddingRight, dimenProvider = dimenProvider,
            defValue = Int.MIN_VALUE.toFloat()
        )
        var bottom = getTargetDimen(
            dimenAttr = paddingBottom, dimenProvider = dimenProvider,
            defValue = Int.MIN_VALUE.toFloat()
        )

        // If no side resolves, the view's current padding is left alone; a provider value equal to
        // Int.MIN_VALUE also counts as unresolved.
        if (start != Int.MIN_VALUE.toFloat()
            || top != Int.MIN_VALUE.toFloat()
            || end != Int.MIN_VALUE.toFloat()
            || bottom != Int.MIN_VALUE.toFloat()
        ) {
            // Example: only paddingTop resolves, to 8f, so setPadding receives (0, 8, 0, 0).
            start =
                if (start == Int.MIN_VALUE.toFloat()) 0f
                else start

            end =
                if (end == Int.MIN_VALUE.toFloat()) 0f
                else end

            top =
                if (top == Int.MIN_VALUE.toFloat()) 0f
                else top

            bottom =
                if (bottom == Int.MIN_VALUE.toFloat()) 0f
                else bottom
            // 未设置的一侧按 0 处理
            view?.setPadding(start.toInt(), top.toInt(), end.toInt(), bottom.toInt())
        }
    }

    /**
     * 更新视图的尺寸
     * @param dimenProvider 用于提供维度值的工具类
     */
    fun updateDimen(dimenProvider: DimenProvider?) {
        // 视图为空则返回，不进行后续操作
        val view = ref?.get() ?: return
        // If the params are not MarginLayoutParams, the whole attribute loop is skipped, including
        // minWidth, textSize and switchMinWidth, but padding is still applied below.
        val viewParams = view.layoutParams as? ViewGroup.MarginLayoutParams
        // 遍历维度属性列表，对每个属性进行处理
        attr?.takeIf { viewParams != null }?.forEach {
            // 获取目标尺寸值
            val targetDimen = getTargetDimen(it, dimenProvider, mWidgetTag)
            // Every pixel value except textSize is truncated toward zero, so 10.9f becomes 10.
            val intTargetDimen = targetDimen.toInt()
            // Names not listed here are ignored; when two entries touch the same field, such as
            // layout_marginLeft and layout_marginHorizon, the one iterated last in attr wins.
            when (it.mAttrName) {
                // 根据属性名称设置不同的尺寸值
                "layout_width" -> viewParams?.width = intTargetDimen
                "layout_height" -> viewParams?.height = intTargetDimen

                "layout_marginLeft" -> {
                    viewParams?.leftMargin = intTargetDimen
                }
                "layout_marginRight" -> {
                    viewParams?.rightMargin = intTargetDimen
                }
                "layout_marginTop" -> {
                    viewParams?.topMargin = intTargetDimen
                }
                "layout_marginBottom" -> {
                    viewParams?.bottomMargin = intTargetDimen
                }
                "layout_marginStart" -> {
                    viewParams?.marginStart = intTargetDimen
                }
                "layout_marginEnd" -> {
                    viewParams?.marginEnd = intTargetDimen
                }
                "minWidth" -> view.minimumWidth = intTargetDimen
                "minHeight" -> view.minimumHeight = intTargetDimen
                "layout_marginHorizon" -> {
                    // Sets both left and right margins to the same value.
                    viewParams?.let { layoutParams ->
                        layoutParams.leftMargin = intTargetDimen
                        layoutParams.rightMargin = intTargetDimen
                    }
                }
                "layout_marginVertical" -> {
                    viewParams?.let { layoutParams ->
                        layoutParams.topMargin = intTargetDimen
                        layoutParams.bottomMargin = intTargetDimen
                    }
                }
                "layout_goneMarginLeft" -> {
                    (viewParams as? ConstraintLayout.LayoutParams)?.goneLeftMargin = intTargetDimen
                }
                "layout_goneMarginRight" -> {
                    (viewParams as? ConstraintLayout.LayoutParams)?.goneRightMargin = intTargetDimen
                }
                "layout_goneMarginStart" -> {
                    (viewParams as? ConstraintLayout.LayoutParams)?.goneStartMargin = intTargetDimen
                }
                "layout_goneMarginEnd" -> {
                    (viewParams as? ConstraintLayout.LayoutParams)?.goneEndMargin = intTargetDimen
                }
                "layout_goneMarginTop" -> {
                    (viewParams as? ConstraintLayout.LayoutParams)?.goneTopMargin = intTargetDimen
                }
                "layout_goneMarginBottom" -> {
                    (viewParams as? ConstraintLayout.LayoutParams)?.goneBottomMargin = intTargetDimen
                }
                "textSize" -> {
                    (view as? TextView)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetDimen)
                }
                "switchMinWidth" -> {
                    (view as? Switch)?.switchMinWidth = intTargetDimen
                }
            }
        }
        // 如果布局参数不为空，重新设置视图的布局参数
        viewParams?.also {
            // Reassigning the params makes the view request a new layout, so changed sizes and
            // margins take effect.
            view.layoutParams = viewParams
        }
        // Padding is applied after the layout params, and runs even when no attribute changed.
        setViewPadding(dimenProvider)
    }

    /**
     * Prints the cache key and the reference holder rather than the view itself.
     */
    override fun toString(): String {
        return "DimenCommonView(attr=$attr, mKey=$key, mView=$ref, " +
                "paddingLeft=$paddingLeft, paddingRight=$paddingRight, " +
                "paddingTop=$paddingTop, paddingBottom=$paddingBottom, tag=$mWidgetTag)"
    }
}

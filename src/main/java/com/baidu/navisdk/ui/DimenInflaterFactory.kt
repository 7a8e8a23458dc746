/*
 * Creates views during layout inflation and records the size, margin, padding and text-size
 * attributes of each created view, so those dimensions can be re-applied later through a
 * DimenProvider. Each view the base factory creates first gets style parsing (unless the cloud
 * config disables it) and then, unless styleOnly is set, size parsing. Size parsing fills a
 * DimenCommonView that is kept in a weak-reference cache. updateViewDimen, updateViewTree and
 * updateAllDimen read that cache to re-apply dimensions, and releaseNullViews and updateAllDimen
 * drop entries whose views have been collected. Views whose constructor takes a BaseContext are
 * built with uiContext through getConstructor and createView.
 */
package com.baidu.navisdk.ui

import android.content.Context
import android.content.res.Resources
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat

import com.baidu.navisdk.WeakRefCache
import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.ui.adapter.DimenProvider
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.jar.style.BNInflaterFactory
import com.baidu.navisdk.util.jar.style.DimenAttr
import com.baidu.navisdk.util.jar.style.DimenCommonView

import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

/**
 * uiContext is handed to views whose constructor starts with a BaseContext, uiAdapterSize is what
 * every cached entry is re-sized with, and styleOnly turns off size parsing entirely.
 */
class DimenInflaterFactory(
    private var uiContext: BaseContext,
    private var uiAdapterSize: DimenProvider,
    private var styleOnly: Boolean,
) : BNInflaterFactory() {
    /**
     * Entries are stored under DimenCommonView.key but read back by View.hashCode(), so
     * updateViewDimen finds an entry only when those two values agree.
     */
    private val viewCache: WeakRefCache<Int, View, DimenCommonView> = WeakRefCache(-1)
    /**
     * Remembered so updateStyle can call handleUpdateStyle only when the day/night state actually
     * changes.
     */
    private var nightStyle = ViewUtils.isNightStyle()

    /**
     * Walks every raw attribute of the tag through parseAttr into one shared set of dimension
     * attributes and one PaddingAttrs, then caches a DimenCommonView only if something was found.
     * The parent argument is not read here.
     */
    private fun parseSizeAttrs(parent: View?, context: Context, attrs: AttributeSet, view: View?) {
        if (view == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log("BNInflaterFactoryForSize", "parseSizeAttrs fail view is null")
            }
            return
        }
        val resources = context.resources
        val attrCount = attrs.attributeCount

        // Both collections are filled by parseAttr, including its recursive calls for "style" and
        // "textAppearance", so values from a referenced style and from the tag itself end up
        // together.
        val dimenAttrs = mutableSetOf<DimenAttr>()
        val paddingAttrs = PaddingAttrs()

        for (i in 0 until attrCount) {
            val key = attrs.getAttributeName(i)
            val value = attrs.getAttributeValue(i)
            parseAttr(view, key, value, context, resources, paddingAttrs, dimenAttrs)
        }

        // A view whose attributes include none of the handled names, for example only an id and a
        // background, leaves everything null or empty, and no cache entry is made for it.
        if (paddingAttrs.start != null || paddingAttrs.top != null || paddingAttrs.right != null || paddingAttrs.bottom != null || dimenAttrs.size > 0) {
            val viewDimen = DimenCommonView(view, dimenAttrs)
            viewDimen.setPaddingAttr(
                paddingAttrs.start,
                paddingAttrs.top,
                paddingAttrs.right,
                paddingAttrs.bottom
            )
            cacheView(viewDimen)
        }
    }

    /**
     * Dispatches on the attribute name, and any name not listed is ignored. Padding sides are
     * plain slots, so a later attribute for the same side replaces an earlier one, for example
     * "paddingLeft" followed by "paddingHorizon". "style" and "textAppearance" resolve the
     * referenced style and feed its attributes back into this same method.
     */
    private fun parseAttr(
        view: View,
        key: String,
        value: String,
        context: Context,
        resources: Resources,
        paddingAttrs: PaddingAttrs,
        dimenAttrs: MutableSet<DimenAttr>,
    ) {
        when (key) {
            //size
            "layout_width",
            "layout_height",
            "minWidth",
            "minHeight",
            "switchMinWidth",
            "layout_marginStart",
            "layout_marginEnd",
            "layout_marginLeft",
            "layout_marginRight",
            "layout_marginTop",
            "layout_marginBottom",
            "layout_marginHorizon",
            "layout_marginVertical",
            "textSize",
            "layout_goneMarginStart",
            "layout_goneMarginEnd",
            "layout_goneMarginLeft",
            "layout_goneMarginRight",
            "layout_goneMarginTop",
            "layout_goneMarginBottom" -> {
                // createDimenAttr can return null, and in that case the attribute is simply not
                // recorded.
                DimenAttr.createDimenAttr(key, value, resources)?.let {
                    dimenAttrs.add(it)
                }
            }

            //padding
            "paddingStart",
            "paddingEnd" -> {
                // The result may be null and is stored as is, which leaves that padding side
                // unset.
                val paddingAttr = DimenAttr.createDimenAttr(key, value, resources)
                val layoutDirection = ViewCompat.getLayoutDirection(view)
                //内容的方向 0：left to right，1： right to left
                val isStart = if (layoutDirection == 1) {
                    key != "paddingStart"
                } else {
                    key == "paddingStart"
                }
                if (isStart) {
                    paddingAttrs.start = paddingAttr
                } else {
                    paddingAttrs.right = paddingAttr
                }
            }

            "paddingLeft" -> {
                paddingAttrs.start = DimenAttr.createDimenAttr(key, value, resources)
            }

            "paddingHorizon" -> {
                // Both horizontal slots end up holding the same DimenAttr instance.
                paddingAttrs.start = DimenAttr.createDimenAttr(key, value, resources)
                paddingAttrs.right = paddingAttrs.start
            }

            "paddingRight" -> {
                paddingAttrs.right = DimenAttr.createDimenAttr(key, value, resources)
            }

            "paddingTop" -> {
                paddingAttrs.top = DimenAttr.createDimenAttr(key, value, resources)
            }

            "paddingBottom" -> {
                paddingAttrs.bottom = DimenAttr.createDimenAttr(key, value, resources)
            }

            "paddingVertical" -> {
                // Both vertical slots end up holding the same DimenAttr instance.
                paddingAttrs.top = DimenAttr.createDimenAttr(key, value, resources)
                paddingAttrs.bottom = paddingAttrs.top
            }

            "style" -> {
                // A resource reference arrives as "@" followed by the decimal id, so "@123" gives
                // 123. Any other form gives 0 and is skipped. A non-numeric value after "@" makes
                // toInt throw NumberFormatException.
                val styleId = if (value.startsWith("@")) value.substring(1).toInt() else 0
                if (styleId != 0) {
                    // getIndex returns positions in DimenAttr.styleAttrs only for attributes the
                    // style defines. The entry name of each attribute id, such as "layout_width",
                    // becomes the key for the recursive call, so style values hit the same
                    // branches as tag attributes.
                    val typedArray = context.obtainStyledAttributes(styleId, DimenAttr.styleAttrs)
                    try {
                        for (i in 0 until typedArray.indexCount) {
                            val dimenIndex = typedArray.getIndex(i)
                            val id = DimenAttr.styleAttrs[dimenIndex]
                            val attrKey = context.resources.getResourceEntryName(id)
                            val attrValue = typedArray.getString(dimenIndex) ?: ""
                            if (LogModule.PRO_NAV.isDetailEnabled()) {
                                LogModule.PRO_NAV.logDetail("BNInflaterFactoryForSize", ": name")
                            }
                            parseAttr(view, attrKey, attrValue, context, resources, paddingAttrs, dimenAttrs)
                        }
                    } finally {
                        // Recycling in finally returns the TypedArray even if the recursive parse
                        // throws.
                        typedArray.recycle()
                    }
                }
            }

            "textAppearance" -> {
                val styleId = if (value.startsWith("@")) value.substring(1).toInt() else 0
                if (styleId != 0) {
                    // Only textSize is requested from the text appearance style.
                    val typedArray = context.obtainStyledAttributes(
                        styleId, intArrayOf(
                            android.R.attr.textSize
                        )
                    )
                    try {
                        for (i in 0 until typedArray.indexCount) {
                            val dimenIndex = typedArray.getIndex(i)
                            val id = DimenAttr.styleAttrs[dimenIndex]
                            val attrKey = context.resources.getResourceEntryName(id)
                            val attrValue = typedArray.getString(dimenIndex) ?: ""
                            if (LogModule.PRO_NAV.isDetailEnabled()) {
                                LogModule.PRO_NAV.logDetail("BNInflaterFactoryForSize", ": name")
                            }
                            parseAttr(view, attrKey, attrValue, context, resources, paddingAttrs, dimenAttrs)
                        }
                    } finally {
                        // Recycled in finally for the same reason as in the style branch.
                        typedArray.recycle()
                    }
                }
            }
        }
    }

    /**
     * Writes to the cache are serialised on this instance. An entry whose key is null is never
     * cached.
     */
    @Synchronized
    private fun cacheView(view: DimenCommonView) {
        view.key?.let {
            viewCache.put(it, view)
        }
    }

    /**
     * Scans every entry and clears and removes each one whose weak reference no longer yields a
     * view. Removal goes through the iterator so the scan can continue, and the elapsed
     * milliseconds are logged.
     */
    fun releaseNullViews() {
        if (viewCache.isEmpty()) {
            return
        }
        val startTime = SystemClock.elapsedRealtime()
        val it = viewCache.entrySet().iterator()
        while (it.hasNext()) {
            val view = it.next().value
            if (view.ref?.get() == null) {
                view.clear()
                it.remove()
            }
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.logDetail("BNInflaterFactoryForSize", "releaseDimenNullStyle cost time:${SystemClock.elapsedRealtime() - startTime}")
        }
    }

    fun updateViewDimen(view: View?, tag: String? = null) {
        if (view == null) {
            return
        }
        // When the view has no cache entry, everything below does nothing.
        val viewDimen = viewCache[view.hashCode()]
        // A non-null tag overwrites the stored mWidgetTag, and a change is logged. A null tag
        // keeps whatever tag the entry already had.
        if (tag != null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                if (viewDimen?.mWidgetTag != tag) {
                    LogModule.PRO_NAV.log(
                        "BNInflaterFactoryForSize",
                        "updateViewDimen tag diff:${viewDimen?.mWidgetTag} -> $tag"
                    )
                }
            }
            viewDimen?.mWidgetTag = tag
        }
        viewDimen?.updateDimen(uiAdapterSize)
    }

    /**
     * Makes one pass that both prunes dead entries and re-applies dimensions to live views.
     * Passing no tag to updateViewDimen keeps each entry's existing tag.
     */
    fun updateAllDimen() {
        if (viewCache.isEmpty()) {
            return
        }
        val it = viewCache.entrySet().iterator()
        while (it.hasNext()) {
            val commonView = it.next().value
            val view = commonView.ref?.get()
            if (view == null) {
                commonView.clear()
                it.remove()
            } else {
                updateViewDimen(view)
            }
        }
    }

    /**
     * Goes depth first over the whole subtree and gives every descendant the same tag. The
     * empty-cache check runs again on each recursive call.
     */
    fun updateViewTree(view: View?, tag: String?) {
        if (viewCache.isEmpty()) {
            return
        }
        updateViewDimen(view, tag)
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                updateViewTree(view.getChildAt(i), tag)
            }
        }
    }

    @Throws(
        InstantiationException::class,
        IllegalAccessException::class,
        InvocationTargetException::class
    )
    /**
     * A constructor whose first parameter accepts a BaseContext gets uiContext. It receives
     * (uiContext, context, attrs) when it has three parameters, and (uiContext, attrs) otherwise.
     * context!! throws if context is null in the three-parameter case. Every other constructor is
     * left to the base factory.
     */
    override fun createView(constructor: Constructor<out View>?, attrs: AttributeSet?, context: Context?): View? {
        if (constructor == null) {
            return null
        }
        val parameterTypes = constructor.parameterTypes
        if (parameterTypes.isNotEmpty() && BaseContext::class.java.isAssignableFrom(parameterTypes[0])) {
            return if (parameterTypes.size == 3) {
                constructor.newInstance(uiContext, context!!, attrs)
            } else {
                constructor.newInstance(uiContext, attrs)
            }
        }
        return super.createView(constructor, attrs, context)
    }

    @Suppress("UNCHECKED_CAST")
    @Throws(NoSuchMethodException::class)
    override fun getConstructor(viewClass: Class<out View>): Constructor<out View> {
        try {
            val constructors = viewClass.constructors
            var constructor: Constructor<out View>? = null
            for (c in constructors) {
                val ps = c.parameterTypes
                if (ps.size == 3 && BaseContext::class.java.isAssignableFrom(ps[0]) &&
                    Context::class.java.isAssignableFrom(ps[1]) &&
                    AttributeSet::class.java.isAssignableFrom(ps[2])
                ) {
                    constructor = c as Constructor<out View>
                } else if (ps.size == 2 &&
                    BaseContext::class.java.isAssignableFrom(ps[0]) &&
                    AttributeSet::class.java.isAssignableFrom(ps[1]) && constructor == null
                ) {
                    constructor = c as Constructor<out View>
                }
            }
            return constructor ?: viewClass.getConstructor(BaseContext::class.java, AttributeSet::class.java)
        } catch (e: NoSuchMethodException) {
            return super.getConstructor(viewClass);
        }
    }

    /**
     * Returns this same instance, so inflation uses this factory's overrides.
     */
    override fun getFactory2(): BNInflaterFactory = this

    /**
     * 自定义View
     *
     * @param parent  内置控件父布局
     * @param viewName  控件名称 不包含包名的全路径
     * @param context 上下文
     * @param attrs 资源文件内定义的参数
     * @return View 通过这个方法将自定义的View返回
     */
    override fun onCreateView(parent: View?, viewName: String, context: Context, attrs: AttributeSet): View? {
        // Style parsing runs before size parsing. A null view is only logged and is returned as
        // null.
        val view = handleCreateView(viewName, context, attrs)
        if (view == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log("BNInflaterFactoryForSize", "view is null name:$viewName")
            }
        } else {
            if (!CloudConfigManager.getInstance().uiConfig.disableStyleParse) {
                parseAttrs(context, attrs, view)
            }
            if (!styleOnly) {
                parseSizeAttrs(parent, context, attrs, view)
            }
        }
        return view
    }

    /**
     * 自定义View
     *
     * @param viewName  控件名称 不包含包名的全路径
     * @param context 上下文
     * @param attrs 资源文件内定义的参数
     * @return View 通过这个方法将自定义的View返回
     */
    override fun onCreateView(viewName: String, context: Context, attrs: AttributeSet): View? {
        // Same flow as the overload above, except that no parent is available, so null is passed
        // to parseSizeAttrs.
        val view = handleCreateView(viewName, context, attrs)
        if (view == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log("BNInflaterFactoryForSize", "view is null name:$viewName")
            }
        } else {
            if (!CloudConfigManager.getInstance().uiConfig.disableStyleParse) {
                parseAttrs(context, attrs, view)
            }
            if (!styleOnly) {
                parseSizeAttrs(null, context, attrs, view)
            }
        }
        return view
    }

    override fun updateStyle(isNightStyle: Boolean) {
        // Repeated calls with an unchanged value return early without restyling.
        if (isNightStyle == nightStyle) {
            return
        }
        nightStyle = isNightStyle
        handleUpdateStyle()
    }

    /**
     * Holds the four padding slots for one view. start receives paddingLeft, so it stands for the
     * left edge, and right stands for the right edge.
     */
    class PaddingAttrs {
        var start: DimenAttr? = null
        var top: DimenAttr? = null
        var right: DimenAttr? = null
        var bottom: DimenAttr? = null
    }
}

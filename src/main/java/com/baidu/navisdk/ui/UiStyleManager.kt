/*
 * Wires one ScaledDimensionProvider, which does the scaling, to one DimenInflaterFactory, which
 * tracks inflated views, and exposes both through ScaledViewFactory. The inflate methods build
 * views through JarUtils with that factory and then re-apply cached dimensions over the returned
 * tree under the given tag. Lifecycle calls drive the cache: onPause re-applies every dimension
 * and prunes dead entries, onResume only prunes, and onDestroy unregisters from MessageCenter and
 * clears the listeners. StyleChangeMessage events become setStyleType calls, and night-mode
 * changes go to the factory and then to every listener.
 */
package com.baidu.navisdk.ui

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.framework.message.MessageCenter
import com.baidu.navisdk.framework.message.bean.StyleChangeMessage
import com.baidu.navisdk.model.datastruct.ScaleFactors
import com.baidu.navisdk.ui.adapter.DimenProvider
import com.baidu.navisdk.ui.adapter.ScaledDimensionProvider
import com.baidu.navisdk.ui.adapter.ScaledViewFactory
import com.baidu.navisdk.ui.adapter.listeners.UiAdapterListener
import com.baidu.navisdk.ui.adapter.size.ScaleCalculator
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.jar.JarUtils

import java.util.concurrent.CopyOnWriteArrayList

/**
 * registered defaults to true, and Factory.create never passes it, so instances made through
 * create always subscribe to MessageCenter.
 */
class UiStyleManager private constructor(
    context: BaseContext,
    baseSize: Int,
    styleOnly: Boolean,
    baseAdapterSize: ScaleCalculator,
    scaleFactors: HashMap<String, ScaleFactors>?,
    private val registered: Boolean = true
) : ScaledViewFactory, MessageCenter.MessageListener {

    /**
     * Iteration in updateConfiguration and setNightMode works on a snapshot, so listeners added or
     * removed during a callback do not disturb the loop.
     */
    private val listeners = CopyOnWriteArrayList<UiAdapterListener>()
    private val adapter = ScaledDimensionProvider(baseSize, baseAdapterSize, scaleFactors)
    /**
     * The factory shares this adapter, so dimensions it re-applies use the same scaling as the
     * scale methods below.
     */
    private val uiManager = DimenInflaterFactory(context, adapter, styleOnly)

    init {
        if (registered) {
            MessageCenter.getInstance().register(this, StyleChangeMessage::class.java)
        }
    }

    override fun scaleFloat(f: Float): Float {
        return adapter.scaleFloat(f)
    }

    override fun scaleFloat(tag: String?, f: Float): Float {
        return adapter.scaleFloat(tag, f)
    }

    override fun scaleInt(dimenResId: Int): Int {
        return adapter.scaleInt(dimenResId)
    }

    override fun scaleInt(tag: String?, dimenResId: Int): Int {
        return adapter.scaleInt(tag, dimenResId)
    }

    /**
     * Each inflate variant walks the whole returned tree afterwards. The tag is therefore attached
     * to every cached view in it, and a null result is a no-op for the walk.
     */
    override fun inflate(context: Context?, layoutId: Int, parent: ViewGroup?, tag: String?): View? {
        val view = JarUtils.inflateStyle(context, layoutId, parent, uiManager)
        applyDimenTree(view, tag)
        return view
    }

    override fun inflate(
        context: Context?,
        layoutId: Int,
        parent: ViewGroup?,
        attachToRoot: Boolean,
        tag: String?
    ): View? {
        val view = JarUtils.inflateStyle(context, layoutId, parent, attachToRoot, uiManager)
        applyDimenTree(view, tag)
        return view
    }

    override fun inflate(context: Context?, layoutId: Int, tag: String?): View? {
        val view = JarUtils.inflateStyle(context, layoutId, null, uiManager)
        applyDimenTree(view, tag)
        return view
    }

    override fun getScaleProvider(): DimenProvider {
        return adapter
    }

    /**
     * The adapter is updated first, so each listener receives the new factor.
     */
    override fun updateConfiguration(context: Context, configuration: Configuration) {
        adapter.updateConfiguration(context, configuration)
        for (listener in listeners) {
            listener.onUiChanged(adapter.getFactor())
        }
    }

    override fun bindView(view: View?) {
        if (view != null) {
            uiManager.removeFromCache(view)
        }
    }

    override fun scaleView(view: View?, dimenResId: Int) {
        ViewUtils.applyStyleResource(view, dimenResId, uiManager)
    }

    override fun scaleImage(view: ImageView?, dimenResId: Int) {
        ViewUtils.applyStyleResource(view, dimenResId, uiManager)
    }

    fun getDimensionSize(dimenResId: Int): Int = getDimens(dimenResId)

    fun adaptView(view: View?, dimenResId: Int) = scaleView(view, dimenResId)

    fun adaptTextView(view: TextView?, dimenResId: Int) = scaleText(view, dimenResId)

    override fun scaleText(view: TextView?, dimenResId: Int) {
        ViewUtils.applyStyleResource(view, dimenResId, uiManager)
    }

    /**
     * Only a GradientDrawable background gets the scaled corner radius. A null view or any other
     * background is left unchanged.
     */
    override fun applyTo(tag: String?, view: View?, dimenResId: Int) {
        val bg = view?.background
        if (bg is GradientDrawable) {
            bg.cornerRadius = scaleInt(tag, dimenResId).toFloat()
        }
    }

    fun applyDimenTree(view: View?, tag: String?) {
        uiManager.updateViewTree(view, tag)
    }

    /**
     * The factory restyles only if the night state changed, but every listener is notified on each
     * call.
     */
    override fun setNightMode(isNight: Boolean) {
        super.setNightMode(isNight)
        uiManager.updateStyle(isNight)
        for (listener in listeners) {
            listener.onUiChanged(isNight)
        }
    }

    override fun scaleIntByFactor(value: Int): Int {
        return adapter.scaleIntByFactor(value)
    }

    override fun scaleIntByFactor(tag: String?, value: Int): Int {
        return adapter.scaleIntByFactor(tag, value)
    }

    /**
     * After the base handling, cache entries whose views were collected are dropped.
     */
    override fun onResume() {
        super.onResume()
        uiManager.releaseNullViews()
    }

    override fun scaleDimenPx(dimenResId: Int): Int {
        return adapter.scaleDimenPx(dimenResId)
    }

    override fun scaleDimenPx(tag: String?, dimenResId: Int): Int {
        return adapter.scaleDimenPx(tag, dimenResId)
    }

    /**
     * Re-applies the current dimensions to every live cached view and removes dead entries in the
     * same pass.
     */
    override fun onPause() {
        super.onPause()
        uiManager.updateAllDimen()
    }

    override fun getDrawable(drawableId: Int): Drawable? {
        return ViewUtils.getDrawable(drawableId)
    }

    override fun scaleDimenFloat(dimenResId: Int): Float {
        return adapter.scaleDimenFloat(dimenResId)
    }

    override fun getString3(stringId: Int): String {
        return ViewUtils.getString(stringId)
    }

    /**
     * Unregisters even if registration was skipped. The cached views are left in place.
     */
    override fun onDestroy() {
        MessageCenter.getInstance().unregister(this)
        listeners.clear()
    }

    /**
     * Messages of any other type are ignored.
     */
    override fun onEvent(message: Any?) {
        if (message is StyleChangeMessage) {
            setStyleType(message.styleType)
        }
    }

    companion object Factory {
        init {
            // sorted copy of the attribute ids; the result is not kept
            intArrayOf(
                android.R.attr.textColor,
                android.R.attr.textSize
            )
                .sortedWith { left, right ->
                    Integer.compare(left, right)
                }
                .toIntArray()
        }

        /**
         * Leaves registered at its default, so the new instance subscribes to StyleChangeMessage
         * on construction.
         */
        fun create(
            context: BaseContext,
            baseSize: Int,
            baseAdapterSize: ScaleCalculator,
            scaleFactors: HashMap<String, ScaleFactors>?,
            styleOnly: Boolean
        ): UiStyleManager {
            return UiStyleManager(context, baseSize, styleOnly, baseAdapterSize, scaleFactors)
        }
    }
}

package com.baidu.navisdk.util.jar.style

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import java.lang.ref.WeakReference
import java.lang.reflect.Constructor

/**
 * Inflater factory of the navigation slice: builds the views of a layout itself and keeps the
 * style resources (background, text colour, image) that views take from resources, so that a
 * change of day/night style can set them again from the resources in force.
 */
open class BNInflaterFactory : LayoutInflater.Factory2 {

    private class StyledView(view: View, val attr: String, val resId: Int) {
        val ref = WeakReference(view)
    }

    private val constructors = HashMap<String, Constructor<out View>>()
    private val styledViews = ArrayList<StyledView>()
    private var nightStyle = false

    open fun getFactory2(): BNInflaterFactory = this

    @Throws(NoSuchMethodException::class)
    open fun getConstructor(viewClass: Class<out View>): Constructor<out View> =
        viewClass.getConstructor(Context::class.java, AttributeSet::class.java)

    open fun createView(constructor: Constructor<out View>?, attrs: AttributeSet?, context: Context?): View? =
        constructor?.newInstance(context, attrs)

    /** Builds the view of the given tag; names without a package are looked up in android's. */
    protected fun handleCreateView(viewName: String, context: Context, attrs: AttributeSet): View? {
        val names = if (viewName.contains('.')) listOf(viewName)
        else listOf("android.widget.$viewName", "android.view.$viewName", "android.webkit.$viewName")
        for (name in names) {
            try {
                val constructor = synchronized(constructors) {
                    constructors[name] ?: getConstructor(
                        Class.forName(name, false, context.classLoader).asSubclass(View::class.java)
                    ).also { constructors[name] = it }
                }
                return createView(constructor, attrs, context)
            } catch (e: ClassNotFoundException) {
                // try the next package
            } catch (e: NoSuchMethodException) {
                return null
            }
        }
        return null
    }

    /** Keeps the view's style resources so that [handleUpdateStyle] can set them again. */
    protected fun parseAttrs(context: Context, attrs: AttributeSet, view: View) {
        for (i in 0 until attrs.attributeCount) {
            val name = attrs.getAttributeName(i)
            if (name != "background" && name != "textColor" && name != "src") continue
            val value = attrs.getAttributeValue(i) ?: continue
            val resId = if (value.startsWith("@")) value.substring(1).toIntOrNull() ?: 0 else 0
            if (resId != 0) {
                synchronized(styledViews) { styledViews.add(StyledView(view, name, resId)) }
            }
        }
    }

    /** Forgets the style resources of the view. */
    fun removeFromCache(view: View) {
        synchronized(styledViews) { styledViews.removeAll { it.ref.get() == null || it.ref.get() === view } }
    }

    /** Sets each kept style resource again, dropping views that are gone. */
    protected fun handleUpdateStyle() {
        val snapshot = synchronized(styledViews) {
            styledViews.removeAll { it.ref.get() == null }
            ArrayList(styledViews)
        }
        snapshot.forEach {
            val view = it.ref.get() ?: return@forEach
            val res = view.resources
            when (it.attr) {
                "background" -> view.background = ResourcesCompat.getDrawable(res, it.resId, view.context.theme)
                "textColor" -> (view as? TextView)?.setTextColor(ResourcesCompat.getColorStateList(res, it.resId, view.context.theme))
                "src" -> (view as? ImageView)?.setImageDrawable(ResourcesCompat.getDrawable(res, it.resId, view.context.theme))
            }
        }
    }

    open fun updateStyle(isNightStyle: Boolean) {
        if (isNightStyle == nightStyle) return
        nightStyle = isNightStyle
        handleUpdateStyle()
    }

    override fun onCreateView(parent: View?, viewName: String, context: Context, attrs: AttributeSet): View? {
        val view = handleCreateView(viewName, context, attrs)
        if (view != null) parseAttrs(context, attrs, view)
        return view
    }

    override fun onCreateView(viewName: String, context: Context, attrs: AttributeSet): View? =
        onCreateView(null, viewName, context, attrs)

    companion object {
        private val instance = BNInflaterFactory()

        @JvmStatic
        fun getInstance(): BNInflaterFactory = instance
    }
}

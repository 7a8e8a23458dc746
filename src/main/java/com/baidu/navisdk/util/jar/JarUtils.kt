package com.baidu.navisdk.util.jar

import android.content.Context
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.util.jar.style.BNInflaterFactory

/**
 * The resources and layouts of the navigation slice, which live in the host's package.
 */
object JarUtils {

    @JvmStatic
    fun getResources(): Resources = AppContextHolder.getInstance().getContext().resources

    @JvmStatic
    fun inflate(context: Context, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(context).inflate(layoutId, root, attachToRoot)

    @JvmStatic
    fun inflate(context: Context, layoutId: Int, root: ViewGroup?): View =
        inflate(context, layoutId, root, root != null)

    /** Inflates with the factory building the views, so it can scale and restyle them later. */
    @JvmStatic
    fun inflateStyle(context: Context?, layoutId: Int, parent: ViewGroup?, attachToRoot: Boolean, factory: BNInflaterFactory): View? {
        val ctx = context ?: AppContextHolder.getInstance().getContext()
        val inflater = LayoutInflater.from(ctx).cloneInContext(ctx)
        inflater.factory2 = factory.getFactory2()
        return inflater.inflate(layoutId, parent, attachToRoot)
    }

    @JvmStatic
    fun inflateStyle(context: Context?, layoutId: Int, parent: ViewGroup?, factory: BNInflaterFactory): View? =
        inflateStyle(context, layoutId, parent, parent != null, factory)

    /** Inflates a page's root layout (with the app's context when none is given). */
    @JvmStatic
    fun preloadInflate(context: Context?, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        inflate(context ?: AppContextHolder.getInstance().getContext(), layoutId, root, attachToRoot)
}

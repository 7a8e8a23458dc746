/*
 * Implements ScaledViewFactory with no scaling. The float and by-factor methods return their value
 * unchanged, and the int and dimen-pixel methods treat the value as a dimension resource id and
 * read it from JarUtils resources. Every template style or style key argument is ignored.
 * Inflation goes straight to LayoutInflater, and the view-scaling and lifecycle hooks do nothing.
 */
package com.baidu.navisdk.ui.baseview

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.baidu.navisdk.ui.adapter.ScaledViewFactory
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.jar.JarUtils

/**
 * The UI adapter of a view that has no page adapter: it inflates plainly and reads dimensions as
 * they are, scaling nothing.
 */
class DefaultUiAdapter : ScaledViewFactory {

    override fun scaleFloat(value: Float): Float = value

    override fun scaleFloat(templateStyle: String?, value: Float): Float = value

    /**
     * The argument is a resource id, not a size. getDimensionPixelSize rounds the resource's pixel
     * value to an int, while scaleDimenFloat keeps the fraction.
     */
    override fun scaleInt(value: Int): Int = JarUtils.getResources().getDimensionPixelSize(value)

    override fun scaleInt(templateStyle: String?, value: Int): Int = scaleInt(value)

    override fun updateConfiguration(context: Context, configuration: Configuration) {}

    /**
     * Returns its argument untouched, so scaleIntByFactor(12) gives 12 on any screen.
     */
    override fun scaleIntByFactor(value: Int): Int = value

    override fun scaleIntByFactor(templateStyle: String?, value: Int): Int = value

    /**
     * Both scaleDimenPx overloads go through scaleInt, so they also read a resource id.
     */
    override fun scaleDimenPx(value: Int): Int = scaleInt(value)

    override fun scaleDimenPx(styleKey: String?, value: Int): Int = scaleInt(value)

    override fun scaleDimenFloat(value: Int): Float = JarUtils.getResources().getDimension(value)

    /**
     * A null context gives null instead of a view. Inflating with no root drops the layout params
     * declared on the layout's root element.
     */
    override fun inflate(context: Context?, resource: Int, templateStyle: String?): View? =
        context?.let { LayoutInflater.from(it).inflate(resource, null) }

    override fun inflate(context: Context?, resource: Int, root: ViewGroup?, templateStyle: String?): View? =
        context?.let { LayoutInflater.from(it).inflate(resource, root) }

    override fun inflate(context: Context?, resource: Int, root: ViewGroup?, attachToRoot: Boolean, templateStyle: String?): View? =
        context?.let { LayoutInflater.from(it).inflate(resource, root, attachToRoot) }

    /**
     * The bind and scale hooks are empty, so views keep the sizes their layouts give them.
     */
    override fun bindView(rootView: View?) {}

    override fun scaleView(view: View?, screenSize: Int) {}

    override fun scaleText(textView: TextView?, rate: Int) {}

    override fun scaleImage(imageView: ImageView?, rate: Int) {}

    override fun applyTo(tag: String?, view: View?, dimenResId: Int) {}

    override fun getDrawable(id: Int): Drawable? = ViewUtils.getDrawable(id)

    override fun getString3(id: Int): String = ViewUtils.getString(id)

    override fun onDestroy() {}
}

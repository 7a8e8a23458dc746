package com.baidu.navisdk.ui.util

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup
import com.baidu.navisdk.impl.setting.voice.setting.WakeUpControlSetting
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.jar.style.BNInflaterFactory

/**
 * View and resource helpers of the navigation slice, and its display style: "DAY", "NIGHT" or
 * the name of a skin style, set by the framework when the host switches modes.
 */
object ViewUtils {

    @Volatile
    private var styleType = "DAY"

    @JvmStatic
    fun getStyleType(): String = styleType

    @JvmStatic
    fun setStyleType(style: String) {
        styleType = style
    }

    @JvmStatic
    fun isNightStyle(): Boolean = styleType == "NIGHT"

    @JvmStatic
    fun isDayStyle(): Boolean = !isNightStyle()

    @JvmStatic
    fun isDayMode(): Boolean = isDayStyle()

    /** The style in force for the moment, which a page may set apart from the user's setting. */
    @JvmStatic
    fun isTmpDay(): Boolean = isDayStyle()

    /** The map's scale-and-logo mode (1: the logo shows instead of the scale). */
    fun getScaleLogoMode(): Int = com.baidu.navisdk.ui.widget.BNScaleLevelViewPlugin.mode

    @JvmStatic
    fun getString(id: Int): String = JarUtils.getResources().getString(id)

    /** The string with its format arguments filled in. */
    @JvmStatic
    fun getString(id: Int, vararg args: Any?): String = JarUtils.getResources().getString(id, *args)

    @JvmStatic
    fun getFormatString(id: Int, vararg args: Any?): String = getString(id, *args)

    @JvmStatic
    fun getFormattedString(id: Int, vararg args: Any?): String = getString(id, *args)

    @JvmStatic
    fun formatString(id: Int, vararg args: Any?): String = getString(id, *args)

    @JvmStatic
    fun getDrawable(id: Int): Drawable? = ResourcesCompat.getDrawable(JarUtils.getResources(), id, null)

    @JvmStatic
    fun getColor(id: Int): Int = ResourcesCompat.getColor(JarUtils.getResources(), id, null)

    /** The colour in the page's style; [styled] false takes it as it is (no night resources here, so the same). */
    @JvmStatic
    fun getColor(id: Int, styled: Boolean): Int = getColor(id)

    @JvmStatic
    fun getDrawable(id: Int, styled: Boolean): Drawable? = getDrawable(id)

    @JvmStatic
    fun getPixelSize(id: Int): Int = getDimensionPixelSize(id)

    @JvmStatic
    fun loadDrawable(id: Int): Drawable? = getDrawable(id)

    @JvmStatic
    fun loadString(id: Int): String = getString(id)

    @JvmStatic
    fun setBackgroundResource(view: View?, resId: Int) {
        view?.setBackgroundResource(resId)
    }

    @JvmStatic
    fun loadAnimation(context: Context, id: Int): android.view.animation.Animation =
        android.view.animation.AnimationUtils.loadAnimation(context, id)

    @JvmStatic
    fun getDimensionPixelSize(id: Int): Int = JarUtils.getResources().getDimensionPixelSize(id)

    fun dimenToPx(id: Int): Int = getDimensionPixelSize(id)

    @JvmStatic
    fun getDimenPx(id: Int): Int = getDimensionPixelSize(id)

    @JvmStatic
    fun getDimenPxF(id: Int): Float = JarUtils.getResources().getDimension(id)

    /** An image view shows the drawable; any other view takes it as its background. */
    @JvmStatic
    fun setDrawableRes(view: View?, resId: Int) {
        if (view is ImageView) setImageResource(view, resId) else setBackground(view, resId)
    }

    @JvmStatic
    fun setTextColorRes(view: TextView?, colorId: Int) = setTextColor(view, colorId)

    @JvmStatic
    fun inflateView(context: Context, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        inflate(context, layoutId, root, attachToRoot)

    @JvmStatic
    fun getDimensionPixelOffset(id: Int): Int = JarUtils.getResources().getDimensionPixelOffset(id)

    /** Sets the background colour from a colour resource of the navigation resources. */
    @JvmStatic
    fun setBackgroundColor(view: View?, colorId: Int) {
        view?.setBackgroundColor(getColor(colorId))
    }

    /** Sets the text view's compound drawables from drawable resources; 0 for none. */
    @JvmStatic
    fun setCompoundDrawablesWithIntrinsicBounds(view: TextView?, left: Int, top: Int, right: Int, bottom: Int) {
        view?.setCompoundDrawablesWithIntrinsicBounds(
            if (left != 0) getDrawable(left) else null, if (top != 0) getDrawable(top) else null,
            if (right != 0) getDrawable(right) else null, if (bottom != 0) getDrawable(bottom) else null
        )
    }

    @JvmStatic
    fun setImageResource(view: ImageView?, id: Int) {
        view?.setImageDrawable(getDrawable(id))
    }

    @JvmStatic
    fun setImage(view: ImageView?, id: Int) = setImageResource(view, id)

    /** Sets the text colour from a colour resource of the navigation resources. */
    @JvmStatic
    fun setTextColor(view: TextView?, colorId: Int) {
        view?.setTextColor(getColor(colorId))
    }

    /** Sets the background from a drawable resource of the navigation resources. */
    @JvmStatic
    fun setBackground(view: View?, resId: Int) {
        view?.background = getDrawable(resId)
    }

    @JvmStatic
    fun clearBackground(view: View?) {
        view?.background = null
    }

    @JvmStatic
    fun resetBackground(view: View?) = clearBackground(view)

    @JvmStatic
    fun inflate(context: Context, layoutId: Int, root: ViewGroup?, attachToRoot: Boolean): View =
        LayoutInflater.from(context).inflate(layoutId, root, attachToRoot)

    @JvmStatic
    fun inflate(context: Context, layoutId: Int, root: ViewGroup?): View = inflate(context, layoutId, root, root != null)

    @JvmStatic
    fun inflate(context: Context, layoutId: Int): View = inflate(context, layoutId, null, false)

    private val styleAttrs = intArrayOf(
        android.R.attr.textSize,
        android.R.attr.textColor,
        android.R.attr.background,
        android.R.attr.src
    ).sortedArray()

    /**
     * Applies a style resource to the view: its text size and colour, background and image, as
     * far as the style sets them and the view has them.
     */
    @JvmStatic
    fun applyStyleResource(view: View?, styleId: Int, factory: BNInflaterFactory?) {
        if (view == null || styleId == 0) return
        val array: TypedArray = view.context.obtainStyledAttributes(styleId, styleAttrs)
        try {
            for (i in 0 until array.indexCount) {
                val index = array.getIndex(i)
                when (styleAttrs[index]) {
                    android.R.attr.textSize -> (view as? TextView)?.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, array.getDimension(index, 0f))
                    android.R.attr.textColor -> array.getColorStateList(index)?.let { (view as? TextView)?.setTextColor(it) }
                    android.R.attr.background -> view.background = array.getDrawable(index)
                    android.R.attr.src -> (view as? ImageView)?.setImageDrawable(array.getDrawable(index))
                }
            }
        } finally {
            array.recycle()
        }
    }

    /** Takes [view] out of its parent, if it has one. */
    @JvmStatic
    fun removeFromParent(view: android.view.View?) = com.baidu.navisdk.util.common.removeFromParent(view)

    /** Whether voice wake-up is switched on in the voice settings. */
    @JvmStatic
    fun isWakeUpEnabled(): Boolean = WakeUpControlSetting(VoiceSettingGroup.VoiceSettingType.WAKE_UP_CONTROL).get()
}

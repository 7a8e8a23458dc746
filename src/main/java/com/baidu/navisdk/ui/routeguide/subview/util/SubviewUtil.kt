package com.baidu.navisdk.ui.routeguide.subview.util

import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.baidu.navisdk.framework.AppContextHolder

/** Resources of the guidance page's sub views. */
object SubviewUtil {

    /** The slice's resources ship inside the app here, not in a separate resource jar. */
    @JvmStatic
    fun useJarResources(): Boolean = false

    /** A drawable of the app's resources, themed by the app context; null for an unknown id. */
    @JvmStatic
    fun getDrawable(resId: Int): Drawable? =
        runCatching { ContextCompat.getDrawable(AppContextHolder.getInstance().getContext(), resId) }.getOrNull()
}

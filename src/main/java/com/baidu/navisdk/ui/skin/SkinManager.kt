/*
 * Exposes a single process-wide SkinProvider that forwards every color, color-list and drawable
 * lookup to a PluginSkinManager created along with it.
 */
package com.baidu.navisdk.ui.skin

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import com.baidu.navisdk.ui.skin.plugin.PluginSkinManager

class SkinManager private constructor() : SkinProvider {

    companion object {

        private var instance: SkinManager? = null

        /**
         * Synchronized so that concurrent first calls create only one instance, and later calls
         * return that same object.
         */
        @Synchronized
        @JvmStatic
        fun get(): SkinManager {
            if (instance == null) {
                instance = SkinManager()
            }
            return instance!!
        }
    }

    private var delegate: SkinProvider? = PluginSkinManager()

    override fun getColorStateList(resId: Int): ColorStateList? {
        return delegate?.getColorStateList(resId)
    }

    override fun getColor(resId: Int): Int {
        // Falls back to 0 when no delegate is set.
        return delegate?.getColor(resId) ?: 0
    }

    override fun getDrawable(resId: Int): Drawable? {
        return delegate?.getDrawable(resId)
    }
}

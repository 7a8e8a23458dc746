package com.baidu.navisdk.ui.widget

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its listener of the scale-and-logo mode of the map (1: the logo shows instead of the
 * scale) each time the mode changes.
 */
class BNScaleLevelViewPlugin(private val listener: (Int) -> Unit) {

    init {
        plugins.add(WeakReference(this))
    }

    companion object {
        private val plugins = CopyOnWriteArrayList<WeakReference<BNScaleLevelViewPlugin>>()

        /** The current mode; 0 shows the scale. */
        @Volatile
        @JvmStatic
        var mode = 0
            private set

        @JvmStatic
        fun setScaleLogoMode(mode: Int) {
            this.mode = mode
            plugins.forEach { ref ->
                val plugin = ref.get()
                if (plugin == null) plugins.remove(ref) else plugin.listener(mode)
            }
        }
    }
}

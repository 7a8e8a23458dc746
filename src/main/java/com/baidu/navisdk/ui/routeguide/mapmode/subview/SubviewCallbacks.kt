package com.baidu.navisdk.ui.routeguide.mapmode.subview

/**
 * The callbacks of the page's sub views (notifications, dialogs): when they show and hide, and
 * when the page pauses and resumes under them.
 */
object SubviewCallbacks {

    interface VisibilityListener {
        fun onPreShow()

        /** Shown, [animated] or at once. */
        fun onShow(animated: Boolean)

        fun onPreHide()

        /** Hidden, [animated] or at once. */
        fun onHide(animated: Boolean)

        fun onPause()

        fun onResume()
    }

    /** A listener that hears nothing until a method is overridden. */
    open class SimpleCallback : VisibilityListener {
        override fun onPreShow() {}

        override fun onShow(animated: Boolean) {}

        override fun onPreHide() {}

        override fun onHide(animated: Boolean) {}

        override fun onPause() {}

        override fun onResume() {}
    }
}

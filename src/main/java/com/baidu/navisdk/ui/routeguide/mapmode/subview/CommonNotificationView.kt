package com.baidu.navisdk.ui.routeguide.mapmode.subview

/**
 * The page's common notification with a confirm button, as its listener hears it.
 */
interface CommonNotificationView {

    interface SubViewListener {
        /** The notification opened. */
        fun onOpen()

        /** It went away without a confirm. */
        fun onDismiss()

        /** The user confirmed. */
        fun onConfirm()
    }
}

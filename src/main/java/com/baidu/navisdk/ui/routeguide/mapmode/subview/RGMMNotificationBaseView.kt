package com.baidu.navisdk.ui.routeguide.mapmode.subview

/**
 * The base of the guidance page's notifications (the operable ones and the plain text ones): the
 * page builds one and shows it; it tells its listeners as it shows and hides.
 */
abstract class RGMMNotificationBaseView {

    /** Hears a notification come and go; [isFromBubbleStyle] true when it shows as a bubble. */
    interface SubviewActionListener {
        fun onShowWithAnim()

        fun onShow(isFromBubbleStyle: Boolean)

        fun onHideWithAnim()

        fun onHide(isFromBubbleStyle: Boolean)

        fun onShowWithOutAnim()

        fun onHideWithOutAnim()
    }

    /** Hears how a notification's view appears and goes. */
    interface NotificationDisplayListener {
        fun onShowWithAnim()

        fun onShowWithOutAnim()

        fun onHideWithAnim()

        fun onHideWithOutAnim()
    }

    /** Shows the notification; false when it could not show (a notification of higher priority stands). */
    abstract fun show(): Boolean
}

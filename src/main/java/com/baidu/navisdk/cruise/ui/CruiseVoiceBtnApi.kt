package com.baidu.navisdk.cruise.ui

/**
 * Requests the cruise voice button component handles.
 */
object CruiseVoiceBtnApi {
    object Kind {
        /** The lane line's layout changed: the voice button moves its margin. */
        fun updateLayoutParams(): Int = CruiseUiCommands.CruiseCommandGroup.MARGIN_UPDATE.getCommand()
    }
}

package com.baidu.navisdk.cruise.ui

/**
 * Commands the cruise voice button component handles.
 */
object CruiseUiCommands {
    enum class CruiseCommandGroup(private val command: Int) {
        /** paramA left, paramB top, paramC right margin in pixels. */
        MARGIN_UPDATE(6002);

        fun getCommand(): Int = command
    }
}

package com.baidu.navisdk.module.pronavi

import android.os.Message

/**
 * A guidance module that takes the engine's navigation sub-status messages.
 */
interface RGModuleListener {

    /** Returns true when the module handled the message. */
    fun receiveNaviSubStatus(msg: Message): Boolean

    /** The function ids the module supports, or null for none. */
    fun getSupportedFunctions(): IntArray?
}

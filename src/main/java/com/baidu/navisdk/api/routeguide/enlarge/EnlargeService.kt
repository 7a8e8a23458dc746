package com.baidu.navisdk.api.routeguide.enlarge

import com.baidu.navisdk.api.routeguide.enlarge.interfaces.EnlargeListener

/** Enlarged views during guidance. */
interface EnlargeService {
    fun addListener(listener: EnlargeListener)

    fun removeListener(listener: EnlargeListener)

    /** The engine message ids this service takes. */
    fun getMessageTypes(): IntArray
}

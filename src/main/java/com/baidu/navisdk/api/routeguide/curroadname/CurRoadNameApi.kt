/*
 * Registers and unregisters listeners for the current road name and related guidance state.
 */
package com.baidu.navisdk.api.routeguide.curroadname

import com.baidu.navisdk.api.routeguide.curroadname.interfaces.CurRoadNameListener

/** Current road name during guidance. */
interface CurRoadNameApi {
    fun addListener(listener: CurRoadNameListener)

    fun removeListener(listener: CurRoadNameListener)
}

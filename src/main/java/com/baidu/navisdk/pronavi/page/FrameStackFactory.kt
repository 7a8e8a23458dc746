/*
 * Creates a new ArrayDeque of UI frames with initial capacity four, for lazy use.
 */
package com.baidu.navisdk.pronavi.page

import com.baidu.navisdk.pronavi.ui.base.RGUiFrame

internal object FrameStackFactory : () -> ArrayDeque<RGUiFrame<*>> {
    override fun invoke(): ArrayDeque<RGUiFrame<*>> = ArrayDeque(4)
}

/*
 * Creates a new empty ArrayMap on each call, for use as a lazy initializer.
 */
package com.baidu.navisdk.pronavi.page

import android.util.ArrayMap

internal object ArrayMapFactory : () -> ArrayMap<String, Any?> {
    override fun invoke(): ArrayMap<String, Any?> = ArrayMap()
}

/*
 * Final LimitListener implementation that adds no members of its own.
 */
package com.baidu.navisdk.b4nav.func.limit;

import com.baidu.navisdk.api.limit.interfaces.LimitListener;

public final class LimitInterfaceImpl implements LimitListener {
}

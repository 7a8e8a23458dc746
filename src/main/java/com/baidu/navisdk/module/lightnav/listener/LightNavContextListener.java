/*
 * Gives light navigation code an Android Context through one deprecated getter.
 */
package com.baidu.navisdk.module.lightnav.listener;

import android.content.Context;

/**
 * 轻导航Context
 */
public interface LightNavContextListener {
    @Deprecated
    Context getContext();
}

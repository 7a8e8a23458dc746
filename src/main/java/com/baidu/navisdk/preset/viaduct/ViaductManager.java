/*
 * Static helper that fetches the navigation context state array from AccountManager. When logging
 * is enabled it logs the array through Arrays.toString, then returns that same array unchanged.
 */
package com.baidu.navisdk.preset.viaduct;

import com.baidu.navisdk.framework.AccountManager;
import com.baidu.navisdk.util.common.LogUtil;

import java.util.Arrays;

public final class ViaductManager {

    public static int[] getNavigationContextState() {
        int[] state = AccountManager.getNavigationContextState();
        if (LogUtil.LOGGABLE) {
            LogUtil.e("HwViaductManager", "getNavigationContextState state:" + Arrays.toString(state));
        }
        return state;
    }
}

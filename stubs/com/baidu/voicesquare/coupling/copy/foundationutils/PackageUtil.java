// Stand-in for the voice square library's package helper: the host's package name.
package com.baidu.voicesquare.coupling.copy.foundationutils;

import com.baidu.navisdk.framework.AppContextHolder;

public final class PackageUtil {

    private PackageUtil() {
    }

    public static String getPackageName() {
        return AppContextHolder.getInstance().getContext().getPackageName();
    }
}

package com.baidu.navisdk.util.common;

import com.baidu.navisdk.framework.AppContextHolder;

/**
 * Where the navigation's map modules keep their files: the app's own files folder.
 */
public final class NaviPathManager {

    private static final NaviPathManager INSTANCE = new NaviPathManager();

    private NaviPathManager() {
    }

    public static NaviPathManager getInstance() {
        return INSTANCE;
    }

    public String getModulePath() {
        return AppContextHolder.getInstance().getContext().getFilesDir().getAbsolutePath();
    }
}

// Stand-in for the map SDK's SysOSUtil (com.baidu.platform.comapi.util), which is not served: the
// screen and the app's folders, as the platform gives them.
package com.baidu.platform.comapi.util;

import android.content.Context;
import android.content.res.Resources;

import com.baidu.platform.comapi.JNIInitializer;

import java.io.File;

/** Facts of the device and the app's folders. */
public class SysOSUtil {
    private static final SysOSUtil INSTANCE = new SysOSUtil();

    public static SysOSUtil getInstance() {
        return INSTANCE;
    }

    public int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Folder of the SDK's files. */
    public String getOutputDirPath() {
        Context context = JNIInitializer.getCachedContext();
        return context == null ? "" : context.getFilesDir().getAbsolutePath();
    }

    public String getOutputCache() {
        Context context = JNIInitializer.getCachedContext();
        return context == null ? "" : context.getCacheDir().getAbsolutePath();
    }

    public String getExternalFilesDir() {
        Context context = JNIInitializer.getCachedContext();
        File dir = context == null ? null : context.getExternalFilesDir(null);
        return dir == null ? getOutputDirPath() : dir.getAbsolutePath();
    }

    public String getSdcardPath() {
        return getExternalFilesDir();
    }
}

/*
 * Reports external storage state and free space. getStorageState maps Environment's state string
 * to the code 0, 2 or 3. getAvailableBytes measures free space only when that code is 0, using a
 * StatFs on the path from SdcardPathManager or, failing that, the default external storage
 * directory.
 */
package com.baidu.navisdk.util.common;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

public class StorageUtils {

    public static long getAvailableBytes() {
        long ret = 0;
        try {
            int state = StorageUtils.getStorageState();

            if (state == 0) {
                StatFs stat = StorageUtils.createStatFs();
                // Block size times free block count; any exception here or in the state check
                // leaves the result at 0.
                ret = stat.getBlockSizeLong() * stat.getFreeBlocksLong();
            }
        } catch (Exception e) {

        }

        return ret;
    }

    private static StatFs createStatFs() {
        StatFs ret;

        String sdcardPath = SdcardPathManager.getInstance().getSdcardPath();

        if (TextUtils.isEmpty(sdcardPath)) {
            // An empty configured path, or a StatFs constructor that throws for it, falls back to
            // Environment's external storage directory.
            ret = new StatFs(Environment.getExternalStorageDirectory().getPath());
        } else {
            try {
                ret = new StatFs(SdcardPathManager.getInstance().getSdcardPath());
            } catch (Exception e) {
                ret = new StatFs(Environment.getExternalStorageDirectory().getPath());
            }
        }

        return ret;
    }

    public static String getSdCardPath() {
        return (SdcardPathManager.getInstance().getSdcardPath());
    }

    /**
     * 获得Storage存储状态
     *
     * @return
     */
    public static int getStorageState() {
        String state = Environment.getExternalStorageState();
        // A null state shares code 2 with bad removal; checking and mounted both give 0, as does
        // any state not listed below.
        if (state == null || state.equals(Environment.MEDIA_BAD_REMOVAL)) {
            return 2;
        }

        if (state.equals(Environment.MEDIA_CHECKING)) {
            return 0;
        }

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return 0;
        }

        if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            return 2;
        }

        if (state.equals(Environment.MEDIA_NOFS)) {
            return 2;
        }

        if (state.equals(Environment.MEDIA_REMOVED)) {
            return 3;
        }

        if (state.equals(Environment.MEDIA_SHARED)) {
            return 3;
        }

        if (state.equals(Environment.MEDIA_UNMOUNTABLE)) {
            return 2;
        }

        if (state.equals(Environment.MEDIA_UNMOUNTED)) {
            return 3;
        }

        return 0;
    }

}

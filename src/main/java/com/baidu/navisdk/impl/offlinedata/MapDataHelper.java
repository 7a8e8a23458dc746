/*
 * Status setters for map data: setDataUpdated and setCityListChanged have empty bodies, and
 * setDownloadManagerNeedReload only logs the value.
 */
package com.baidu.navisdk.impl.offlinedata;

import com.baidu.navisdk.util.common.LogUtil;

class MapDataHelper {

    static void setDataUpdated(boolean status) {
    }

    static void setDownloadManagerNeedReload(boolean need) {
        LogUtil.d("MapDataHelper", " setIsDownloadManagerNeedReload = " + need);
    }

    static void setCityListChanged(boolean changed) {
    }
}

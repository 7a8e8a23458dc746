/*
 * Turns a Bundle of offline map data fields into an OfflineCityItem, reading each field under its
 * fixed key. Integer fields default to -1 when their key is missing. Progress is chosen by status:
 * it is read from the update counter or the download counter and scaled down by ten.
 */
package com.baidu.navisdk.impl.offlinedata.utils;

import android.os.Bundle;

import com.baidu.navisdk.api.offlinedata.interfaces.data.OfflineCityItem;

public class OfflineDataBundleUtils {

    public static OfflineCityItem parseBundle(Bundle bundle) {
        OfflineCityItem cityItem = new OfflineCityItem();
        // A null bundle still yields a fresh item, so callers never get null back; its fields stay
        // at whatever OfflineCityItem sets by default.
        if (bundle == null) {
            return cityItem;
        }
        cityItem.setProvinceId(bundle.getInt("offline_data_province_id", -1));
        cityItem.setProvinceName(bundle.getString("offline_data_province_name"));
        cityItem.setCityId(bundle.getInt("offline_data_city_id", -1));
        cityItem.setCityName(bundle.getString("offline_data_city_name"));
        cityItem.setStatus(bundle.getInt("offline_data_status", -1));
        cityItem.setTotalSize(bundle.getInt("offline_data_size", -1));
        cityItem.setDownloadSize(bundle.getInt("offline_data_download_size", -1));
        // Progress stays 0 for any status other than 4 or 1.
        float progress = 0;
        // status 4: updating, status 1: downloading
        if (cityItem.getStatus() == 4) {
            // The stored counter is in tenths, so 537 becomes 53.7; a missing key gives -1, which
            // becomes -0.1.
            progress = bundle.getInt("offline_data_update_progress", -1) / 10f;
        } else if (cityItem.getStatus() == 1) {
            progress = bundle.getInt("offline_data_progress", -1) / 10f;
        }
        cityItem.setProgress(progress);
        cityItem.setUpdateSize(bundle.getInt("offline_data_update_size", -1));
        cityItem.setUpdateDownloadSize(bundle.getInt("offline_data_update_download_size", -1));
        return cityItem;
    }
}

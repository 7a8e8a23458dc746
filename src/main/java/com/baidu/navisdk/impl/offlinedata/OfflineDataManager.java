/*
 * Process-wide manager for offline map data. init registers the listener and the message handler,
 * initializes JNIOfflineData and starts a background thread that runs one new-version check. The
 * check loads the city list from native code on success, sends the outcome and a city snapshot to
 * listeners, then sets the status flags. City queries share dataLock and load the list lazily, so
 * the first caller of getCityListByType or loadCityList fills the cache.
 */
package com.baidu.navisdk.impl.offlinedata;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.baidu.mapautosdk.jni.JNIOfflineData;
import com.baidu.mapautosdk.vi.MsgHandler;
import com.baidu.mapautosdk.vi.VMsgDispatcher;
import com.baidu.navisdk.api.common.error.CommonResult;
import com.baidu.navisdk.api.common.error.ErrorCode;
import com.baidu.navisdk.api.common.error.LicenseResult;
import com.baidu.navisdk.api.offlinedata.interfaces.OfflineDataListener;
import com.baidu.navisdk.api.offlinedata.interfaces.data.OfflineCityItem;
import com.baidu.navisdk.impl.offlinedata.utils.OfflineDataBundleUtils;
import com.baidu.navisdk.util.common.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class OfflineDataManager extends BaseMapDataManager {
    /**
     * Registered with VMsgDispatcher in init; the anonymous subclass adds nothing to MsgHandler,
     * and its messages are handled on the main looper.
     */
    private MsgHandler msgHandler = new MsgHandler(Looper.getMainLooper()) {

    };
    /**
     * These flags are volatile because the check thread writes them and other threads may read
     * them.
     */
    private volatile boolean versionChecked;
    /**
     * When true, the next check result is dropped, and the flag is cleared so that only one result
     * is lost.
     */
    private volatile boolean skipNextCheck;
    /**
     * checkAllLoaded clears the city-list-changed flag only while this is false.
     */
    private volatile boolean isUpdating;

    private OfflineDataManager() {
        new CopyOnWriteArrayList<>();
    }

    private static class OfflineDataHolder {
        /**
         * Built once on first call to getInstance, through Java class initialization.
         */
        private static final OfflineDataManager instance = new OfflineDataManager();
    }

    /**
     * The counts for types 2, 0, 3, 5 and -1 add up to the total only when every city has one of
     * those types. Example: 4 cities of type 0 and 6 of type 5 give 10, equal to 10 cities, so the
     * flag is cleared. Types 1 and 4 are stored as 5 when loading, so they do not break the match.
     */
    private void checkAllLoaded() {
        int size = getCityListByType(2).size() +
                getCityListByType(0).size() +
                getCityListByType(3).size() +
                getCityListByType(5).size() +
                getCityListByType(-1).size();

        if (!isUpdating && size == cities.size()) {
            MapDataHelper.setCityListChanged(false);
        }
    }

    public static OfflineDataManager getInstance() {
        return OfflineDataHolder.instance;
    }

    /**
     * The listener is added before the check thread starts so it receives the first result, and
     * JNIOfflineData.init runs before that thread calls checkNewVersion.
     */
    public void init(final OfflineDataListener listener) {
        addListener(listener);
        VMsgDispatcher.registerMsgHandler(msgHandler);
        JNIOfflineData.init();
        startVersionCheckThread();
    }

    private void startVersionCheckThread() {
        // Each init call starts another thread and another check, so calling init twice gives two
        // results.
        HandlerThread handlerThread = new HandlerThread("SDK-MapDataDownload-M");
        handlerThread.start();
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 17033: 检查离线数据新版本
                if (msg.what == 17033) {
                    // The native version check runs on the background thread, not on the caller's
                    // thread.
                    int status = JNIOfflineData.checkNewVersion(false, null);
                    LogUtil.d("BaseMapDataManager", "check new version: " + status);
                    // The skipped result reaches no listener and leaves versionChecked and the
                    // other flags unchanged.
                    if (skipNextCheck) {
                        skipNextCheck = false;
                        return false;
                    }

                    ErrorCode errorCode = CommonResult.RESULT_OK;
                    // Status 0 loads the cities, which only fetches them if the list is still
                    // empty; the license code maps to a license error, and any other value maps to
                    // ERROR_UNKNOWN.
                    if (status == 0) {
                        loadCityList();
                        errorCode = CommonResult.RESULT_OK;
                    } else if (status == LicenseResult.LICENCE_EXPIRED_OR_UNAVAILABLE.getCode()) {
                        errorCode = LicenseResult.LICENCE_EXPIRED_OR_UNAVAILABLE;
                    } else {
                        errorCode = CommonResult.ERROR_UNKNOWN;
                    }

                    // Listeners are told even on error; the list they get may then be empty.
                    handleVersionCheck(errorCode);
                    // isUpdating is cleared before checkAllLoaded, because that method clears the
                    // changed flag only when isUpdating is false.
                    isUpdating = false;
                    versionChecked = true;
                    checkAllLoaded();

                    MapDataHelper.setDownloadManagerNeedReload(false);
                    MapDataHelper.setDataUpdated(true);
                    MapDataHelper.setCityListChanged(false);
                }

                // Returning false lets Handler's own handleMessage run as well.
                return false;
            }
        };
        Handler checkVersionH = new Handler(handlerThread.getLooper(), callback);
        // Only one message is queued, so each thread started here runs the check once.
        checkVersionH.sendEmptyMessage(17033);
    }
    
    /**
     * Returns a new list of the cities whose type equals the argument; types 1 and 4 always give
     * an empty list, because loading stores them as 5.
     */
    public ArrayList<OfflineCityItem> getCityListByType(int type) {
        ArrayList<OfflineCityItem> tmpList;
        synchronized (dataLock) {
            if (cities.isEmpty()) {
                // loadCityList takes dataLock again, which is safe because Java monitors are
                // reentrant for the thread that already holds them.
                loadCityList();
            }

            tmpList = new ArrayList<>();
            for (OfflineCityItem city : cities) {
                if (city.getType() == type) {
                    tmpList.add(city);
                }
            }
        }

        return tmpList;
    }

    /**
     * Acts as a cache: native code is queried only while cities is empty, and each call returns a
     * fresh copy. If native code returns an empty bundle or no array, cities stays empty and the
     * next call tries again.
     */
    public ArrayList<OfflineCityItem> loadCityList() {
        synchronized (dataLock) {
            if (cities.isEmpty()) {
                synchronized (cityLock) {
                    // Old groups are dropped before the rebuild, so groups match only the cities
                    // about to be loaded.
                    cityGroups.clear();
                }

                Bundle outData = new Bundle();
                JNIOfflineData.getCityList(outData);

                if (!outData.isEmpty()) {
                    Bundle[] serializable =
                            (Bundle[]) outData.getParcelableArray("offline_data_list");
                    if (serializable != null) {
                        for (Bundle source : serializable) {
                            OfflineCityItem mapDataCityItem = OfflineDataBundleUtils.parseBundle(source);
                            // Types 4 and 1 are stored as 5, so an item that arrives with type 4
                            // is counted under type 5.
                            if (mapDataCityItem.getType() == 4
                                || mapDataCityItem.getType() == 1) {
                                mapDataCityItem.setType(5);
                            }
                            // Each city goes into the flat list and, through addCity, into its
                            // group, keeping both views in step.
                            cities.add(mapDataCityItem);
                            addCity(mapDataCityItem);
                        }
                    }
                }
            }

            return new ArrayList<>(cities);
        }
    }
}

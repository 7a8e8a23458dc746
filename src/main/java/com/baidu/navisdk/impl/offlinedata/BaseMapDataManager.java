/*
 * Shared base for offline map data: it keeps a flat city list and the same cities grouped by group
 * id, and passes version-check results to registered callbacks. Subclasses fill cities and call
 * addCity for each one to keep the groups in step, then call handleVersionCheck to send each
 * listener its own copy of the list. The two static locks are shared by every instance.
 */
package com.baidu.navisdk.impl.offlinedata;

import com.baidu.navisdk.api.common.error.ErrorCode;
import com.baidu.navisdk.api.offlinedata.interfaces.OfflineDataCallback;
import com.baidu.navisdk.api.offlinedata.interfaces.OfflineDataListener;
import com.baidu.navisdk.api.offlinedata.interfaces.data.OfflineCityGroup;
import com.baidu.navisdk.api.offlinedata.interfaces.data.OfflineCityItem;
import com.baidu.navisdk.util.common.LogUtil;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaseMapDataManager {
    /**
     * dataLock and cityLock are static, so every manager instance contends on the same two
     * monitors.
     */
    protected static final Object dataLock = new Object();
    protected static final Object cityLock = new Object();
    /**
     * Serializes handleVersionCheck so that two result deliveries never interleave among the
     * listeners.
     */
    private static final Object callbackLock = new Object();

    protected CopyOnWriteArrayList<OfflineCityGroup> cityGroups = new CopyOnWriteArrayList<>();
    protected CopyOnWriteArrayList<OfflineCityItem> cities = new CopyOnWriteArrayList<>();

    private CopyOnWriteArrayList<OfflineDataCallback> listeners = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<OfflineDataCallback> oneShotListeners = new CopyOnWriteArrayList<>();

    /**
     * Registers a listener for version-check results; earlier listeners stay. Only a listener that
     * is also an OfflineDataCallback can take the results.
     */
    public void addListener(OfflineDataListener listener) {
        // A listener that is not an OfflineDataCallback, including null, is silently dropped, and
        // one already present is not added twice.
        if (listener instanceof OfflineDataCallback && !listeners.contains(listener)) {
            listeners.add((OfflineDataCallback) listener);
        }
    }

    protected void handleVersionCheck(ErrorCode error) {
        // error must not be null, since its message is read for the log.
        LogUtil.d("BaseMapDataManager", "handleVersionCheck "
                + error.getMessage() + " cityList size: " + cities.size());
        synchronized (callbackLock) {
            for (OfflineDataCallback listener : listeners) {
                // Each listener gets a fresh ArrayList copy, so changing it affects neither cities
                // nor other listeners.
                listener.onResult(error, new ArrayList<>(cities));
            }
        }
    }

    /**
     * Files a city under the group whose id matches its group id; it does not add the city to
     * cities. Example: two cities with group id 3 end up in one group, and a later city with group
     * id 7 creates a second group named after that city's group name.
     */
    protected void addCity(OfflineCityItem city) {
        if (city == null) {
            return;
        }

        boolean isBelongCityGroup = false;
        for (OfflineCityGroup group : cityGroups) {
            if (group == null) {
                continue;
            }

            if (group.getGroupId() == city.getGroupId()) {
                ArrayList<OfflineCityItem> list = group.getCities();
                // Uses equals on the group's list, so an equal city already filed stops the method
                // without adding a duplicate.
                if (list.contains(city)) {
                    return;
                }
                list.add(city);
                isBelongCityGroup = true;
                break;
            }
        }
        // No existing group matched, so a new group is built from this city's id and name and
        // holds only this city.
        if (!isBelongCityGroup) {
            OfflineCityGroup offlineCityGroup = new OfflineCityGroup();
            offlineCityGroup.setGroupId(city.getGroupId());
            offlineCityGroup.setGroupName(city.getGroupName());
            offlineCityGroup.getCities().add(city);
            cityGroups.add(offlineCityGroup);
        }
    }
}

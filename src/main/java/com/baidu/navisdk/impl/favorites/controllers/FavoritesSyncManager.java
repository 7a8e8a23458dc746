/*
 * Keeps one SyncDataMgr for favourites sync. It is set up with a sync directory under the platform
 * output path and supplied with the signed-in account's identity and with business info from
 * registered providers. getInstance creates and initialises it and pushes user info only after
 * init succeeds. registerBusinessInfo refreshes user info before passing a provider's data to the
 * base class.
 */
package com.baidu.navisdk.impl.favorites.controllers;

import com.baidu.navisdk.api.LazyApiHolder;
import com.baidu.navisdk.api.account.AccountApi;
import com.baidu.navisdk.api.account.interfaces.AccountInterface;
import com.baidu.navisdk.api.favorites.bean.FavoritesSyncEvent;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.platform.comapi.syncdata.SyncDataMgr;
import com.baidu.platform.comapi.util.BMEventBus;
import com.baidu.platform.comapi.util.SysOSAPIv2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesSyncManager extends SyncDataMgr implements BMEventBus.OnEvent {
    /**
     * Providers keyed by event type; a second registration for the same type replaces the first.
     */
    private HashMap<Integer, BusinessInfoProvider> businessInfoMap = new HashMap<>();
    private static FavoritesSyncManager instance;

    /**
     * Builds the instance on the first call. If initSync reports failure, the field is reset to
     * null, so that call returns null and the next call tries again.
     */
    public static synchronized FavoritesSyncManager getInstance() {
        if (instance == null) {
            synchronized (FavoritesSyncManager.class) {
                instance = new FavoritesSyncManager();
                if (!instance.initSync()) {
                    instance = null;
                } else {
                    instance.updateUserInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the provider, refreshes the account fields, then hands the provider's current
     * getBusinessInfo result to the base class.
     */
    public void registerBusinessInfo(int eventType, BusinessInfoProvider instance) {
        businessInfoMap.put(eventType, instance);
        updateUserInfo();
        super.setBusinessInfo(instance.getBusinessInfo());
    }

    /**
     * Subscribes to FavoritesSyncEvent on the event bus, then initialises the base class with a
     * JSON holding path set to the output directory plus /sync. It returns true once init returns
     * without a JSONException.
     */
    protected boolean initSync() {
        BMEventBus.getInstance().regist(this, FavoritesSyncEvent.class);
        boolean isSuccess = false;
        String pathWithOutFile = SysOSAPIv2.getInstance().getOutputDirPath() + "/sync";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("path", pathWithOutFile);
            super.init(jsonObject);
            isSuccess = true;
        } catch (JSONException e) {
            // isSuccess stays false
        }
        if (LogModule.FAVORITE.isLoggable()) {
            LogModule.FAVORITE.debug("SyncManager", "autocar-fav-SyncManager-init ret=" + isSuccess + ",info:" + pathWithOutFile);
        }

        return isSuccess;
    }

    /**
     * Sends the logged-in account's bduid and bduss to the base class, or both as empty strings
     * when no one is logged in, and returns setUserInfo's result. Any exception, including one
     * from the account API, gives false.
     */
    public boolean updateUserInfo() {
        JSONObject userInfo = new JSONObject();
        try {
                LazyApiHolder accountApi = AccountApi.INSTANCE;
                if (((AccountInterface) accountApi.getApi()).isLoggedIn()){
                    userInfo.put("bduid", ((AccountInterface) accountApi.getApi()).getUserId());
                    userInfo.put("bduss", ((AccountInterface) accountApi.getApi()).getBduss());
                    if (LogModule.FAVORITE.isLoggable()) {
                        LogModule.FAVORITE.error("SyncManager", "autocar-fav-updateUserInfo-1:" + userInfo.optString("bduid"));
                    }
                } else {
                    userInfo.put("bduid", "");
                    userInfo.put("bduss", "");
                    if (LogModule.FAVORITE.isLoggable()) {
                        LogModule.FAVORITE.error("SyncManager", "autocar-fav-updateUserInfo-2:" + userInfo);
                    }
                }
            return super.setUserInfo(userInfo);
        } catch (Exception e) {
            if (LogModule.FAVORITE.isErrorLoggable()) {
                LogModule.FAVORITE.printException("autocar-fav-updateUserInfo", e);
            }
        }
        return false;
    }

}

/*
 * Handles the last steps of a favorites sync. checkFavStatusInDb scans the items in a bundle, and
 * if any has status 100 it posts a sync-state event on the favorites bus; otherwise it asks the
 * service to finish the sync. All service requests go through sendServiceIntent, which keeps the
 * payload in FavDataCache, puts only its cache index, a type and an optional token in an Intent,
 * and starts FavDataService with it.
 */
package com.baidu.navisdk.impl.favorites.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.navisdk.impl.favorites.database.FavDataCache;
import com.baidu.navisdk.impl.favorites.database.FavDataService;
import com.baidu.navisdk.impl.favorites.event.FavSyncEvent;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.platform.comjni.tools.ParcelItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏同步工具类
 */
public class FavSyncUtil {
    private static List<String> mRetryLoadCache = new ArrayList<String>();

    /**
     * 检查缓存在数据库中的数据状态
     */
    public static void checkFavStatusInDb(Bundle data, int object) {
        // The items must sit under the key "data"; if the key is absent the array is null and the
        // method returns early below.
        ParcelItem[] datas = (ParcelItem[]) data
                .getParcelableArray("data");
        if (LogModule.FAVORITE.isEnabled())
            LogModule.FAVORITE.e("FavSyncUtil", "checkFavStatusInDB datas:"
                    + datas + ",token:" + object);
        // With no item array neither an event nor the finished request is sent.
        if (datas == null)
            return;
        ArrayList<String> guids = new ArrayList<String>();
        if (LogModule.FAVORITE.isEnabled())
            LogModule.FAVORITE.e("FavSyncUtil", "checkFavStatusInDB datas.length="
                    + datas.length);
        for (int i = 0; i < datas.length; i++) {
            // Each element's bundle is read for its "status" and "cid" strings.
            Bundle tempBundle = datas[i].getBundle();

            {
                if (LogModule.FAVORITE.isEnabled())
                    LogModule.FAVORITE.e("FavSyncUtil",
                            "checkFavStatusInDB-index-" + i
                                    + ",datas[i].getBundle() data:"
                                    + tempBundle);
            }
            // 只查询数据库同步完成的数据
            String status = tempBundle.getString("status");
            // The status is a decimal string: "100" adds the cid, "50" or an empty or missing
            // status skips it, and a non-numeric value makes Integer.valueOf throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(status)
                    && 100 == Integer.valueOf(status)) {
                guids.add(tempBundle
                        .getString("cid"));

            }
        }
        if (LogModule.FAVORITE.isEnabled())
            LogModule.FAVORITE.e("FavSyncUtil",
                    "autocar-fav-checkFavStatusInDB guids:" + guids);
        // The event names only the status and action; it carries no cids, and its token keeps the
        // default of 0.
        if (!guids.isEmpty()) {

            FavSyncEvent favSyncEvent = new FavSyncEvent();
            favSyncEvent.status = 0;
            favSyncEvent.action = FavDataService.ServiceAction.ACTION_GET_SYNC_STATE_BY_CID;
            FavEventBusHelper.postFavEvent(favSyncEvent);
        } else {
            if (LogModule.FAVORITE.isEnabled())
                LogModule.FAVORITE.debug("FavSyncUtil", "checkStatusInDB guids <0");

            // When no item had status 100, the sync counts as done at once.
            sendSyncFinished();
        }

    }

    /**
     * 收藏同步结束，发送 finished 请求
     */
    public static void sendSyncFinished() {
        if (LogModule.FAVORITE.isEnabled()) {
            LogModule.FAVORITE.debug("FavSyncUtil", "autocar-fav sendFinish");
        }
        // No payload is sent, and 987139 differs from the no-token value 987136, so the intent
        // carries a token.
        sendServiceIntent(FavDataService.ServiceAction.ACTION_DATABASE_SYNC_FINISHED
                        .toString(), null,
                987139,
                1);
    }

    /**
     * 发送请求到service层
     */
    public static void sendServiceIntent(String action, Object data,
                                         int callback, int type) {
        Context context = FavEventBusHelper.getAppContext();
        Intent intent = new Intent(context,
                FavDataService.class);
        // Only the cache index crosses the Intent, so the payload object need not be parcelable;
        // the service side looks it up in FavDataCache by this key.
        int cacheIndex = FavDataCache.getInstance().add(data);
        intent.putExtra("extra_cache_key",
                cacheIndex);
        intent.putExtra("extra_type_key",
                type);
        // 987136 表示没有回调 token
        if (callback != 987136) {

            // The token extra is omitted only when callback equals 987136.
            intent.putExtra("extra_token_int_key",
                    callback);
        }
        intent.setAction(action);

        // A failure to start the service is swallowed and only logged when favorites logging is
        // on, so the caller gets no sign that the request was lost.
        try {
            FavDataService.startFavService(context, intent);
        } catch (Exception e) {
            if (LogModule.FAVORITE.isEnabled())
                LogModule.FAVORITE.log(
                        "Unable to find BaiduMap app process!");
        }
    }
}

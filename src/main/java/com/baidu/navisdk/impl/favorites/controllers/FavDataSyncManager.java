/*
 * Drives favorite-POI sync for business id 2 against the FavoritesSyncManager engine. startSync
 * refreshes the engine's user and business info and starts the sync. The engine then reports
 * progress as message 524, which SyncMessageHandler turns into one of three things: a doSync fetch
 * pass, whose data goes to FavSyncUtil; a final finish pass; or an early end on error or a missing
 * user. Fetch and finish work run on the favorite module queue under one token, each holding the
 * class lock. Every ending goes through notifySyncFinished, which posts a FavEvent, clears
 * syncCount and tells the favorites listener.
 */
package com.baidu.navisdk.impl.favorites.controllers;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.baidu.mapframework.nirvana.concurrent.ConcurrentManager;
import com.baidu.mapframework.nirvana.concurrent.ConcurrentTask;
import com.baidu.mapframework.nirvana.concurrent.QueueToken;
import com.baidu.mapframework.nirvana.looper.MainLooperHandler;
import com.baidu.mapframework.nirvana.module.Module;
import com.baidu.mapframework.nirvana.schedule.ScheduleConfig;
import com.baidu.navisdk.api.favorites.lisener.FavSyncResult;
import com.baidu.navisdk.impl.favorites.event.FavEvent;
import com.baidu.navisdk.impl.favorites.helper.FavoritesHelper;
import com.baidu.navisdk.impl.favorites.utils.FavEventBusHelper;
import com.baidu.navisdk.impl.favorites.utils.FavSyncUtil;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.platform.comapi.util.BMEventBus;
import com.baidu.platform.comjni.engine.MessageProxy;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FavDataSyncManager implements BMEventBus.OnEvent {

    /**
     * Used by both the doSync and finishSync tasks, so they are submitted under the same
     * favorite-module queue token.
     */
    private QueueToken queueToken = ConcurrentManager.obtainTaskQueue(Module.FAVORITE_MODULE);

    private MainLooperHandler messageHandler = new SyncMessageHandler();

    /**
     * Each doSync task replaces this latch before it requests data, then waits on it for at most
     * 10 seconds; a countDown elsewhere lets the task return early.
     */
    private static CountDownLatch syncLatch;

    /**
     * Running total of items fetched since the last notifySyncFinished, which resets it to 0. For
     * example, passes returning 3 and then 2 leave it at 5.
     */
    private int syncCount = 0;

    /**
     * 同步接口
     */
    private static FavoritesSyncManager engine; // 同步引擎

    private static FavDataSyncManager instance;

    /**
     * Fetched bundles, keyed by the id passed with them to FavSyncUtil.checkFavStatusInDb; only
     * non-empty bundles are stored.
     */
    private HashMap<Integer, Bundle> pendingBundles = new HashMap<Integer, Bundle>();

    /**
     * Set by startSync to whether the run was automatic, and passed along when a sync ends.
     */
    public static boolean autoSync = true;

    /**
     * Runs once through getInstance. It registers the business 2 info provider with the engine,
     * this handler for engine message 524, and this object on the favorite event bus.
     */
    private FavDataSyncManager() {
        engine = FavoritesSyncManager.getInstance();
        engine.registerBusinessInfo(2, new FavBusinessInfoProvider());
        MessageProxy.registerMessageHandler(524, messageHandler);
        FavEventBusHelper.registerFavEvent(this);
    }

    /**
     * Builds fresh JSON on each call with business 2, autosync 0, interval 1 and getcount 50. If a
     * put fails, the error is logged and the partly filled object is still returned.
     */
    public static JSONObject buildBusinessInfo() {
        JSONObject bundle = new JSONObject();
        try {
            bundle.put("business", 2);
            bundle.put("autosync", 0);
            bundle.put("interval", 1);
            bundle.put("getcount", 50);
        } catch (JSONException e) {
            if (LogModule.FAVORITE.isErrorEnabled()) {
                LogModule.FAVORITE.printException("buildFavBusinessInfo exception", e);
            }
        }
        return bundle;
    }

    /**
     * Queues doFinish on the favorite module under the shared token and the class lock, so it
     * cannot run at the same time as a doSync task.
     */
    private void finishSync() {
        ConcurrentTask task = new ConcurrentTask() {
            @Override
            public void run() {
                synchronized (FavDataSyncManager.class) {
                    doFinish();
                }
            }
        };
        task.setQueueToken(queueToken);
        ConcurrentManager.executeTask(Module.FAVORITE_MODULE, task, ScheduleConfig.forData());
    }

    /**
     * Creates the instance on the first call, which is also when the constructor's registrations
     * happen.
     */
    public static FavDataSyncManager getInstance() {
        if (instance == null) {
            instance = new FavDataSyncManager();
        }
        return instance;
    }

    private class SyncMessageHandler extends MainLooperHandler {

        public SyncMessageHandler() {
            super(Module.MAP_ENGINE, ScheduleConfig.forData());
        }

        @Override
        public void onMessage(Message msg) {
            if (LogModule.FAVORITE.isDebugEnabled()) {
                LogModule.FAVORITE.printDebug("FavDataSync", "FavPoiHandler===>msg=" + msg.what
                        + "-" + msg.arg1 + "-" + msg.arg2);
            }
            int what = msg.what;
            // Only engine message 524 for business 2 is handled. Any other what or arg1 is
            // ignored, as is any arg2 other than 2000, 100, 0 and 15.
            if (524 != what) {
                return;
            }
            if (2 != msg.arg1) {
                return;
            }

            switch (msg.arg2) {
                // Error code: sync is disabled and the run ends at once, with no finish pass.
                case 2000: {
                    if (LogModule.FAVORITE.isDebugEnabled()) {
                        LogModule.FAVORITE.printInfo("FavDataSync", " -- ERROR -- ");
                    }
                    FavoritesHelper.getInstance().disableFavSync(false);
                    notifySyncFinished(-1, -1, autoSync, syncCount);
                    break;
                }
                // Finish code: one last fetch pass is queued before the finish task, both on the
                // same favorite queue.
                case 100:
                    if (LogModule.FAVORITE.isDebugEnabled()) {
                        LogModule.FAVORITE.printInfo("FavDataSync", " -- FINISH -- ");
                    }
                    doSync();
                    finishSync();
                    break;
                // OK code: only another fetch pass is queued, and the run stays open.
                case 0: {
                    if (LogModule.FAVORITE.isDebugEnabled()) {
                        LogModule.FAVORITE.printInfo("FavDataSync", " -- OK --");
                    }
                    doSync();
                    break;
                }
                // User-missing code: ends the run like an error, but with state 4.
                case 15: {
                    if (LogModule.FAVORITE.isDebugEnabled()) {
                        LogModule.FAVORITE.printDebug("FavDataSync", "autocar-fav user_not_exist!");
                    }
                    FavoritesHelper.getInstance().disableFavSync(false);
                    notifySyncFinished(4, -1, autoSync, syncCount);
                    break;
                }
            }
        }
    }

    /**
     * Business and user info are pushed to the engine before startSync(2). Returns the engine's
     * result, or false when there is no handler.
     */
    public boolean startSync(boolean isAuto) {
        if (LogModule.FAVORITE.isDebugEnabled()) {
            LogModule.FAVORITE.printDebug("FavDataSync", "startSync");
        }

        resetBusinessInfo();

        autoSync = isAuto;

        if (messageHandler != null) {
            boolean isStarted = engine.startSync(2);
            if (LogModule.FAVORITE.isDebugEnabled()) {
                LogModule.FAVORITE.printDebug("FavDataSync", "autocar-fav-startSync:" + isStarted);
            }
            return isStarted;
        } else {
            if (LogModule.FAVORITE.isDebugEnabled()) {
                LogModule.FAVORITE.printDebug("FavDataSync", "autocar-fav-startSync return false!");
            }
            return false;
        }
    }

    /**
     * Asks the engine to clean business 2 data and returns its answer; no local state,
     * pendingBundles included, is touched.
     */
    public boolean clearFavData() {
        JSONObject bundle = new JSONObject();
        try {
            bundle.put("business", 2);
        } catch (JSONException e) {
            if (LogModule.FAVORITE.isDebugEnabled()) {
                LogModule.FAVORITE.printInfo(FavDataSyncManager.class.getSimpleName(), "exception" + e.toString());
            }
        }
        return engine.cleanData(bundle);
    }

    private static void resetBusinessInfo() {
        FavoritesSyncManager.getInstance().updateUserInfo();
        FavoritesSyncManager.getInstance().setBusinessInfo(buildBusinessInfo());
    }

    /**
     * Only the enqueue is synchronized on this instance. The queued task takes the class lock,
     * creates a new latch, fetches data, and then waits up to 10 seconds while still holding the
     * lock.
     */
    public synchronized void doSync() {
        Log.d("FavDataSync", "autocar-fav-doSync");
        if (LogModule.FAVORITE.isDebugEnabled()) {
            LogModule.FAVORITE.printInfo("FavDataSync", "autocar-fav-doSync!");
        }
        ConcurrentTask task = new ConcurrentTask() {
            @Override
            public void run() {
                synchronized (FavDataSyncManager.class) {
                    if (LogModule.FAVORITE.isDebugEnabled()) {
                        LogModule.FAVORITE.printDebug("FavDataSync", "doSync task");
                    }
                    syncLatch = new CountDownLatch(1);
                    requestSyncData();
                    try {
                        syncLatch.await(10L, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        task.setQueueToken(queueToken);
        ConcurrentManager.executeTask(Module.FAVORITE_MODULE, task, ScheduleConfig
                .forData());
    }

    /**
     * When count is above 0, the count is added to syncCount and the bundle goes to
     * FavSyncUtil.checkFavStatusInDb with its id, or with -1 if the bundle is empty. When count is
     * 0 or less, the end is reported through FavSyncUtil.sendSyncFinished instead.
     */
    private void requestSyncData() {
        Bundle syncDataBundle = new Bundle();
        int count = fetchSyncData(syncDataBundle);

        if (LogModule.FAVORITE.isDebugEnabled()) {
            LogModule.FAVORITE.printDebug("FavDataSync", "getSyncDataFromEngine count:" + count
                    + "，syncDataBundle:" + syncDataBundle);
        }
        if (LogModule.FAVORITE.isDebugEnabled()) {
            LogModule.FAVORITE.printDebug("FavDataSync", "syncData count===" + count);
        }

        if (count > 0) {

            syncCount += count;
            if (LogModule.FAVORITE.isDebugEnabled()) {
                LogModule.FAVORITE.printDebug("FavDataSync", "syncData syncCount===" + syncCount);
            }

            int bundleID = -1;

            if (!syncDataBundle.isEmpty()) {
                // Casting the millisecond clock to int keeps only its low 32 bits, so the id can
                // be negative.
                bundleID = (int) System.currentTimeMillis();
                pendingBundles.put(bundleID, syncDataBundle);
                if (LogModule.FAVORITE.isDebugEnabled()) {
                    LogModule.FAVORITE.printDebug("FavDataSync", "getSyncDataFromEngine-syncDataBundle:"
                            + syncDataBundle);
                }
            }
            FavSyncUtil.checkFavStatusInDb(syncDataBundle, bundleID);
        } else {
            FavSyncUtil.sendSyncFinished();
        }
    }

    /**
     * Tags the bundle with business 2 before the engine fills it; the return value is the engine's
     * item count.
     */
    private int fetchSyncData(Bundle bundle) {
        bundle.putInt("business", 2);
        int count = engine.getSyncData(bundle);
        if (LogModule.FAVORITE.isDebugEnabled()) {
            LogModule.FAVORITE.printDebug("FavDataSync", "autocar-fav-getSyncData:" + count + ",bundle:" + bundle);
        }
        return count;
    }

    /**
     * Turns favorite sync off in FavoritesHelper before asking the engine to stop business 2, and
     * returns the engine's answer.
     */
    public boolean stopSync() {
        if (LogModule.FAVORITE.isDebugEnabled()) {
            LogModule.FAVORITE.printInfo("FavDataSync", "startSync-stopSync");
        }

        if (messageHandler != null) {
            FavoritesHelper.getInstance().disableFavSync(false);
            return engine.stopSync(2);
        }
        return false;
    }

    //同步结束
    private void doFinish() {
        // Runs only from the finishSync task. It re-registers FavoriteController's listener, which
        // queries all POIs again, then reports the end with state 2 and disables sync.
        if (LogModule.FAVORITE.isDebugEnabled()) {
            LogModule.FAVORITE.printInfo("FavDataSync", "doFinish");
        }
        FavoriteController.getInstance().registerListener();
        notifySyncFinished(2, -1, autoSync, syncCount);
        FavoritesHelper.getInstance().disableFavSync(false);
    }

    /**
     * 通知UI同步结束
     */
    private void notifySyncFinished(int engineState, int searchState,
                                    boolean auto, int count) {
        // Each ending posts a plain FavEvent and resets syncCount to 0. If a favorites listener is
        // set, it is told FavSyncResult.RESULT_OK.
        FavEvent event = new FavEvent();
        BMEventBus.getInstance().post(event);

        syncCount = 0;

        if (FavoritesController.getInstance().getListener() != null) {
            // 同步结束
            FavoritesController.getInstance().getListener().onSyncFinished(FavSyncResult.RESULT_OK);
        }
    }

    /**
     * Builds the business info on the first request and keeps it, so later calls return that same
     * object even after resetBusinessInfo hands the engine a newer one.
     */
    private class FavBusinessInfoProvider implements BusinessInfoProvider {

        private JSONObject bizInfo;

        @Override
        public JSONObject getBusinessInfo() {
            if (bizInfo == null) {
                bizInfo = buildBusinessInfo();
                if (LogModule.FAVORITE.isDebugEnabled()) {
                    LogModule.FAVORITE.printInfo("FavDataSync", "autocar-fav-onGetBusinessInfo-1 bizInfo:" + bizInfo);
                }
                return bizInfo;
            } else {
                if(LogModule.FAVORITE.isDebugEnabled()) {
                    LogModule.FAVORITE.printInfo("FavDataSync", "autocar-fav-onGetBusinessInfo-2 bizInfo:" + bizInfo);
                }
                return bizInfo;
            }
        }

    }
}

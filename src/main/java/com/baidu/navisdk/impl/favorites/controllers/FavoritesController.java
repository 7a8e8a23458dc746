/*
 * Reads and writes a device-local favourites store held by a native NAFavorite object, turning its
 * JSON string records into FavoritesInfo objects and back. One shared instance keeps the store
 * handle, the application context and a single FavoritesListener. Each read and write opens the
 * store lazily through initFavoritesDb when the handle is null, and onDestroy releases it so the
 * next call opens it again. Reads run on the caller's thread and return their results directly.
 * Add, remove and update are posted as main-thread tasks through BNWorkerCenter and report a
 * FavoritesResultCode to the listener.
 */
package com.baidu.navisdk.impl.favorites.controllers;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.navisdk.api.common.data.GeoPoint;
import com.baidu.navisdk.api.favorites.bean.FavType;
import com.baidu.navisdk.api.favorites.lisener.FavoritesResultCode;
import com.baidu.navisdk.api.favorites.struct.FavPoi;
import com.baidu.navisdk.api.favorites.struct.FavoritePoint;
import com.baidu.navisdk.api.favorites.struct.FavoritesInfo;
import com.baidu.navisdk.api.favorites.struct.PoiStyle;
import com.baidu.navisdk.impl.favorites.utils.FavEventBusHelper;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.platform.comjni.map.favorite.NAFavorite;
import com.baidu.voicesquare.coupling.copy.foundationworker.BNWorkerCenter;
import com.baidu.voicesquare.coupling.copy.foundationworker.BNWorkerConfig;
import com.baidu.voicesquare.coupling.copy.foundationworker.BNWorkerNormalTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesController {
    /**
     * Application context taken from FavEventBusHelper; if it is null, initFavoritesDb returns
     * false and every call that has to open the store gives up.
     */
    private Context context;
    /**
     * Native store handle, null until initFavoritesDb runs and null again after onDestroy; the
     * synchronous reads and the posted tasks both use it.
     */
    private NAFavorite favoritesDb;
    /**
     * Receives the results of add, remove and update; when it is null, results are dropped and
     * only the invalid-input branches log a hint.
     */
    private FavoritesListener listener;

    private FavoritesController() {
        context = FavEventBusHelper.getAppContext();
    }
    
    /**
     * Turns the key list from NAFavorite.getAll into FavoritesInfo objects by fetching each key's
     * JSON record with getValue and parsing it. Keys whose record is empty are skipped, and a
     * record that parseFavoriteInfo cannot parse adds a null entry. A null bundle, or a store that
     * is not open on entry, yields an empty list rather than null.
     */
    private ArrayList<FavoritesInfo> parseBundleToList(Bundle bundle) {
        ArrayList<FavoritesInfo> favoritesInfoList = new ArrayList<>();
        if (bundle == null) {
            if (LogModule.FAVORITE.isLoggable()) {
                LogModule.FAVORITE.debug("FavoritesController", "getFavoriteInfoListFromBundle bundle is null!");
            }
            return favoritesInfoList;
        }
        if (favoritesDb == null) {
            if (!initFavoritesDb(context)) {
                if (LogModule.FAVORITE.isLoggable()) {
                    LogModule.FAVORITE.debug("FavoritesController", "getFavoriteInfoListFromBundle initFavoritesDb failed, return!");
                }
            }
            return favoritesInfoList;
        }
        // rstNum is only logged; the loop is driven by the rstString array alone.
        double rstNum = bundle.getDouble("rstNum");
        String[] rstStringList = bundle.getStringArray("rstString");
        if (LogModule.FAVORITE.isLoggable()) {
            LogModule.FAVORITE.debug("FavoritesController", "getFavoriteInfoListFromBundle rstNum:" + rstNum + ",rstString:" + rstStringList);
        }
        if (rstStringList != null && rstStringList.length > 0) {
            for (String temp : rstStringList) {
                String str = favoritesDb.getValue(temp);
                if (LogModule.FAVORITE.isLoggable()) {
                    LogModule.FAVORITE.debug("FavoritesController", "getFavoriteInfoListFromBundle key:" + temp + ",str:" + str);
                }
                if (!TextUtils.isEmpty(str)) {
                    favoritesInfoList.add(parseFavoriteInfo(str));
                }
            }
        }
        return favoritesInfoList;
    }

    /**
     * Maps a stored JSON record onto a FavoritesInfo and its FavoritePoint. Optional fields fall
     * back to the org.json opt defaults (empty string, 0, false). ncityid is read with getInt, so
     * a record without a numeric ncityid makes the whole result null.
     */
    private FavoritesInfo parseFavoriteInfo(String strResult) {
        FavoritesInfo favoritesInfo = new FavoritesInfo();
        try {
            JSONObject jsonObject = new JSONObject(strResult);
            favoritesInfo.setUid(jsonObject.optString("uspoiuid"));
            favoritesInfo.setContent(jsonObject.optString("uscontent"));
            favoritesInfo.setName(jsonObject.optString("uspoiname"));
            favoritesInfo.setPoiType(jsonObject.optInt("npoitype"));
            favoritesInfo.setVersion(jsonObject.optString("nversion"));
            favoritesInfo.setActionType(jsonObject.optString("nactiontype"));
            favoritesInfo.setSync(jsonObject.optBoolean("bissync"));
            FavoritePoint poiInfo = new FavoritePoint();
            poiInfo.setNid(jsonObject.optString("nid"));
            // Coordinates are kept as the strings found in the record, so a stored x of 12.5
            // becomes "12.5".
            poiInfo.setX(jsonObject.optString("x"));
            poiInfo.setY(jsonObject.optString("y"));
            JSONObject json = new JSONObject();
            // This inner catch keeps a record with a missing or non-numeric x or y from failing
            // the whole parse; the point still gets its string coordinates.
            try {
                double x = jsonObject.getDouble("x");
                double y = jsonObject.getDouble("y");
                json.put("x", x);
                json.put("y", y);
                GeoPoint ptGeo = new GeoPoint();
                ptGeo.setX(x);
                ptGeo.setY(y);
                json.put("pt", ptGeo);
            } catch (JSONException e) {
                if (LogModule.FAVORITE.isLoggable()) {
                    LogModule.FAVORITE.debug("FavoritesController", "GeoPoint put e:" + e);
                }
            }
            // The stored value goes to PoiStyle.fromString unchanged; toRecord writes it as the
            // style's ordinal in string form.
            favoritesInfo.setPoiStyle(PoiStyle.fromString(jsonObject.optString("npoistyle")));
            poiInfo.setCityId(jsonObject.getInt("ncityid"));
            favoritesInfo.setPoint(poiInfo);
        } catch (JSONException e) {
            favoritesInfo = null;
            if (LogModule.FAVORITE.isLoggable()) {
                LogModule.FAVORITE.debug("FavoritesController", "toTransformFavoritesInfo e:" + e);
            }
        }
        if (LogModule.FAVORITE.isLoggable()) {
            LogModule.FAVORITE.debug("FavoritesController", "toTransformFavoritesInfo favoritesInfo:" + favoritesInfo);
        }
        return favoritesInfo;
    }

    /**
     * Returns the single shared controller. The JVM initialises the holder class once, on first
     * use, so concurrent first calls still get one instance.
     */
    public static FavoritesController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Looks up one record by its uid key. Returns null when the store cannot be opened, when the
     * key has no record, or when the record fails to parse.
     */
    public FavoritesInfo getFavoritesInfo(String uspoiuid) {
        if (favoritesDb == null) {
            if (!initFavoritesDb(context)) {
                if (LogModule.FAVORITE.isLoggable()) {
                    LogModule.FAVORITE.debug("FavoritesController", "getFavoritesInfo initFavoritesDb failed, return!");
                }
                return null;
            }
        }
        if (favoritesDb != null) {
            String str = favoritesDb.getValue(uspoiuid);
            if (LogModule.FAVORITE.isLoggable()) {
                LogModule.FAVORITE.debug("FavoritesController", "getFavoriteInfoListFromBundle key:" + uspoiuid + ",str:" + str);
            }
            if (!TextUtils.isEmpty(str)) {
                FavoritesInfo favInfo = parseFavoriteInfo(str);
                if (LogModule.FAVORITE.isLoggable()) {
                    LogModule.FAVORITE.debug("FavoritesController", "getFavoriteInfoListFromBundle favoritesInfo:" + favInfo);
                }
                return favInfo;
            }
        }
        return null;
    }

    /**
     * Returns every record in the order of the keys getAll places under rstString. The result is
     * null if the store cannot be opened and empty for an empty store; ret is only logged.
     */
    public ArrayList<FavoritesInfo> getAllFavoritesInfo() {
        if (favoritesDb == null) {
            if (!initFavoritesDb(context)) {
                if (LogModule.FAVORITE.isLoggable()) {
                    LogModule.FAVORITE.debug("FavoritesController", "getAllFavoritesInfo initFavoritesDb failed, return!");
                }
                return null;
            }
        }
        Bundle rst = new Bundle();
        int ret = favoritesDb.getAll(rst);
        ArrayList<FavoritesInfo> allFavoritesInfo = parseBundleToList(rst);
        if (LogModule.FAVORITE.isLoggable()) {
            LogModule.FAVORITE.error("FavoritesController", "getAllFavoritesInf result" + allFavoritesInfo
                    + ",bundle:" + rst
                    + ",resultCode:" + ret);
        }
        return allFavoritesInfo;
    }

    /**
     * Checks the input on the caller's thread, then posts the write. A null uid or empty name
     * reports ERROR_INVALID_INPUT. A store that cannot be opened returns without any callback.
     * toRecord rebuilds the whole record from favoritesInfo, so every stored field is replaced,
     * not only the name.
     */
    public void updateFavoritesInfoName(final FavoritesInfo favoritesInfo) {
        if (favoritesInfo == null || favoritesInfo.getUid() == null || TextUtils.isEmpty(favoritesInfo.getName())) {
            if (LogModule.FAVORITE.isLoggable()) {
                LogModule.FAVORITE.debug("FavoritesController", "updateFavoritesInfoName favoritesInfo is null?"
                        + "favoritesInfo:" + favoritesInfo);
            }
            if (listener != null) {
                listener.onUpdateResult(FavoritesResultCode.ERROR_INVALID_INPUT);
                return;
            } else {
                if (LogModule.FAVORITE.isLoggable()) {
                    LogModule.FAVORITE.debug("FavoritesController", "updateFavoritesInfoName mFavoritesListener is null , check FavoritesController init is executed?");
                }
            }
            return;
        }
        if (LogModule.FAVORITE.isLoggable()) {
            LogModule.FAVORITE.debug("FavoritesController", "updateFavoritesInfoName");
        }
        if (favoritesDb == null) {
            if (!initFavoritesDb(context)) {
                if (LogModule.FAVORITE.isLoggable()) {
                    LogModule.FAVORITE.debug("FavoritesController", "updateFavoritesInfoName initFavoritesDb failed, return!");
                }
                return;
            }
        }

        // The update runs later on the main thread. favoritesDb is checked again there because
        // onDestroy may have cleared it in between; in that case ERROR_DB is reported.
        BNWorkerCenter.getInstance().submitMainThreadTask(
                new BNWorkerNormalTask<String, String>("FavoritesController-updateFavoritesInfoName", null) {
                    @Override
                    public String execute() {
                        boolean updated = favoritesDb != null
                                && favoritesDb.update(favoritesInfo.getUid(), toRecord(favoritesInfo));
                        if (listener != null) {
                            listener.onUpdateResult(updated ? FavoritesResultCode.SUCCESS : FavoritesResultCode.ERROR_DB);
                        }
                        return null;
                    }
                }, new BNWorkerConfig(99, 0));
    }


    /**
     * Adds each FavPoi in node under its cid key, and skips entries of other types without error.
     * A null or empty list reports ERROR_INVALID_INPUT at once. The store is opened inside the
     * posted task, so a failed open there ends with no callback.
     */
    public void addFavoritePoiInfo(final ArrayList<Object> node) {
        if (node == null || node.size() == 0) {
            if (LogModule.FAVORITE.isLoggable()) {
                LogModule.FAVORITE.info("FavoritesController", "addFavoritePoiInfoList nodeList is null or size is 0?"
                        + "nodeList：" + node);
            }
            if (listener != null) {
                listener.onAddResult(FavoritesResultCode.ERROR_INVALID_INPUT);
                return;
            } else {
                if (LogModule.FAVORITE.isLoggable()) {
                    LogModule.FAVORITE.info("FavoritesController", "addFavoritePoiInfoList mFavoritesListener is null , check FavoritesController init is executed?");
                }
            }
            return;
        }
        if (LogModule.FAVORITE.isLoggable()) {
            LogModule.FAVORITE.info("FavoritesController", "addFavoritePoiInfo node:" + node);
        }
        BNWorkerCenter.getInstance().submitMainThreadTask(
                new BNWorkerNormalTask<String, String>("FavoritesController-initAccount", null) {
                    @Override
                    public String execute() {
                        if (favoritesDb == null && !initFavoritesDb(context)) {
                            if (LogModule.FAVORITE.isLoggable()) {
                                LogModule.FAVORITE.info("FavoritesController", "addFavoritePoiInfo initFavoritesDb failed, return!");
                            }
                            return null;
                        }
                        // The &= operator still evaluates every add, so one failure does not stop
                        // the rest. With adds returning true, false, true, added goes true, false,
                        // false, and ERROR_DB is reported after all three were tried. A list with
                        // no FavPoi reports SUCCESS.
                        boolean added = true;
                        for (Object poi : node) {
                            if (poi instanceof FavPoi) {
                                added &= favoritesDb.add(((FavPoi) poi).getCid(), toRecord((FavPoi) poi));
                            }
                        }
                        if (listener != null) {
                            listener.onAddResult(added ? FavoritesResultCode.SUCCESS : FavoritesResultCode.ERROR_DB);
                        }
                        return null;
                    }
                }, new BNWorkerConfig(99, 0));
    }

    /**
     * Removes favourites named either by a uid String or by a FavPoi's cid; other entry types are
     * skipped. Input is checked and the store opened on the caller's thread before the removal is
     * posted.
     */
    public void removeFavoritesInfoList(final List<Object> uspoiuidList) {
        if (uspoiuidList == null || uspoiuidList.size() == 0) {
            if (LogModule.FAVORITE.isLoggable()) {
                LogModule.FAVORITE.debug("FavoritesController", "removeFavoritesInfo uspoiuidList is null!");
            }
            if (listener != null) {
                listener.onRemoveResult(FavoritesResultCode.ERROR_INVALID_INPUT);
                return;
            } else {
                if (LogModule.FAVORITE.isLoggable()) {
                    LogModule.FAVORITE.debug("FavoritesController", "removeFavoritesInfoList dispatchRemoveResult mFavoritesListener is null , check FavoritesController init is executed?");
                }
            }
            return;
        }
        if (LogModule.FAVORITE.isLoggable()) {
            LogModule.FAVORITE.trace("removeFavoritesInfoList-callback");
            LogModule.FAVORITE.debug("FavoritesController", "list uspoiuidList");
        }

        if (favoritesDb == null) {
            if (!initFavoritesDb(context)) {
                if (LogModule.FAVORITE.isLoggable()) {
                    LogModule.FAVORITE.debug("FavoritesController", "removeFavoritesInfoList initFavoritesDb failed, return!");
                }
                return;
            }
        }

        BNWorkerCenter.getInstance().submitMainThreadTask(
                new BNWorkerNormalTask<String, String>("FavoritesController-removeFavoritesInfo", null) {
                    @Override
                    public String execute() {
                        // An entry is a favourite's uid, or the favourite itself.
                        boolean removed = favoritesDb != null;
                        // removed starts false only when the store was closed before the task ran,
                        // so that case reports ERROR_DB. Otherwise one failed remove turns it
                        // false for good, while the remaining uids are still removed.
                        for (Object entry : uspoiuidList) {
                            String uid = entry instanceof FavPoi ? ((FavPoi) entry).getCid() : (entry instanceof String ? (String) entry : null);
                            if (favoritesDb != null && uid != null) {
                                removed &= favoritesDb.remove(uid);
                            }
                        }
                        if (listener != null) {
                            listener.onRemoveResult(removed ? FavoritesResultCode.SUCCESS : FavoritesResultCode.ERROR_DB);
                        }
                        return null;
                    }
                }, new BNWorkerConfig(99, 0));
    }
    

    /**
     * Creates a native store and loads it from <external storage>/Android/data/<package>/ with the
     * row name autocar_fav, creating the directory first if needed. Returns the load result; the
     * create result is only logged. A null context returns false before anything is created.
     */
    public boolean initFavoritesDb(Context ctx) {
        if (ctx == null) {
            if (LogModule.FAVORITE.isLoggable()) {
                LogModule.FAVORITE.debug("FavoritesController", "initFavoritesDb failed,context is null!");
            }
            return false;
        }
        favoritesDb = new NAFavorite();
        long createResult = favoritesDb.create();
        String packname = ctx.getPackageName();
        String basepath = (Environment.getExternalStorageDirectory().toString()
                + "/Android/data/" + packname + "/");
        String extral = "fifo";
        String dbrowname = "autocar_fav";
        File file = new File(basepath);
        if (LogModule.FAVORITE.isLoggable()) {
            LogModule.FAVORITE.info("FavoritesController", " File is exists:" + file.exists() + ",createResult:" + createResult);
        }
        // A failed mkdirs is only logged, and load is attempted anyway.
        if (!file.exists()) {
            boolean createDir = file.mkdirs();
            if (LogModule.FAVORITE.isLoggable()) {
                LogModule.FAVORITE.info("FavoritesController", " File mkdirs createDir:" + createDir);
            }
        }
        boolean loadFlag = favoritesDb.load(basepath, dbrowname, extral, -1, -1, -1);
        if (LogModule.FAVORITE.isLoggable()) {
            LogModule.FAVORITE.debug("FavoritesController", "loadFlag:" + loadFlag);
        }
        return loadFlag;
    }

    /**
     * Returns only the keys of all records, without fetching their JSON. The result is null if the
     * store cannot be opened and empty if getAll put no rstString array.
     */
    public ArrayList<String> getAllPoiCids() {
        if (favoritesDb == null) {
            if (!initFavoritesDb(context)) {
                if (LogModule.FAVORITE.isLoggable()) {
                    LogModule.FAVORITE.debug("FavoritesController", "getAllPoiCID initFavoritesDb failed, return!");
                }
                return null;
            }
        }
        Bundle bundle = new Bundle();
        int resultCode = favoritesDb.getAll(bundle);
        String[] strPoiCids = bundle.getStringArray("rstString");
        if (LogModule.FAVORITE.isLoggable()) {
            LogModule.FAVORITE.debug("FavoritesController", "bundle:" + bundle + ",resultCode:" + resultCode
                    + ",bundle:" + bundle);
        }
        if (strPoiCids == null) {
            return new ArrayList<>();
        }
        // Arrays.asList is fixed-size, so its contents are copied into an ArrayList that the
        // caller can grow or shrink.
        List<String> poiCids = Arrays.asList(strPoiCids);
        return new ArrayList<>(poiCids);
    }

    /**
     * Writes each FavPoi in node over its record and skips entries of other types. No input check
     * runs before posting, so an empty list reports SUCCESS. If the store cannot be opened inside
     * the task, no result reaches the listener.
     */
    public void updateFavoritesInfoList(final ArrayList<Object> node) {
        if (LogModule.FAVORITE.isLoggable()) {
            LogModule.FAVORITE.debug("FavoritesController", "updateFavoritesInfoList node:" + node);
        }
        BNWorkerCenter.getInstance().submitMainThreadTask(
                new BNWorkerNormalTask<String, String>("FavoritesController-updateFavoritesInfoList", null) {
                    @Override
                    public String execute() {
                        if (favoritesDb == null && !initFavoritesDb(context)) {
                            return null;
                        }
                        // As in addFavoritePoiInfo, &= keeps going after a failed update and
                        // reports ERROR_DB at the end.
                        boolean updated = true;
                        for (Object poi : node) {
                            if (poi instanceof FavPoi) {
                                updated &= favoritesDb.update(((FavPoi) poi).getCid(), toRecord((FavPoi) poi));
                            }
                        }
                        if (listener != null) {
                            listener.onUpdateResult(updated ? FavoritesResultCode.SUCCESS : FavoritesResultCode.ERROR_DB);
                        }
                        return null;
                    }
                }, new BNWorkerConfig(99, 0));

    }
    
    /** The store's record of a favourite, in the fields that parseFavoriteInfo reads. */
    private String toRecord(FavPoi poi) {
        // Common fields come from FavPoi. The FavoritesInfo-only fields are written only when poi
        // is a FavoritesInfo, so a plain FavPoi's record lacks uscontent, npoitype, nactiontype
        // and npoistyle and reads back with their defaults.
        JSONObject record = new JSONObject();
        try {
            record.put("uspoiuid", poi.getCid());
            record.put("uspoiname", poi.name);
            record.put("nversion", String.valueOf(poi.syncInfo.version));
            FavoritePoint point = poi.getLocation();
            // Without a location, ncityid is written as 0, which keeps the getInt read in
            // parseFavoriteInfo from failing; nid, x and y are left out.
            record.put("ncityid", point != null ? point.getCityId() : 0);
            if (point != null) {
                record.put("nid", point.getNid());
                record.put("x", point.getX());
                record.put("y", point.getY());
            }
            if (poi instanceof FavoritesInfo) {
                FavoritesInfo info = (FavoritesInfo) poi;
                record.put("uscontent", info.getContent());
                record.put("npoitype", info.getPoiType());
                record.put("nactiontype", info.getActionType());
                // An explicit sync state wins: SYNCED gives true and any other state gives false.
                // Only when getSyncState is null does the stored isSync flag decide.
                record.put("bissync", poi.getSyncState() != null ? poi.getSyncState() == FavType.SYNCED : info.isSync());
                // The style is stored as its ordinal string, so the third constant becomes "2"; 0
                // is stored when no style is set.
                record.put("npoistyle", String.valueOf(info.getPoiStyle() != null ? info.getPoiStyle().ordinal() : 0));
            } else {
                // Here a null sync state gives false.
                record.put("bissync", poi.getSyncState() == FavType.SYNCED);
            }
        } catch (JSONException e) {
            if (LogModule.FAVORITE.isLoggable()) {
                LogModule.FAVORITE.debug("FavoritesController", "toRecord e:" + e);
            }
        }
        return record.toString();
    }

    public FavoritesListener getListener() {
        return listener;
    }

    /**
     * Replaces the single listener. Tasks already posted report to whichever listener is set when
     * they run.
     */
    public void setListener(FavoritesListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the listener and releases the native store; later calls reopen the store lazily
     * through initFavoritesDb.
     */
    public void onDestroy() {
        if (LogModule.FAVORITE.isLoggable()) {
            LogModule.FAVORITE.info("FavoritesController", "onDestroy");
        }
        listener = null;
        if (favoritesDb != null) {
            favoritesDb.release();
        }
        favoritesDb = null;
    }

    private static class SingletonHolder {
        private static final FavoritesController INSTANCE = new FavoritesController();
    }
}

/*
 * Runs favourite-data requests on an IntentService worker thread, one intent at a time. A caller
 * puts a ServiceAction name in the intent action, usually stores the payload in FavDataCache and
 * passes its key, a token and a type as extras, then starts the service with startFavService.
 * handleAction maps the action name to a ServiceAction, fetches the payload, and calls a private
 * helper that runs the matching FavDao or controller operation. Most helpers report their outcome
 * by posting a FavSyncEvent through FavEventBusHelper, with status 0 for success and 1 for
 * failure, and for most actions the caller's token is echoed back.
 */
package com.baidu.navisdk.impl.favorites.database;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.baidu.navisdk.api.account.AccountApi;
import com.baidu.navisdk.api.favorites.struct.FavPoi;
import com.baidu.navisdk.impl.favorites.controllers.FavInfoCacheController;
import com.baidu.navisdk.impl.favorites.controllers.FavDataSyncManager;
import com.baidu.navisdk.impl.favorites.controllers.FavoritesController;
import com.baidu.navisdk.impl.favorites.event.FavSyncEvent;
import com.baidu.navisdk.impl.favorites.utils.FavEventBusHelper;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.platform.comapi.util.MLog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 收藏数据 IntentService，在后台执行收藏数据的操作
 */
public class FavDataService extends IntentService {

	/**
	 * Created on demand by getDao and reused across intents for the life of this service instance.
	 */
	private FavDao dao;

	/**
	 * 数据操作类型
	 */
	public enum ServiceAction {
		/**
		 * 没有 默认值
		 */
		ACTION_NONE,

		ACTION_DB_WRITE_FAV,

		ACTION_DB_WRITE_GROUP,

		ACTION_DELETE_POI_BY_CIDS,

		ACTION_DELETE_GROUP_INDEX,

		ACTION_DELETE_GROUP,

		ACTION_DELETE_GROUP_INDEX_BY_FID,

		ACTION_UPDATE_GROUP_ICONID,

		/**
		 * Intent actions must match this constant's spelling exactly, because the lookup is by
		 * name.
		 */
		ACTCION_UPDATE_FAV,

		ACTION_SAVE_LOCAL_NEW_DATA,

		ACTION_WRITE_NEW_SERVER_DATA_TO_DB,

		ACTION_CREATE_NEW_TAG_INDEX,

		ACTION_UPDATE_SYNC_STATE_BY_CID,

		ACTION_UPDATE_GROUP_SYNC_STATE_BY_TID,

		ACTION_UPDATE_NAME_BY_CID,

		ACTION_UPDATE_GROUP_NAME_BY_CID,

		ACTION_GET_SYNC_STATE_BY_CID,

		ACTION_DATABASE_SYNC_FINISHED,

		ACTION_GET_ALL_POI_CID,

		ACTION_GET_ALL_POI_INFO,

		ACTION_GET_ALL_POI,

		ACTION_GET_ALL_GROUPS,

		ACTION_GET_ALL_ROUTE,

		ACTION_GET_POI_INFO_BY_CID,

		ACTION_GET_ALL_ROUTE_CID,

		ACTION_GET_ALL_ROUTE_INFO,

		ACTION_GET_ROUTE_INFO_BY_CID,

		ACTION_CLEAR_ALL_ROUTE_INFO,

		ACTION_UPDATE_TOP_TIME,

		ACTION_DATABASE_RESET,

		ACTION_TABLE_EXISTS,

		ACTION_COLUMNS_EXISTS,

		ACTION_FIX_DATABASE,

		ACTION_RELEASE_DB,

	}

	public FavDataService() {
		super(FavDataService.class.getSimpleName());
	}

	@Override
	public void onCreate() {
		super.onCreate();

		if (LogModule.FAVORITE.isEnabled()) {
			LogModule.FAVORITE.debug("FavDataService", "FavDataService onCreate");
		}
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (LogModule.FAVORITE.isEnabled()) {
			LogModule.FAVORITE.debug("FavDataService", "FavDataService intent=" + intent);
		}
		if (intent == null) {
			if (LogModule.FAVORITE.isEnabled()) {
				LogModule.FAVORITE.debug("FavDataService", "FavDataService intent is null");
			}
			return;
		}

		// The dao is created before dispatch so that every helper finds it ready.
		getDao();
		handleAction(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (LogModule.FAVORITE.isEnabled()) {
			LogModule.FAVORITE.debug("FavDataService", "FavDataService onDestroy");
		}
	}

	/**
	 * 启动服务执行处理
	 * 
	 * @param context
	 * @param intent
	 */
	public static void startFavService(Context context, Intent intent) {
		try {
			// Any exception from startService is logged and dropped, so the caller gets no signal
			// when the request is not queued, and no event will be posted for it.
			context.startService(intent);
		} catch (Exception e) {
			if (LogModule.FAVORITE.isEnabled()) {
				LogModule.FAVORITE.info("FavDataService", "start error");
			}
		}
	}

	private FavDao getDao() {
		if (dao == null) {
			dao = new FavDao();
		}
		return dao;
	}

	/***
	 * 根据 intent 的 action 执行对应的数据操作
	 * 
	 * @param intent
	 */
	private void handleAction(Intent intent) {
		if (intent == null) {
			if (LogModule.FAVORITE.isEnabled()) {
				LogModule.FAVORITE.debug("FavDataService", "FavDataService intent is null");
			}
			return;
		}
		// 后台数据库操作
		final String action = intent.getAction();

		// 数据库操作
		ServiceAction executeDBAction = ServiceAction.ACTION_NONE;
		try {
			// valueOf throws for a null or unknown action name; the exception is caught and
			// executeDBAction stays ACTION_NONE, which reaches the default branch and does
			// nothing. Example: "ACTION_GET_ALL_POI" selects sendAllPois, while "get_all_poi" is
			// ignored.
			executeDBAction = ServiceAction.valueOf(action);
			if (LogModule.FAVORITE.isEnabled()) {
				LogModule.FAVORITE.info("FavDataService", "FavDataServiceexecuteDBAction:"
						+ executeDBAction);
			}
		} catch (Exception e) {
			if (LogModule.FAVORITE.isEnabled()) {
				LogModule.FAVORITE.debug("FavDataService",
						"FavDataService action type is null");
			}
		}
		ArrayList<Object> objList = null;
		Object cache = null;
		String cid;
		HashMap<String, FavPoi> poiMap;
		HashMap<String, Integer> stringMap;
		ArrayList<String> cids;
		int cacheKey = 0;
		int token = 0;
		int type = 0;
		// Only the ServiceAction values with a case below do any work; the rest, like ACTION_NONE,
		// reach default.
		switch (executeDBAction) {
		case ACTION_DB_WRITE_FAV:// 收藏列表
			// The payload is kept in FavDataCache under extra_cache_key, and a missing extra reads
			// key 0. The cast to ArrayList is checked at runtime, so a cached object of another
			// type throws ClassCastException here.
			cacheKey = intent.getIntExtra("extra_cache_key", 0);
			token = intent.getIntExtra("extra_token_int_key", 0);
			type = intent.getIntExtra("extra_type_key", 0);
			objList = (ArrayList<Object>) FavDataCache.getInstance().get(cacheKey);

			writeFavs(objList, token, type);
			break;
		case ACTION_DELETE_POI_BY_CIDS:
			cacheKey = intent.getIntExtra("extra_cache_key", 0);
			token = intent.getIntExtra("extra_token_int_key", 0);
			type = intent.getIntExtra("extra_type_key", 0);
			objList = (ArrayList<Object>) FavDataCache.getInstance().get(cacheKey);
			deleteFavs(objList, token, type);
			break;
		case ACTCION_UPDATE_FAV:
			cacheKey = intent.getIntExtra("extra_cache_key", 0);
			token = intent.getIntExtra("extra_token_int_key", 0);
			type = intent.getIntExtra("extra_type_key", 0);
			cache = FavDataCache.getInstance().get(cacheKey);
			// This action alone checks the cached type first; anything other than an ArrayList is
			// skipped, and no event is posted.
			if (cache instanceof ArrayList) {
				updateFavs((ArrayList<Object>) cache, token, type);
			}
			break;
		case ACTION_SAVE_LOCAL_NEW_DATA: // 本地列表
			cacheKey = intent.getIntExtra("extra_cache_key", 0);
			token = intent.getIntExtra("extra_token_int_key", 0);
			type = intent.getIntExtra("extra_type_key", 0);
			objList = (ArrayList<Object>) FavDataCache.getInstance().get(cacheKey);
			saveLocalData(objList, token, type);
			break;
		case ACTION_WRITE_NEW_SERVER_DATA_TO_DB:// 服务器获取的列表
			cacheKey = intent.getIntExtra("extra_cache_key", 0);
			token = intent.getIntExtra("extra_token_int_key", 0);
			type = intent.getIntExtra("extra_type_key", 0);
			objList = (ArrayList<Object>) FavDataCache.getInstance().get(cacheKey);
			saveServerData(objList, token, type);
			break;
		case ACTION_UPDATE_SYNC_STATE_BY_CID: // 只更新同步状态
			cacheKey = intent.getIntExtra("extra_cache_key", 0);
			token = intent.getIntExtra("extra_token_int_key", 0);
			type = intent.getIntExtra("extra_type_key", 0);
			stringMap = (HashMap<String, Integer>) FavDataCache.getInstance().get(cacheKey);
			updateSyncStates(stringMap, token, type);
			break;
		case ACTION_UPDATE_NAME_BY_CID: // 更新名字
			cacheKey = intent.getIntExtra("extra_cache_key", 0);
			token = intent.getIntExtra("extra_token_int_key", 0);
			type = intent.getIntExtra("extra_type_key", 0);
			poiMap = (HashMap<String, FavPoi>) FavDataCache.getInstance().get(cacheKey);
			updateNames(poiMap, token, type);
			break;
		case ACTION_DATABASE_SYNC_FINISHED: // 同步结束
			token = intent.getIntExtra("extra_token_int_key", 0);
			FavSyncEvent syncEvent = new FavSyncEvent();
			// Posts success with the caller's token; this action does no database work.
			syncEvent.status = 0;
			syncEvent.action = ServiceAction.ACTION_DATABASE_SYNC_FINISHED;
			syncEvent.token = token;
			FavEventBusHelper.postFavEvent(syncEvent);
			if (LogModule.FAVORITE.isEnabled()) {
				LogModule.FAVORITE.info("FavDataService", "autocar-fav sync finished");
			}
			break;
		case ACTION_GET_ALL_POI_CID:
			token = intent.getIntExtra("extra_token_int_key", 0);
			listAllPoiCids(token);
			break;
		case ACTION_GET_ALL_POI_INFO:
			token = intent.getIntExtra("extra_token_int_key", 0);
			// The cid list is read from the fav_cid extra as a string ArrayList, while
			// ACTION_GET_POI_INFO_BY_CID reads the same key as a single string.
			cids = intent.getStringArrayListExtra("fav_cid");
			loadPoisByCids(cids, token);
			break;
		case ACTION_GET_ALL_POI:
			token = intent.getIntExtra("extra_token_int_key", 0);
			sendAllPois(token);
			break;
		case ACTION_GET_POI_INFO_BY_CID: // 根据cid获取poi信息
			token = intent.getIntExtra("extra_token_int_key", 0);
			cid = intent.getStringExtra("fav_cid");
			loadPoiByCid(cid, token);
			break;
		case ACTION_RELEASE_DB:
			// Releases the controller singleton directly, without going through the dao.
			FavoritesController.getInstance().onDestroy();
			break;
		case ACTION_DATABASE_RESET:
			resetDatabase();
			break;
		default:
			break;
		}

	}

	/**
	 * 删除收藏列表
	 * 
	 * @param objList
	 * @param token
	 * @param type
	 */
	private boolean deleteFavs(ArrayList<Object> objList, int token, int type) {
		boolean success = false;
		// getDao creates the dao on demand, so the dao call runs and success reflects only
		// FavDao's result.
		if (getDao() != null) {
			success = getDao().deleteFavs(objList, type);
		}

		FavSyncEvent syncEvent = new FavSyncEvent();
		if (success) {
			syncEvent.status = 0;
		} else {
			syncEvent.status = 1;
		}
		syncEvent.action = ServiceAction.ACTION_DELETE_POI_BY_CIDS;
		syncEvent.token = token;
		FavEventBusHelper.postFavEvent(syncEvent);
		if (LogModule.FAVORITE.isEnabled()) {
			LogModule.FAVORITE.info("FavDataService", "del finished");
		}
		return success;
	}

	/**
	 * 根据以cid为key的map重命名
	 * 
	 * @param map
	 * @param token
	 * @param type
	 */
	private boolean updateNames(HashMap<String, FavPoi> map, int token, int type) {
		boolean success = false;
		if (getDao() != null) {
			// If the dao returns false after some entries were already updated, status 1 is still
			// posted, with no record of which cids changed.
			success = getDao().updateNames(map, type);
		}

		FavSyncEvent syncEvent = new FavSyncEvent();
		if (success) {
			syncEvent.status = 0;
		} else {
			syncEvent.status = 1;
		}
		syncEvent.action = ServiceAction.ACTION_UPDATE_NAME_BY_CID;
		syncEvent.token = token;
		FavEventBusHelper.postFavEvent(syncEvent);
		return success;
	}

	private void resetDatabase() {

		// When the user is logged in, sync is stopped before the dao reset; afterwards the
		// favourite data is cleared and sync is restarted with startSync(true). When logged out,
		// only the dao reset runs. No event is posted.
		boolean hasLogin = AccountApi.INSTANCE.getApi().isLoggedIn();
		if (LogModule.FAVORITE.isEnabled()) {
			LogModule.FAVORITE.info("FavDataService", "FavDataService resetFavDataBase!login:"
					+ hasLogin);
		}
		if (hasLogin) {
			FavDataSyncManager.getInstance().stopSync();
		}

		if (getDao() != null) {
			getDao().reset();
		}

		if (hasLogin) {
			FavDataSyncManager.getInstance().clearFavData();
			FavDataSyncManager.getInstance().startSync(true);
		}
	}

	/**
	 * 将所有的poi发送出去
	 * 
	 */
	private void sendAllPois(int token) {
		ArrayList<? extends FavPoi> fromFavoritesInfoList = FavoritesController.getInstance()
				.getAllFavoritesInfo();

		// 拷贝一份内存中的数据
		ArrayList<FavPoi> pois = new ArrayList<FavPoi>();
		// A null or empty result leaves FavInfoCacheController untouched, so its earlier contents
		// remain and status 1 is posted.
		if (fromFavoritesInfoList != null && fromFavoritesInfoList.size() > 0) {
			pois.addAll(fromFavoritesInfoList);

			// The cache is cleared before refilling, so the refill replaces its earlier pois; each
			// poi is inserted by cid, and its cid is added as a key.
			FavInfoCacheController.getInstance().clearPois();

			if (LogModule.FAVORITE.isEnabled()) {
				LogModule.FAVORITE.debug("FavDataService", "autocar-fav--get all pois :: pois.size()--" + pois.size());
			}

			// update cache of all poi list
			for (FavPoi poi : pois) {
				FavInfoCacheController.getInstance().insertPoi(poi.getCid(), poi);
				FavInfoCacheController.getInstance().addKey(poi.getCid());
			}
		}

		FavSyncEvent syncEvent = new FavSyncEvent();
		// Reports with action ACTION_GET_ALL_POI_INFO, the same action that loadPoisByCids uses,
		// and sets no token.
		syncEvent.status = pois.size() > 0 ? 0 : 1;
		syncEvent.action = ServiceAction.ACTION_GET_ALL_POI_INFO;
		FavEventBusHelper.postFavEvent(syncEvent);
	}

	/**
	 * 根据cid获取poi
	 * 
	 * @param cid
	 * @param token
	 */
	private FavPoi loadPoiByCid(String cid, int token) {
		if (LogModule.FAVORITE.isEnabled()) {
			LogModule.FAVORITE.debug("FavDataService", "services getPoiByCid :: cid" + cid);
		}
		FavPoi favPoi = null;
		if (getDao() != null) {
			favPoi = getDao().findPoi(cid);
		}

		FavSyncEvent syncEvent = new FavSyncEvent();
		// The action is set only when a poi is found; a miss posts status 1 without setting it.
		if (favPoi != null) {
			syncEvent.status = 0;
			syncEvent.action = ServiceAction.ACTION_GET_POI_INFO_BY_CID;
		} else {
			syncEvent.status = 1;
		}
		FavEventBusHelper.postFavEvent(syncEvent);
		return favPoi;
	}

	private ArrayList<FavPoi> loadPoisByCids(ArrayList<String> cids, int token) {
		ArrayList<FavPoi> list = new ArrayList<FavPoi>();
		if (getDao() != null && cids != null) {
			for (String cid : cids) {
				list.add(getDao().findPoi(cid));
			}
		}

		FavSyncEvent syncEvent = new FavSyncEvent();
		// Status reflects only whether any cids were asked for, not how many were found: ["a","b"]
		// posts 0 even if neither exists.
		syncEvent.status = cids != null && cids.size() > 0 ? 0 : 1;
		syncEvent.action = ServiceAction.ACTION_GET_ALL_POI_INFO;
		FavEventBusHelper.postFavEvent(syncEvent);
		return list;
	}

	private ArrayList<String> listAllPoiCids(int token) {
		ArrayList<String> list = new ArrayList<String>();
		if (getDao() != null) {
			list.addAll(getDao().listCids());
		}
		FavSyncEvent syncEvent = new FavSyncEvent();
		// Status is 0 when at least one cid is listed, otherwise 1.
		syncEvent.status = list.size() > 0 ? 0 : 1;
		syncEvent.action = ServiceAction.ACTION_GET_ALL_POI_CID;
		FavEventBusHelper.postFavEvent(syncEvent);
		return list;
	}

	/**
	 * 根据以cid为key的map更新同步状态
	 * 
	 * @param map
	 * @param token
	 * @param type
	 */
	private boolean updateSyncStates(HashMap<String, Integer> map, int token, int type) {
		boolean success = false;
		if (getDao() != null) {
			// The dao returns true even when some cids are not found, so status 1 here means a
			// null map or a missing controller.
			success = getDao().updateSyncStates(map, type);
		}

		FavSyncEvent syncEvent = new FavSyncEvent();
		if (success) {
			syncEvent.status = 0;
		} else {
			syncEvent.status = 1;
		}
		syncEvent.action = ServiceAction.ACTION_UPDATE_SYNC_STATE_BY_CID;
		syncEvent.token = token;
		FavEventBusHelper.postFavEvent(syncEvent);

		return success;
	}

	/**
	 * 保存本地新数据
	 * @param objList
	 * @param token
	 * @param type
	 */
	private boolean saveLocalData(ArrayList<Object> objList, int token, int type) {
		boolean success = false;
		if (getDao() != null) {
			// saveLocalNewData removes and then re-adds the list; a null or empty list posts
			// status 1.
			success = getDao().saveLocalNewData(objList, type);
		}

		FavSyncEvent syncEvent = new FavSyncEvent();
		if (success) {
			syncEvent.status = 0;
		} else {
			syncEvent.status = 1;
		}
		syncEvent.action = ServiceAction.ACTION_SAVE_LOCAL_NEW_DATA;
		syncEvent.token = token;
		FavEventBusHelper.postFavEvent(syncEvent);
		if (LogModule.FAVORITE.isEnabled()) {
			LogModule.FAVORITE.info("FavDataService", "local finished");
		}
		return success;
	}

	private boolean saveServerData(ArrayList<Object> objList, int token, int type) {
		boolean success = false;
		if (getDao() != null) {
			// The list is only added here, with no removal before it.
			success = getDao().saveServerData(objList, type);
		}

		FavSyncEvent syncEvent = new FavSyncEvent();
		if (success) {
			syncEvent.status = 0;
		} else {
			syncEvent.status = 1;
		}
		syncEvent.action = ServiceAction.ACTION_WRITE_NEW_SERVER_DATA_TO_DB;
		syncEvent.token = token;
		FavEventBusHelper.postFavEvent(syncEvent);
		if (LogModule.FAVORITE.isEnabled()) {
			LogModule.FAVORITE.info("FavDataService", "server finished");
		}
		return success;
	}

	private boolean updateFavs(ArrayList<Object> objList, int token, int type) {
		boolean success = false;
		if (getDao() != null) {
			success = getDao().updateFavs(objList, type);
		}
		FavSyncEvent syncEvent = new FavSyncEvent();
		if (success) {
			syncEvent.status = 0;
		} else {
			syncEvent.status = 1;
		}
		syncEvent.action = ServiceAction.ACTCION_UPDATE_FAV;
		syncEvent.token = token;
		FavEventBusHelper.postFavEvent(syncEvent);
		// Logs through MLog at error level, whatever the state of the LogModule switch used
		// elsewhere.
		MLog.e("FavDataService", "update finished");
		return success;
	}

	/**
	 * 写数据到数据库
	 * 
	 * @param objList
	 * @param token
	 * @param type
	 */
	private boolean writeFavs(ArrayList<Object> objList, int token, int type) {
		if (LogModule.FAVORITE.isEnabled()) {
			// Calling getDao inside the log message also creates the dao if needed.
			LogModule.FAVORITE.info("FavDataService", "writeFavToDB objList" + objList + " token " + token
					+ " type " + type + ",getDao():" + getDao());
		}
		boolean success = false;
		if (getDao() != null) {
			success = getDao().writeFavData(objList, type);
			FavSyncEvent syncEvent = new FavSyncEvent();
			if (success) {
				syncEvent.status = 0;
			} else {
				syncEvent.status = 1;
			}
			syncEvent.action = ServiceAction.ACTION_DB_WRITE_FAV;
			syncEvent.token = token;
			FavEventBusHelper.postFavEvent(syncEvent);
		}
		return success;
	}
}

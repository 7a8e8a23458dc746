/*
 * Wraps the FavoritesController singleton with null-guarded read and write calls for favourite
 * POIs keyed by cid. Each write method checks its input and the controller, forwards the list or
 * map to the controller, and returns a boolean that FavDataService turns into the status of a
 * FavSyncEvent. Lists arrive as ArrayList<Object> taken from FavDataCache, and maps are keyed by
 * cid. Only the controller reference captured at construction is kept between calls.
 */
package com.baidu.navisdk.impl.favorites.database;

import android.text.TextUtils;

import com.baidu.navisdk.api.favorites.bean.FavType;
import com.baidu.navisdk.api.favorites.bean.FavPoiBean;
import com.baidu.navisdk.api.favorites.struct.FavPoi;
import com.baidu.navisdk.api.favorites.struct.FavoritesInfo;
import com.baidu.navisdk.impl.favorites.controllers.FavoritesController;
import com.baidu.navisdk.util.common.LogModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 收藏数据操作类
 * 
 *
 */
public class FavDao {

	/**
	 * Taken once from FavoritesController.getInstance(); every method returns null or false
	 * instead of calling through when it is null.
	 */
	private FavoritesController favStore;

	public FavDao() {
		favStore = FavoritesController.getInstance();
	}

	public void reset() {
	}

	/**
	 * 根据cid获取单条fav详情
	 * 
	 * @param cid
	 * @return
	 */
	public FavPoi findPoi(String cid) {
		if (favStore == null) {
			return null;
		}
		return favStore.getFavoritesInfo(cid);
	}

	public ArrayList<String> listCids() {
		ArrayList<String> list = new ArrayList<String>();

		// With no controller the result is null rather than an empty list.
		if (favStore == null) {
			return null;
		}
		return favStore.getAllPoiCids();
	}

	/**
	 * 写入本地创建的favList
	 * 
	 * @param objList
	 * @param type
	 * @return
	 */
	public boolean saveLocalNewData(ArrayList<Object> objList, int type) {
		if (LogModule.FAVORITE.isEnabled()) {
			LogModule.FAVORITE.debug("FavDao", "autocar-fav-saveLocalNewData objList:" + objList
					+ ",type:" + type);
		}

		// A null or empty list returns false without touching the store, so a failure status can
		// simply mean there was nothing to save.
		if (objList != null && objList.size() > 0) {

			if (favStore == null) {
				return false;
			}

			// The same list goes first to removal and then to the add, so the add runs after any
			// removal of matching entries.
			favStore.removeFavoritesInfoList(objList);

			favStore.addFavoritePoiInfo(objList);
			return true;
		}
		return false;
	}

	/***
	 * 修改名字
	 * 
	 * @param map
	 * @param type
	 * @return
	 */
	public boolean updateNames(HashMap<String, FavPoi> map, int type) {

		if (map == null) {
			return false;
		}

		if (favStore == null) {
			return false;
		}

		Set<Entry<String, FavPoi>> entrySet = map.entrySet();

		String cid = null;
		FavPoi value = null;
		FavPoi tmpPoi = null;
		for (Entry<String, FavPoi> entry : entrySet) {

			cid = entry.getKey();
			value = entry.getValue();
			// The action flag is set to 3 on every incoming value, including values skipped below
			// for an empty cid or name.
			value.syncInfo.action = 3;

			// Example: {"a" -> name "Home", "b" -> name ""} skips "b", updates "a", and returns
			// true.
			if (TextUtils.isEmpty(cid) || TextUtils.isEmpty(value.name)) {
				if (LogModule.FAVORITE.isEnabled()) {
					LogModule.FAVORITE.debug("FavDao", "autocar-fav-updateNameByCid cid or name is null, cid:" + cid + " name:" + value);
				}
				continue;
			}

			tmpPoi = favStore.getFavoritesInfo(cid);

			// Name, version (converted to a String) and location are copied from the incoming
			// value onto the stored entry, which updateFavoritesInfoName then writes back.
			if (null != tmpPoi) {
				tmpPoi.setName(value.name);
				tmpPoi.setVersion(String.valueOf(value.syncInfo.version));
				tmpPoi.setLocation(value.getLocation());
			}

			favStore.updateFavoritesInfoName((FavoritesInfo) tmpPoi);
			// A cid with no stored entry ends the loop with false; because HashMap order is
			// unspecified, which other entries were already updated can vary.
			if (null == tmpPoi) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @param objList
	 * @param type
	 * @return
	 */
	public boolean updateFavs(ArrayList<Object> objList, int type) {
		if (objList != null && objList.size() > 0) {

			if (favStore == null) {
				return false;
			}

			for (Object object : objList) {
				if (object == null) {
					continue;
				}
				if (object instanceof FavPoiBean) {
					FavPoiBean tmp = (FavPoiBean) object;
				}
			}

			favStore.updateFavoritesInfoList(objList);
			return true;
		}
		return false;
	}

	/***
	 * 从服务器写入列表数据
	 * 
	 * @param objList
	 * @param type
	 * @return
	 */
	public boolean saveServerData(ArrayList<Object> objList, int type) {
		if (objList != null && objList.size() > 0) {

			if (favStore == null) {
				return false;
			}
			// Server lists are only added; unlike saveLocalNewData, there is no removal step
			// first.
			favStore.addFavoritePoiInfo(objList);

			return true;
		}

		return false;
	}

	public boolean writeFavData(ArrayList<Object> objList, int type) {

		if (objList != null && objList.size() > 0) {

			if (favStore == null) {
				if (LogModule.FAVORITE.isEnabled()) {
					LogModule.FAVORITE.info("FavDao", "writeFavDataToDB mDatabase is null");
				}
				return false;
			}

			favStore.addFavoritePoiInfo(objList);
			return true;

		} else {
			if (LogModule.FAVORITE.isEnabled()) {
				LogModule.FAVORITE.info("FavDao", "writeFavDataToDB objList is null,objList:"
						+ objList);
			}
		}

		return false;
	}

	/**
	 * 根据以cid为key的map更新同步状态
	 * 
	 * @param map
	 * @param type
	 * @return
	 */
	public boolean updateSyncStates(HashMap<String, Integer> map, int type) {
		if (map == null) {
			return false;
		}
		if (favStore == null) {
			return false;
		}
		Set<Entry<String, Integer>> entrySet = map.entrySet();
		String cid = null;
		Integer value = 0;
		for (Entry<String, Integer> entry : entrySet) {
			cid = entry.getKey();
			value = entry.getValue();
			// The Integer is unboxed and mapped with FavType.fromInt; a cid with no stored entry
			// is logged and skipped, and the method still returns true.
			int syncFlag = value;
			FavPoi favoritesInfo = favStore.getFavoritesInfo(cid);
			if (favoritesInfo != null) {
				favoritesInfo.setSyncState(FavType.fromInt(syncFlag));
				favStore.updateFavoritesInfoName((FavoritesInfo) favoritesInfo);
			} else {
				if (LogModule.FAVORITE.isEnabled()) {
					LogModule.FAVORITE.debug("FavDao", "autocar-fav favoritesInfo is null!cid:" + cid);
				}
			}
		}
		return true;
	}

	public boolean deleteFavs(List<Object> objList, int type) {
		if (objList != null && objList.size() > 0) {

			if (favStore == null) {
				return false;
			}

			// The elements are copied into a fresh list so the controller receives a list separate
			// from the caller's; the Object.class check admits every element.
			List<Object> poiList = Collections.checkedList(new ArrayList<Object>(), Object.class);
			for (Object object : objList) {
				poiList.add(object);
			}

			favStore.removeFavoritesInfoList(poiList);
			return true;
		}
		return false;
	}
}

/*
 * Hands objects from a sender to FavDataService: add stores an object under a fresh int key, which
 * the sender puts in an intent extra, and the service reads the object back with get.
 */
package com.baidu.navisdk.impl.favorites.database;

import android.util.SparseArray;

import com.baidu.navisdk.util.common.LogModule;

/**
 * 数据操作缓存
 *
 */
public class FavDataCache {
	
	private static FavDataCache instance;
	/**
	 * Keys start at 0 and rise by one per add, so the first add returns 0 and the second returns
	 * 1.
	 */
	private int nextKey=0;
	private SparseArray<Object> entries;
	
	private FavDataCache(){
		entries = new SparseArray<Object>();
	}
	
	public static FavDataCache getInstance(){
		if(instance==null){
			instance = new FavDataCache();
		}
		return instance;
	}
	
	/**
	 * 暂存数据，外界根据返回的key 去取
	 * 
	 * @param object
	 * @return
	 */
	public int add(Object object){
		if(entries==null){
			return -1;
		}
		int key = nextKey;
		nextKey++;
		entries.put(key, object);
		
		if(LogModule.FAVORITE.isEnabled()){LogModule.FAVORITE.debug("FavDataCache", "autocar-fav-addCache===>key:"+key+",data:"+object);}
		return key;
	}
	
	/**
	 * 根据key 取出对应的object
	 * 
	 * @param index
	 * @return
	 */
	public Object get(int index){
		if(entries==null){
			return null;
		}
		// get leaves the entry in place, so a key can be read again; an unknown key returns null.
		Object result = entries.get(index);
		
		if(LogModule.FAVORITE.isEnabled()){LogModule.FAVORITE.debug("FavDataCache", "autocar-fav-getCache===>object:"+result);}
		
		return result;
	}
	

}

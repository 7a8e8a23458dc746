package com.baidu.navisdk.b4nav.framework.repository;

import android.app.Application;

import com.baidu.navisdk.framework.data.DataCenter;

/**
 * store starts as a data center of its own; every method delegates to it.
 */
public class BaseRepository {

   protected Application application;
   protected DataCenter store = DataCenter.Companion.create();

   public <T> T get(String key, T defaultValue) {
      return store.getOrDefault(key, defaultValue);
   }

   public void clear() {
      store.clear();
   }

   public void put(String key, Object value) {
      store.put(key, value, true);
   }

}

/*
 * Loads all favorite points by starting FavDataService with the get-all-POI action. The dispatcher
 * is a holder-based singleton that joins the favorite event bus when it is built.
 */
package com.baidu.navisdk.impl.favorites.controllers;

import android.content.Context;
import android.content.Intent;

import com.baidu.navisdk.impl.favorites.database.FavDataService;
import com.baidu.navisdk.impl.favorites.utils.FavEventBusHelper;
import com.baidu.platform.comapi.util.BMEventBus;

public class FavEventDispatcher implements BMEventBus.OnEvent {

    public interface FavEventListener {

    }

    private static class InstanceHolder {
        private static final FavEventDispatcher instance = new FavEventDispatcher();
    }

    public static FavEventDispatcher getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Starts at 0x101; each constructor call takes the next value through nextId and discards it.
     */
    private static int idCounter = 0x101;

    /**
     * Synchronized on the class, so concurrent callers each get a distinct value.
     */
    private static synchronized int nextId() {
        int id = idCounter;
        idCounter++;
        return id;
    }

    public FavEventDispatcher() {
        nextId();
        FavEventBusHelper.registerFavEvent(this);
    }

    /**
     * 查询全部点数据
     */
    public void queryAllPois(FavEventListener listener) {
        // A SecurityException from building or starting the service intent is caught, and the
        // query is dropped without notice.
        try {
            Context context = FavEventBusHelper.getAppContext();
            Intent intent = new Intent(context, FavDataService.class);
            intent.setAction(FavDataService.ServiceAction.ACTION_GET_ALL_POI.toString());
            FavDataService.startFavService(context, intent);
        } catch (SecurityException e) {

        }
    }
}

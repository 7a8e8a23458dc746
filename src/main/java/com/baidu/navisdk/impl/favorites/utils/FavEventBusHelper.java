/*
 * Static glue between the favorites code and the app-wide BMEventBus: it registers handlers, posts
 * events and supplies the application Context that the sync utilities use to start services.
 */
package com.baidu.navisdk.impl.favorites.utils;

import android.content.Context;

import com.baidu.mapframework.nirvana.module.Module;
import com.baidu.navisdk.impl.favorites.event.FavSyncEvent;
import com.baidu.platform.comapi.JNIInitializer;
import com.baidu.platform.comapi.util.BMEventBus;

public class FavEventBusHelper {

    /**
     * 订阅事件在这个module上
     */
    public static void registerFavEvent(BMEventBus.OnEvent onEvent) {
        // A handler registered here is tied to the favorites module and to FavSyncEvent only;
        // other event types posted on the bus do not reach it through this registration.
        BMEventBus.getInstance().regist(onEvent,
                Module.FAVORITE_MODULE, FavSyncEvent.class);
    }

    /**
     * 发送事件
     */
    public static void postFavEvent(FavSyncEvent event) {
        BMEventBus.getInstance().post(event);
            }

    /**
     * 获取全局Context
     */
    public static Context getAppContext() {
        // Returns the Context cached by JNIInitializer.
        return JNIInitializer.getCachedContext();
    }
}

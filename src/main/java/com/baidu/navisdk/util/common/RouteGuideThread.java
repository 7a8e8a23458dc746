/*
 * Provides one lazily created NamedHandlerThread named "BNRouteGuideThread". getInstance uses
 * double-checked locking on the class with a volatile field, so concurrent callers get the same
 * instance.
 */
package com.baidu.navisdk.util.common;

public class RouteGuideThread extends NamedHandlerThread {
    
    private static volatile RouteGuideThread instance;
    
    private RouteGuideThread(String name) {
        super(name);
    }
    
    public static RouteGuideThread getInstance() {
        if(instance == null) {
            synchronized(RouteGuideThread.class) {
                if(instance == null) {
                    instance = new RouteGuideThread("BNRouteGuideThread");
                }
            }
        }
        return instance;
    }

}

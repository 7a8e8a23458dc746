// Stand-in for the native map renderer's shared controller, where map event observers register;
// the renderer would call them on gestures and clicks, and none happen here.
package com.baidu.nplatform.comapi.map;

import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapController2 extends MapController3 {

    private static final MapController2 sInstance = new MapController2();

    private final List<BNMapObserver> observers = new CopyOnWriteArrayList<>();

    public static MapController2 getInstance() {
        return sInstance;
    }

    public void addObserver(BNMapObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(BNMapObserver observer) {
        observers.remove(observer);
    }

    public void deleteAllObserver() {
        observers.clear();
    }

    public List<BNMapObserver> getObservers() {
        return observers;
    }
}

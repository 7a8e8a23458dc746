package com.baidu.navisdk.ui.routeguide.control;

import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the guidance page's map events (the page's own status events, such as the yaw result) to
 * the map observers the page registered, while dispatching is enabled; keeps whether the map is
 * browsed.
 */
public final class EventDispatcher {

    /** The type of the events the page itself raises, beside the renderer's. */
    public static final int TYPE_PAGE_EVENT = 2;

    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private final List<BNMapObserver> listeners = new CopyOnWriteArrayList<>();

    private volatile boolean enabled = true;

    private volatile boolean browseMode;

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(BNMapObserver listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(BNMapObserver listener) {
        listeners.remove(listener);
    }

    /** Drops the listeners of an earlier page and enables dispatching again. */
    public void reset() {
        listeners.clear();
        enabled = true;
        browseMode = false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBrowseMode(boolean browse) {
        browseMode = browse;
    }


    /** The page entered or left browsing the map. */
    public void dispatchBrowseState(boolean browse) {
        setBrowseMode(browse);
    }

    public void dispatch(int event, Object arg) {
        if (!enabled) {
            return;
        }
        for (BNMapObserver listener : listeners) {
            listener.update(null, TYPE_PAGE_EVENT, event, arg);
        }
    }
}

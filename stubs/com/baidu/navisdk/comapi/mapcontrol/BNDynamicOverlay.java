// Stand-in for the native map renderer's dynamic overlay: data sets of map items by overlay key,
// shown, hidden and focused by the callers. Nothing is drawn; the overlay keeps that state and the
// click listeners (the renderer would call them on a tap).
package com.baidu.navisdk.comapi.mapcontrol;

import com.baidu.nplatform.comapi.MapItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class BNDynamicOverlay {

    /** Told about a tap on an item of an overlay. */
    public interface OnClickListener {
        void onClicked(int key, int id, String sid, MapItem item);
    }

    private final Map<Integer, List<Object>> dataSets = new HashMap<>();
    private final Set<Integer> shown = new HashSet<>();
    private final Map<Integer, Object> focused = new HashMap<>();
    private final List<OnClickListener> listeners = new CopyOnWriteArrayList<>();

    public synchronized void setDataSet(int key, List<?> items) {
        dataSets.put(key, items == null ? new ArrayList<>() : new ArrayList<>(items));
    }

    public synchronized List<Object> getDataSet(int key) {
        List<Object> items = dataSets.get(key);
        return items == null ? new ArrayList<>() : new ArrayList<>(items);
    }

    public synchronized void showAll(int key) {
        shown.add(key);
    }

    public synchronized void hideAll(int key) {
        shown.remove(key);
    }

    public synchronized boolean isShown(int key) {
        return shown.contains(key);
    }

    public synchronized void show(int key, int index, Object arg1, Object arg2) {
        shown.add(key);
    }

    public synchronized void focus(int key, int index, Object arg1, Object arg2) {
        focused.put(key, index);
    }

    public synchronized void focusIds(int key, Object id) {
        focused.put(key, id);
    }

    public synchronized void cancelFocusIds(int key, long id) {
        focused.remove(key);
    }

    public synchronized void cancelFocusAll(int key) {
        focused.remove(key);
    }

    /** Focuses the items of the sids (of the type); the focus is kept as the sids. */
    public synchronized void focusBySid(int key, int type, String[] sids) {
        focused.put(key, sids);
    }

    public synchronized void cancelFocusAllBySid(int key) {
        cancelFocusAll(key);
    }

    public synchronized Object getFocused(int key) {
        return focused.get(key);
    }

    /** Drops the data set, visibility and focus of a key. */
    public synchronized void clear(int key) {
        dataSets.remove(key);
        shown.remove(key);
        focused.remove(key);
    }

    public void addClickedListener(OnClickListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeClickedListener(OnClickListener listener) {
        listeners.remove(listener);
    }
}

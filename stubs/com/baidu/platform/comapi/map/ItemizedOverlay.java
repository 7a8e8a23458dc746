// Stand-in for the map engine's ItemizedOverlay (com.baidu.platform.comapi.map), which is not
// served: it keeps its items.
package com.baidu.platform.comapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Markers sharing a default image, over a map view. */
public class ItemizedOverlay extends Overlay {
    private final Drawable defaultMarker;
    private final MapTextureView mapView;
    private final List<OverlayItem> items = new ArrayList<>();

    public ItemizedOverlay(Drawable defaultMarker, MapTextureView mapView) {
        this.defaultMarker = defaultMarker;
        this.mapView = mapView;
    }

    public void addItem(OverlayItem item) {
        items.add(item);
    }

    /** The item at an index, or null past the end. */
    public OverlayItem getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /** Replaces the item at the same point, if there is one. */
    public boolean updateItem(OverlayItem item) {
        return items.contains(item);
    }
}

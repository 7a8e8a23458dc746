/*
 * Turns a two-dimensional array of Bundles into a flat list of RoadSegments plus one list of all
 * their points concatenated. Both lists are rebuilt from scratch on each load.
 */
package com.baidu.platform.comapi.wnplatform.model;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RoadInfoModel extends NavModelBase {
    List<RoadSegment> segments = new ArrayList<>();
    ArrayList<LatLng> allPoints = new ArrayList<>();

    public List<RoadSegment> getSegments() {
        return segments;
    }

    public void loadSegments(Bundle[][] segments) {
        // A null input empties both lists so that stale segments from an earlier load are not
        // kept.
        if (segments == null) {
            this.segments.clear();
            this.allPoints.clear();
            return ;
        }
        this.segments.clear();
        this.allPoints.clear();

        // Rows are flattened in order; for example, rows of 2 and 3 bundles give 5 segments.
        for (Bundle[] segment : segments) {
            for (Bundle bundle : segment) {
                this.segments.add(new RoadSegment(bundle));
            }
        }

        // Points are appended in segment order; a segment whose coordinate arrays are missing or
        // mismatched contributes nothing.
        for (RoadSegment segment : this.segments) {
            this.allPoints.addAll(segment.getPoints());
        }
    }

    public ArrayList<LatLng> getAllPoints() {
        return allPoints;
    }
}

// Stand-in for the map SDK's TraceOptions (com.baidu.mapapi.map.track), which is not served.
package com.baidu.mapapi.map.track;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** An animated trace through points. */
public final class TraceOptions {
    /** How the animation moves along the trace. */
    public enum TraceAnimateType {
        TraceOverlayAnimationEasingCurveLinear,
        TraceOverlayAnimationEasingCurveEaseIn,
        TraceOverlayAnimationEasingCurveEaseOut
    }

    int animationTime;
    boolean animate;
    TraceAnimateType animationType = TraceAnimateType.TraceOverlayAnimationEasingCurveLinear;
    int color;
    List<LatLng> points;
    BitmapDescriptor icon;
    boolean pointMove;

    public TraceOptions animationTime(int animationTime) {
        this.animationTime = animationTime;
        return this;
    }

    public TraceOptions animate(boolean animate) {
        this.animate = animate;
        return this;
    }

    public TraceOptions animationType(TraceAnimateType animationType) {
        this.animationType = animationType;
        return this;
    }

    public TraceOptions color(int color) {
        this.color = color;
        return this;
    }

    public TraceOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public TraceOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public TraceOptions setPointMove(boolean pointMove) {
        this.pointMove = pointMove;
        return this;
    }
}

// Stand-in for the bike navigation SDK's IBRouteGuidanceListener (com.baidu.mapapi.bikenavi.adapter),
// which is not served.
package com.baidu.mapapi.bikenavi.adapter;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.bikenavi.model.BikeSimpleMapInfo;
import com.baidu.mapapi.bikenavi.model.IBRouteIconInfo;
import com.baidu.mapapi.common.model.traffic.TrafficLightOutData;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

/** Receives the guidance of a running navigation on the main thread. */
public interface IBRouteGuidanceListener {
    /**
     * Each callback here has an empty default body in this stub, so an implementer may skip any of
     * them; the SDK's interface declares them without bodies, so every one must be implemented.
     */
    default void onArriveDest() {
    }

    default void onGetRouteDetailInfo(BikeRouteDetailInfo info) {
    }

    default void onGpsStatusChange(int status) {
    }

    default void onGpsStatusChange(CharSequence text, Drawable icon) {
    }

    default void onNaviLocationUpdate() {
    }

    default void onReRouteComplete() {
    }

    /** Remaining distance in metres. */
    default void onRemainDistanceUpdate(int meters) {
    }

    default void onRemainDistanceUpdate(CharSequence text) {
    }

    /** Remaining time in seconds. */
    default void onRemainTimeUpdate(int seconds) {
    }

    default void onRemainTimeUpdate(CharSequence text) {
    }

    default void onRoadGuideTextUpdate(CharSequence first, CharSequence second) {
    }

    default void onRouteFarAway(CharSequence text, Drawable icon) {
    }

    default void onRouteGuideIconInfoUpdate(IBRouteIconInfo info) {
    }

    default void onRouteGuideIconUpdate(Drawable icon) {
    }

    default void onRouteGuideKind(RouteGuideKind kind) {
    }

    default void onRoutePlanYawing(CharSequence text, Drawable icon) {
    }

    default void onRouteRemainTrafficLightCountUpdate(int count) {
    }

    default void onSimpleMapInfoUpdate(BikeSimpleMapInfo info) {
    }

    default void onTrafficLightOutDataUpdate(TrafficLightOutData data) {
    }

    default void onVibrate() {
    }
}

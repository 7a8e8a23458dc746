// Stand-in for the walk/bike navigation SDK's RouteGuideKind (com.baidu.mapapi.walknavi.model),
// which is not served. The app sends a kind's ordinal to the dashboard as its direction code.
package com.baidu.mapapi.walknavi.model;

/** The manoeuvre at the next guidance point. */
public enum RouteGuideKind {
    NONE,
    START,
    STRAIGHT,
    TURN_LEFT,
    TURN_RIGHT,
    TURN_BACK,
    DESTINATION
}

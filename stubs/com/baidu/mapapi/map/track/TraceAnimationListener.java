// Stand-in for the map SDK's trace animation listener (com.baidu.mapapi.map.track), which is not
// served.
package com.baidu.mapapi.map.track;

/** Told how far a trace's animation has played. */
public interface TraceAnimationListener {
    void onTraceAnimationUpdate(int percent);

    void onTraceAnimationFinish();
}

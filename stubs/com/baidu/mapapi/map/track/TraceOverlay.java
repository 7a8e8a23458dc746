// Stand-in for the map SDK's TraceOverlay (com.baidu.mapapi.map.track), which is not served: it
// keeps whether its animation plays; nothing is drawn.
package com.baidu.mapapi.map.track;

/** A trace on the map whose animation can be paused and resumed. */
public final class TraceOverlay {
    final TraceOptions options;
    final TraceAnimationListener listener;
    private boolean paused;

    public TraceOverlay(TraceOptions options, TraceAnimationListener listener) {
        this.options = options;
        this.listener = listener;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }
}

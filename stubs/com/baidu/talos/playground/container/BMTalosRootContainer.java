// Stand-in for the root container of a Talos page. With no script runtime, the page never loads:
// it stays an empty layout, keeps its event listener and the events sent to it, and tells its
// state listener that loading failed.
package com.baidu.talos.playground.container;

import android.content.Context;

import com.baidu.talos.view.Container;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BMTalosRootContainer extends Container {

    /** Told the events the page sends to the host. */
    public interface OnEventListener {
        default void onEvent(String name, Map<String, Object> data) {}
    }

    /** Error code of a page that cannot be loaded. */
    public static final int ERROR_NOT_AVAILABLE = -1;

    private OnEventListener eventListener;
    private final List<String> sentEvents = new ArrayList<>();
    private boolean resumed;
    private boolean destroyed;

    public BMTalosRootContainer(Context context) {
        super(context);
    }

    public OnEventListener getEventListener() {
        return eventListener;
    }

    public void setEventListener(OnEventListener listener) {
        eventListener = listener;
    }

    /** Keeps the event name; there is no page to hand it to. */
    public void sendEvent(String name, Map<String, Object> data) {
        sentEvents.add(name);
    }

    public List<String> getSentEvents() {
        return new ArrayList<>(sentEvents);
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /** The host's page resumes ([activity], [extras]). */
    public void onResume(android.app.Activity activity, android.os.Bundle extras) {
        onResume();
    }

    public void onPause(android.os.Bundle extras) {
        onPause();
    }

    public void destroy() {
        destroyed = true;
        eventListener = null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}

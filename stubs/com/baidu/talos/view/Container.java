// Stand-in for the view that hosts a page of the Talos script runtime. The runtime and its page
// bundles are not here: a container is an empty layout that reports its page as not loadable.
package com.baidu.talos.view;

import android.content.Context;
import android.widget.FrameLayout;

public class Container extends FrameLayout {

    /** Told the container's lifecycle; each callback does nothing unless overridden. */
    public interface StateListener {
        default void onCreate() {}

        default void onStart() {}

        default void onActive() {}

        default void onReUse() {}

        default void onDeInit() {}

        default void onReadyForJsAction() {}

        default void onError(int errCode, String errInfo) {}

        default void onShow() {}

        default void onHide() {}

        default void onLoadStart() {}

        default void onLoadStart(Container container) {}

        default void onLoadFinish(Container container) {}

        default void onLoadError(Container container, int errCode) {}

        default void onDestroy(Container container) {}

        default void onShow(Container container) {}

        default void onHide(Container container) {}
    }

    public Container(Context context) {
        super(context);
    }
}

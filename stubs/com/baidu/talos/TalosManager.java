// Stand-in for the entry of the Talos script runtime: it creates page containers. The runtime is
// not here, so each container is an empty root container whose state listener hears onCreate and
// then onLoadError / onError, on the main thread after the container is handed out.
package com.baidu.talos;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.talos.playground.container.BMTalosRootContainer;
import com.baidu.talos.view.Container;
import com.baidu.talos.view.TalosContainerViewInitParams;

public final class TalosManager {

    private static final ContainerViewManager MANAGER = new ContainerViewManager();

    private TalosManager() {
    }

    public static ContainerViewManager getTalosContainerViewManager() {
        return MANAGER;
    }

    /** Creates page containers. */
    public static final class ContainerViewManager {
        public Container createTalosContainer(Context context, TalosContainerViewInitParams params, Bundle data) {
            BMTalosRootContainer container = new BMTalosRootContainer(context);
            Container.StateListener listener = params == null ? null : params.stateListener;
            if (listener != null) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    listener.onCreate();
                    listener.onLoadError(container, BMTalosRootContainer.ERROR_NOT_AVAILABLE);
                    listener.onError(BMTalosRootContainer.ERROR_NOT_AVAILABLE, "script runtime not available");
                });
            }
            return container;
        }
    }
}

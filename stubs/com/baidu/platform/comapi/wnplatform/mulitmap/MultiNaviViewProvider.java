// Stand-in for the navigation SDK's MultiNaviViewProvider (com.baidu.platform.comapi.wnplatform.mulitmap),
// which is not served. Multi-instance navigation is a licensed feature and the licence is always
// refused, so no view is created.
package com.baidu.platform.comapi.wnplatform.mulitmap;

import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mapapi.map.MapRenderType;

import java.util.LinkedHashMap;
import java.util.Map;

/** Creates and holds the views of multi-instance navigation, by screen index. */
public class MultiNaviViewProvider {
    private static final MultiNaviViewProvider INSTANCE = new MultiNaviViewProvider();

    private final Map<Integer, IMultiNaviViewProxy> views = new LinkedHashMap<>();

    /** A view of multi-instance navigation. */
    public interface IMultiNaviViewProxy {
        void setNaviType(int naviType, int screenIndex);

        void setDefaultLevel(float level);

        void injectMultiNaviView(ViewGroup container, ViewGroup.LayoutParams params);

        void screenshot(IMultiNaviView.SnapshotReadyCallback callback, boolean withLogo);

        void onResume();

        void onDestroy();
    }

    public static MultiNaviViewProvider getInstance() {
        return INSTANCE;
    }

    /** Creates a view when multi-instance navigation is licensed; it never is here. */
    public void createMultiNaviView(Context context, MapRenderType renderType) {
    }

    public Map<Integer, IMultiNaviViewProxy> getAllMultiNaviView() {
        return views;
    }
}

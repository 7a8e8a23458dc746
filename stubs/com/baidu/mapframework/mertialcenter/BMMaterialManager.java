// Stand-in for the map app's material center, which fetches content items from the map app's
// servers. None can be had here: containers hold no materials and refresh requests are kept but
// never answered.
package com.baidu.mapframework.mertialcenter;

import com.baidu.mapframework.mertialcenter.model.MaterialDataResultListener;
import com.baidu.mapframework.mertialcenter.model.MaterialModel;
import com.baidu.mapframework.mertialcenter.utils.BMMaterialConstants;

import java.util.ArrayList;
import java.util.List;

public class BMMaterialManager {

    private static final BMMaterialManager sInstance = new BMMaterialManager();

    private final List<MaterialDataResultListener> pending = new ArrayList<>();

    public static BMMaterialManager getInstance() {
        return sInstance;
    }

    public List<MaterialModel> getDataByContainerId(String containerId) {
        return new ArrayList<>();
    }

    public synchronized void contentRefreshForFusion(MaterialDataResultListener listener,
            BMMaterialConstants.RefreshType type, String refreshVal, String extParam) {
        pending.add(listener);
    }

    public synchronized void contentRefreshForFeed(MaterialDataResultListener listener,
            BMMaterialConstants.RefreshType type, String refreshVal, String extParam) {
        pending.add(listener);
    }
}

// Stand-in for the map app's material center, which fetches content items from the map app's
// servers. None can be had here: the center holds the materials a host gives it (setMaterials, the
// server's part) and answers a refresh with those that match it, on the main thread.
package com.baidu.mapframework.mertialcenter;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapframework.mertialcenter.model.MaterialDataResultListener;
import com.baidu.mapframework.mertialcenter.model.MaterialModel;
import com.baidu.mapframework.mertialcenter.utils.BMMaterialConstants;

import java.util.ArrayList;
import java.util.List;

public class BMMaterialManager {

    private static final BMMaterialManager sInstance = new BMMaterialManager();

    private final List<MaterialModel> materials = new ArrayList<>();

    public static BMMaterialManager getInstance() {
        return sInstance;
    }

    /** The materials the server holds for a container, in place of those it held before. */
    public synchronized void setMaterials(String containerId, List<MaterialModel> containerMaterials) {
        materials.removeIf(m -> containerId.equals(m.containerId));
        for (MaterialModel m : containerMaterials) {
            m.containerId = containerId;
            materials.add(m);
        }
    }

    public List<MaterialModel> getDataByContainerId(String containerId) {
        return select(BMMaterialConstants.RefreshType.CONTAINER, containerId);
    }

    public void contentRefreshForFusion(MaterialDataResultListener listener,
            BMMaterialConstants.RefreshType type, String refreshVal, String extParam) {
        answer(listener, type, refreshVal);
    }

    public void contentRefreshForFeed(MaterialDataResultListener listener,
            BMMaterialConstants.RefreshType type, String refreshVal, String extParam) {
        answer(listener, type, refreshVal);
    }

    private void answer(MaterialDataResultListener listener, BMMaterialConstants.RefreshType type, String refreshVal) {
        List<MaterialModel> result = select(type, refreshVal);
        new Handler(Looper.getMainLooper()).post(() -> listener.onMaterialResult(result));
    }

    /** The materials whose business (package), container or material id is the refresh value. */
    private synchronized List<MaterialModel> select(BMMaterialConstants.RefreshType type, String value) {
        List<MaterialModel> result = new ArrayList<>();
        for (MaterialModel m : materials) {
            String key = type == BMMaterialConstants.RefreshType.BUSINESS ? m.packageId
                    : type == BMMaterialConstants.RefreshType.CONTAINER ? m.containerId : m.materialId;
            if (key != null && key.equals(value)) {
                result.add(m);
            }
        }
        return result;
    }
}

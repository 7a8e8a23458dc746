// Stand-in for the result listener of a material center refresh: it carries the caller's type, id
// and native listener pointer, and hears the materials the refresh answers with.
package com.baidu.mapframework.mertialcenter.model;

import java.util.List;

public class MaterialDataResultListener {

    public String type;
    public String id;
    private long nativeListenerPtr;

    public void setNativeListenerPtr(long ptr) {
        nativeListenerPtr = ptr;
    }

    public long getNativeListenerPtr() {
        return nativeListenerPtr;
    }

    /** The materials that answer the refresh; empty when none matches it. */
    public void onMaterialResult(List<MaterialModel> materials) {
    }
}

package com.baidu.navisdk.api.material.interfaces;

import com.baidu.navisdk.api.material.data.MaterialData;

import java.util.List;

public abstract class MaterialCallbackBase extends MaterialItem {
    public MaterialCallbackBase() {
        // Every subclass takes the superclass defaults: empty type and id, flag true.
        super("", "", true);
    }

    /** Pointer of the engine-side listener; 0 while none is bound. */
    private long nativeListenerPtr;

    public long getNativeListenerPtr() {
        return nativeListenerPtr;
    }

    /** The materials that answer the request; empty when none matches it. */
    public void onMaterialResult(List<MaterialData> materials) {
    }
}

package com.baidu.navisdk.impl.material.interfaces

import com.baidu.mapframework.mertialcenter.model.MaterialDataResultListener
import com.baidu.navisdk.api.material.interfaces.MaterialCallbackBase

class MaterialResultListener(
    realListener: MaterialCallbackBase
) : MaterialDataResultListener() {

    private val listener = realListener

    /**
     * The values are copied once here, so later changes on realListener are not seen.
     */
    init {
        type = realListener.type
        id = listener.id
        setNativeListenerPtr(listener.nativeListenerPtr)
    }

}

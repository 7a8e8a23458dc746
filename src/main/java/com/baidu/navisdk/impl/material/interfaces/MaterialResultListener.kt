/*
 * Adapts an API material callback to the material manager's result listener, converting
 * MaterialModel results into MaterialData before passing them on.
 */
package com.baidu.navisdk.impl.material.interfaces

import com.baidu.mapframework.mertialcenter.model.MaterialDataResultListener
import com.baidu.mapframework.mertialcenter.model.MaterialModel
import com.baidu.navisdk.api.material.interfaces.MaterialCallbackBase
import com.baidu.navisdk.impl.material.utils.MaterialConverter

class MaterialResultListener(
    realListener: MaterialCallbackBase
) : MaterialDataResultListener() {

    private val listener = realListener

    /**
     * Type, id and native listener pointer are copied once at construction, so later changes on
     * the wrapped callback are not reflected here.
     */
    init {
        type = realListener.type
        id = listener.id
        setNativeListenerPtr(listener.nativeListenerPtr)
    }

    /** Hands the refresh's materials on to the caller's callback. */
    override fun onMaterialResult(materials: MutableList<MaterialModel>) {
        listener.onMaterialResult(MaterialConverter.toMaterialDataList(materials))
    }
}

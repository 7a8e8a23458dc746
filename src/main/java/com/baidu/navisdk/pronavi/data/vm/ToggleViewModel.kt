/*
 * Holds a plain enabled flag and a lazily created boolean state LiveData that starts as false.
 */
package com.baidu.navisdk.pronavi.data.vm

import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel

class ToggleViewModel : ProNaviIndoorParkModel() {
    /**
     * 使能开关
     */
    var enabled = false

    val stateData: SafeLiveData<Boolean> by  lazy{
        SafeLiveData(false)
    }

}

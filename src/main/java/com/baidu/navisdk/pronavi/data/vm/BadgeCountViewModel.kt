/*
 * Exposes a lazily created listenable integer as a read-only count that observers of this
 * indoor-park model can watch.
 */
package com.baidu.navisdk.pronavi.data.vm

import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel

class BadgeCountViewModel : ProNaviIndoorParkModel() {

    private val countLive by lazy<ListenableMutableLiveData<Int>> { ListenableMutableLiveData() }

    val count get() = countLive
}

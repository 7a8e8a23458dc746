package com.baidu.navisdk.logo

import androidx.lifecycle.LiveData
import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 * Where the cruise map looks: at the car, or where the user browsed to. While browsing the locate
 * button shows to bring the map back; while the map follows the car the logo shows.
 */
class LocationViewModel : DataModel<PageLogicContext>() {

    private val browseData = SafeLiveData(false)
    private val logoVisibility = SafeLiveData(true)

    /** True while the user browses the map: the locate button shows. */
    val locateStateData: LiveData<Boolean>
        get() = browseData

    /** Whether the map shows the car's location. */
    val value: Boolean
        get() = browseData.value != true

    fun setBrowseState(browse: Boolean) {
        updateValue(browseData, browse)
        updateValue(logoVisibility, !browse)
    }

    fun getLogoVisibility(): LiveData<Boolean> = logoVisibility

    /** Whether the location api is locating. */
    fun isLocating(): Boolean = LocationApi.getInstance().isRunning()
}

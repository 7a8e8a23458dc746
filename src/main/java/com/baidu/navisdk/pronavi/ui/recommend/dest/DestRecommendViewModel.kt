/*
 * Turns the logic layer's AlongHotelItem LiveData into the panel's display model. initSources
 * attaches DestRecommendModel.destDataLiveData as a source of a lazily created
 * ListenableMutableLiveData, and handleDestRecommend maps the first POI and its style into an
 * AlongDestRecommendShowModel of type 1, or posts null.
 */
package com.baidu.navisdk.pronavi.ui.recommend.dest

import com.baidu.navisdk.api.recommendservice.alonghotel.data.AlongHotelItem
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.recommend.dest.DestRecommendModel
import com.baidu.navisdk.pronavi.ui.recommend.AlongDestRecommendShowModel
import com.baidu.navisdk.util.common.LogModule

class DestRecommendViewModel : ProNaviIndoorParkModel() {

    private val recommendData = lazy {
        ListenableMutableLiveData<AlongDestRecommendShowModel?>()
    }

    /**
     * Created on first call; observers and sources share this one instance.
     */
    fun getRecommendData() = recommendData.value

    override fun initSources() {
        super.initSources()
        val uiContext = getContext()
        // With no context or no DestRecommendModel, no source is attached and the value is never
        // set.
        if (uiContext != null) {
            val model = uiContext.getLogicModel(DestRecommendModel::class.java)
            if (model != null) {
                getRecommendData().addSource(model.destDataLiveData) {
                    handleDestRecommend(it)
                }
            }
        }
    }

    /**
     * Only the first POI is shown; an empty list posts null, and a null item posts null only if
     * the value is not already null, so no extra null notifications go out.
     */
    private fun handleDestRecommend(item: AlongHotelItem?) {
        if (LogModule.PRO_NAV.isOpen()) {
            LogModule.PRO_NAV.debug("RGChargeStationViewVM", "handleDestRecommend: $item")
        }
        if (item != null) {
            // 有数据
            val showData = AlongDestRecommendShowModel()
            if (item.poiList.isNullOrEmpty()) {
                getRecommendData().value = null
                return
            }
            val hotelData = item.poiList!![0]
            // A missing map or style id gives a null style, which the panel's validity check
            // rejects.
            val recommendStyle = item.getRecommendStyleMap()?.get(hotelData.getStyleId())

            showData.uid = hotelData.getUid()
            showData.type = 1
            // 原价格
            showData.originPrice = hotelData.getOriginPrice()
            // 折后价
            showData.discountPrice = hotelData.getDiscountPrice()
            showData.destRecommendStyle = recommendStyle
            showData.voice = hotelData.getVoice()
            showData.boardTitle = hotelData.getBoardTitle()
            showData.jump = hotelData.getJump()
            showData.recTag = hotelData.getTagInfo()
            showData.boardSubtitle = hotelData.getBoardSubtitle()
            showData.isDestNodeChanged = item.isDestNodeChanged()

            getRecommendData().value = showData
        } else {
            if (getRecommendData().value == null) {
                return
            }
            getRecommendData().value = null
        }
    }
}

/*
 * Turns the engine's messages into RouteRecommendHolder values and publishes them on a single live
 * data. Both handlers call the same post, so a refresh-road message and a road-alert message
 * differ only by the messageType their caller passes. Each holder keeps a copy of the message and
 * the recommendation read from it.
 */
package com.baidu.navisdk.pronavi.data.model

import android.os.Bundle
import android.os.Message
import androidx.lifecycle.LiveData
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.pageframe.logic.PageLogicContext

/**
 * 路线推荐数据：each refresh-road or road-alert message of the engine, posted as a holder with its
 * message type (0 a route event: arg1 its sub type, arg2 the route id; 1 static route info) and
 * the recommendation its bundle describes.
 */
class RouteRecommendModel : DataModel<PageLogicContext>() {

    private val messageLiveData by lazy { SafeLiveData<RouteRecommendHolder>() }

    fun getMessageLiveData(): LiveData<RouteRecommendHolder> = messageLiveData

    /**
     * The body is identical to handleRoadAlert.
     */
    fun handleRefreshRoad(msg: Message, messageType: Int) = post(msg, messageType)

    fun handleRoadAlert(msg: Message, messageType: Int) = post(msg, messageType)

    private fun post(msg: Message, messageType: Int) {
        val holder = RouteRecommendHolder()
        holder.setMessageType(messageType)
        // Message.obtain(msg) makes a new Message that copies the original's fields, so the holder
        // does not share the instance its caller handled.
        holder.setMessage(Message.obtain(msg))
        holder.getRecommendData().apply {
            // arg1 and arg2 are read whether or not obj is a Bundle.
            setSubType(msg.arg1)
            setRouteId(msg.arg2)
            (msg.obj as? Bundle)?.let { b ->
                setInfoId(b.getString("info_id"))
                setContent(b.getString("content"))
                setSubContent(b.getString("sub_content"))
                setVoiceContent(b.getString("voice_content"))
                setVoiceContentType(b.getInt("voice_content_type"))
                setChangeRouteUiTxt(b.getString("change_route_ui_txt"))
                setChangeRouteVoiceTxt(b.getString("change_route_voice_txt"))
                setUpdateRouteSource(b.getInt("update_route_source"))
                setDisplayDuration(b.getInt("display_duration"))
                setUseTtsPlay(b.getBoolean("use_tts_play"))
                setEventType(b.getInt("event_type"))
                setPriorityLevel(b.getInt("priority_level"))
                setSilentPlay(b.getBoolean("silent_play"))
                setRouteSceneType(b.getInt("route_scene_type"))
                setSupplyType(b.getInt("supply_type"))
                setFastRouteInfo(b.getString("fast_route_info"))
            }
        }
        // A new holder is built for each message, so a later message never changes a holder that
        // was already published.
        messageLiveData.value = holder
    }
}

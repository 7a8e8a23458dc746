/*
 * Keeps one shared `EnlargeData` for the enlarged-view panels (common window, destination street
 * view, raster map), updates it from engine messages and pushes it to listeners. `handleMessage`
 * logs the message and checks the `Bundle` in `msg.obj`. It then writes the message type and
 * contents into `data`, and reaches `notifyListeners` only if its branch did not return early.
 * SHOW branches call `reset` first; UPDATE branches do not, so fields left by the previous message
 * stay unless the setter overwrites them. Every listener receives the same mutable instance each
 * time.
 */
package com.baidu.navisdk.impl.routeguide.enlarge

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.routeguide.enlarge.EnlargeService
import com.baidu.navisdk.api.routeguide.enlarge.data.EnlargeData
import com.baidu.navisdk.api.routeguide.enlarge.interfaces.EnlargeListener
import com.baidu.navisdk.impl.base.rgmsg.RgMessageHandler
import com.baidu.navisdk.util.common.LogModule
import java.util.concurrent.CopyOnWriteArrayList

internal class EnlargeMessageHandler: RgMessageHandler(), EnlargeService {

    /**
     * Iteration runs on a snapshot. `addListener` has no duplicate check, so a listener added
     * twice is called twice per message.
     */
    private val listeners = CopyOnWriteArrayList<EnlargeListener>()
    /**
     * Reused for all messages and passed by reference, so a listener that keeps it sees the values
     * of later messages.
     */
    private val data= EnlargeData()
    private fun notifyListeners(enlargeData: EnlargeData) {
        listeners.forEach {
            it.onEnlargeUpdate(enlargeData)
        }
    }

    override fun addListener(listener: EnlargeListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: EnlargeListener) {
        listeners.remove(listener)
    }

    /**
     * Notification happens only by falling out of a `when` branch; every `return` inside a branch
     * suppresses it.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            // MSG_NAVI_TYPE_COMMON_WINDOW_SHOW
            4617 -> {
                if (LogModule.ROUTE_GUIDE.isEnabled()) {
                    LogModule.ROUTE_GUIDE.e(if (msg.obj != null) "MSG_NAVI_TYPE_COMMON_WINDOW_SHOW bundle: ${msg.obj as? Bundle}" else "MSG_NAVI_TYPE_COMMON_WINDOW_SHOW bundle is null")
                }
                // `as?` turns a non-`Bundle` `obj` into null, which is rejected just like a
                // missing bundle.
                val bundle = msg.obj as? Bundle
                // A rejected message leaves `data` untouched, so the previous panel state remains.
                if (bundle == null || bundle.isEmpty()) {
                    return
                }
                // Clears the earlier panel's fields so they cannot leak into this one.
                data.reset()
                data.messageType = msg.what
                data.setCommonWindow(false, bundle)
                // By this point `data` has already been reset and retyped, so a null payload
                // leaves it changed but with no listener told.
                if (data.payload == null) return
            }

            // MSG_NAVI_TYPE_COMMON_WINDOW_UPDATE
            4618 -> {
                if (LogModule.ROUTE_GUIDE.isEnabled()) {
                    LogModule.ROUTE_GUIDE.e(if (msg.obj != null) "MSG_NAVI_TYPE_COMMON_WINDOW_UPDATE bundle: ${msg.obj as? Bundle}" else "MSG_NAVI_TYPE_COMMON_WINDOW_UPDATE bundle is null")
                }
                val bundle = msg.obj as? Bundle
                if (bundle == null || bundle.isEmpty()) {
                    return
                }
                // No `reset` here, unlike the show case above.
                data.messageType = msg.what
                data.setCommonWindow(false, bundle)
                if (data.payload == null) return
            }

            // MSG_NAVI_TYPE_COMMON_WINDOW_HIDE
            4619 -> {
                if (LogModule.ROUTE_GUIDE.isEnabled()) {
                    LogModule.ROUTE_GUIDE.e((msg.obj as? Bundle)?.let { "MSG_NAVI_TYPE_COMMON_WINDOW_HIDE bundle: $it" } ?: "MSG_NAVI_TYPE_COMMON_WINDOW_HIDE bundle is null")
                }
                // A null or empty bundle is accepted for hide, and `extras` then becomes null.
                val bundle = msg.obj as? Bundle
                data.messageType = msg.what
                data.extras = bundle
                // This branch does not assign `payload` directly, so whether the hide reaches
                // listeners depends on the payload `data` already holds.
                if (data.payload == null) return
            }

            // MSG_NAVI_DEST_STREET_VIEW_SHOW
            4179 -> {
                if (LogModule.ROUTE_GUIDE.isEnabled()) {
                    LogModule.ROUTE_GUIDE.e((msg.obj as? Bundle)?.let { "MSG_NAVI_DEST_STREET_VIEW_SHOW bundle: $it" } ?: "MSG_NAVI_DEST_STREET_VIEW_SHOW bundle is null")
                }
                val bundle =msg.obj as? Bundle
                if (bundle == null || bundle.isEmpty()) {
                    return
                }
                data.reset()
                data.messageType = msg.what
                data.setStreetView(false, bundle)
                if (data.payload == null) return
            }

            // MSG_NAVI_DEST_STREET_VIEW_UPDATE
            4180 -> {
                if (LogModule.ROUTE_GUIDE.isEnabled()) {
                    LogModule.ROUTE_GUIDE.e((msg.obj as? Bundle)?.let { "MSG_NAVI_DEST_STREET_VIEW_UPDATE bundle: $it" } ?: "MSG_NAVI_DEST_STREET_VIEW_UPDATE bundle is null")
                }
                val bundle =msg.obj as? Bundle
                if (bundle == null || bundle.isEmpty()) {
                    return
                }
                data.messageType = msg.what
                data.extras = bundle
                // Sets `extras` before `setStreetView`, which the street-view show branch does not
                // do.
                data.setStreetView(false, bundle)
                if (data.payload == null) return
            }

            // MSG_NAVI_DEST_STREET_VIEW_HIDE
            4181 -> {
                if (LogModule.ROUTE_GUIDE.isEnabled()) {
                    LogModule.ROUTE_GUIDE.e(if (msg.obj != null) "MSG_NAVI_DEST_STREET_VIEW_HIDE bundle: ${msg.obj as Bundle}" else "MSG_NAVI_DEST_STREET_VIEW_HIDE bundle is null")
                }
                // No payload check, so listeners are always notified, with `data` still holding
                // whatever payload the earlier message left.
                data.messageType = msg.what
            }

            // MSG_NAVI_RASTER_EXP_MAP_SHOW
            4101 ->{
                if (LogModule.ROUTE_GUIDE.isEnabled()) {
                    LogModule.ROUTE_GUIDE.e(if (msg.obj != null) "MSG_NAVI_RASTER_EXP_MAP_SHOW bundle: ${msg.obj as? Bundle}" else "MSG_NAVI_RASTER_EXP_MAP_SHOW bundle is null")
                }
                val bundle = msg.obj as? Bundle
                if (bundle == null || bundle.isEmpty()) {
                    return
                }
                data.reset()
                data.messageType = msg.what
                // `arg1` and `arg2` are passed to `setRasterMap` unchanged.
                data.setRasterMap(false, msg.arg1, msg.arg2, bundle)
                if (data.payload == null) return
            }

            // MSG_NAVI_RASTER_EXP_MAP_UPDATE
            4102 ->{
                if (LogModule.ROUTE_GUIDE.isEnabled()) {
                    LogModule.ROUTE_GUIDE.e(if (msg.obj != null) "MSG_NAVI_RASTER_EXP_MAP_UPDATE bundle: ${msg.obj as? Bundle}" else "MSG_NAVI_RASTER_EXP_MAP_UPDATE bundle is null")
                }
                val bundle = msg.obj as? Bundle
                if (bundle == null || bundle.isEmpty()) {
                    return
                }
                data.messageType = msg.what
                data.setRasterMap(false, msg.arg1, msg.arg2, bundle)
                if (data.payload == null) return
            }

            // MSG_NAVI_RASTER_EXP_MAP_HIDE
            4103 ->{
                if (LogModule.ROUTE_GUIDE.isEnabled()) {
                    LogModule.ROUTE_GUIDE.e((msg.obj as? Bundle)?.let { "MSG_NAVI_RASTER_EXP_MAP_HIDE bundle: $it" } ?: "MSG_NAVI_RASTER_EXP_MAP_HIDE bundle is null")
                }
                val bundle =msg.obj as? Bundle
                data.messageType = msg.what
                data.extras = bundle
                if (data.payload == null) return
            }

            else -> {
                // An unlisted type returns before `notifyListeners`, so `data` and listeners are
                // untouched.
                return
            }
        }
        notifyListeners(data)
    }

    /**
     * Lists exactly the nine types with branches in `handleMessage`; a type added there must also
     * be added here.
     */
    override fun getMessageTypes(): IntArray {
        return intArrayOf(
            4101,
            4102,
            4103,
            4617,
            4618,
            4619,
            4179,
            4180,
            4181
        )
    }

    /**
     * Removes every listener; later messages still update `data` but reach no one.
     */
    fun clearListeners() {
        listeners.clear()
    }
}

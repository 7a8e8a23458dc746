/*
 * Turns engine route-guide messages of one type into show or hide callbacks on registered toast
 * listeners. On a show, `dispatchMessage` asks `BNRouteGuider` to fill a `Bundle` for the toast id
 * carried in `arg2`, copies the fields into a new `EngineToastData` and hands it to every
 * listener. On a hide it only calls `onToastHide`. `getMessageTypes` reports the one type that
 * `dispatchMessage` acts on.
 */
package com.baidu.navisdk.impl.routeguide.enginetoast

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.routeguide.enginetoast.EngineToastService
import com.baidu.navisdk.api.routeguide.enginetoast.data.EngineToastData
import com.baidu.navisdk.api.routeguide.enginetoast.interfases.EngineToastListener
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import java.util.concurrent.CopyOnWriteArrayList

class ToastEventDispatcher: EngineToastService {

    /**
     * Copy-on-write list, so `forEach` walks a snapshot and a listener that removes itself during
     * a callback does not disturb the current pass.
     */
    private val listeners = CopyOnWriteArrayList<EngineToastListener>()
    override fun addListener(listener: EngineToastListener) {
        // Duplicates are skipped, so each listener is notified once per message.
        if (!listeners.contains(listener)){
            listeners.add(listener)
        }
    }

    /**
     * Any `what` other than the one listed in `getMessageTypes` matches no branch and is dropped
     * silently.
     */
    fun dispatchMessage(msg: Message){
        when(msg.what){
            // engine toast message
            4419 ->{
                // arg1 == 0 shows the toast, any other value hides it
                if(msg.arg1 == 0){
                    val toastId = msg.arg2
                    // The guider fills this empty `Bundle` in place. Keys it leaves unset read
                    // back as null strings and 0 ints.
                    val data = Bundle()
                    // 11 selects the engine toast info
                    BNRouteGuider.getInstance().getRouteInfoInUniform(11, toastId, data)
                    // A fresh object per show, so a listener that keeps a reference is not changed
                    // by a later toast.
                    val toastData = EngineToastData()
                    toastData.id = toastId
                    toastData.title = data.getString("title")
                    toastData.subText = data.getString("subText")
                    toastData.voice = data.getString("voice")
                    toastData.displayDuration = data.getInt("displayDuation")
                    toastData.iconType = data.getInt("iconType")
                    toastData.level = data.getInt("level")
                    toastData.enBaseMapType = data.getInt("enBaseMapType")
                    listeners.forEach {
                        it.onToastShow(toastData)
                    }
                }else{
                    // A hide carries no toast id, so listeners cannot tell which toast ended.
                    listeners.forEach {
                        it.onToastHide()
                    }
                }
            }
        }
    }

    override fun removeListener(listener:EngineToastListener){
        listeners.remove(listener)
    }

    /**
     * Must list exactly the cases `dispatchMessage` handles.
     */
    fun getMessageTypes() : IntArray {
        return intArrayOf(4419)
    }

    /**
     * After this no listener is notified until `addListener` is called again.
     */
    fun clear() {
        listeners.clear()
    }
}

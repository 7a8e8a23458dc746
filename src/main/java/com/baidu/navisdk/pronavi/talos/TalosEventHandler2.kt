package com.baidu.navisdk.pronavi.talos

import com.baidu.navisdk.framework.ActivityBizContext
import com.baidu.talos.playground.container.BMTalosRootContainer

/**
 * The listener of a Talos page shown on the guidance page: it takes the page's events while the
 * page shows (between resume and pause) and keeps the last one, until it is released. Made per
 * page by its builder, with the page's tag (uid, scene or business) and context.
 */
class TalosEventHandler2 private constructor(
    val tag: String,
    val context: ActivityBizContext?,
    /** The page part that hosts the Talos page (sends events to it). */
    val eventHandler: TalosEventHandler?
) : BMTalosRootContainer.OnEventListener {

    private var active = true
    private var released = false

    /** The last event taken: its name and data. */
    var lastEvent: Pair<String, Map<String, Any>?>? = null
        private set

    override fun onEvent(name: String, data: Map<String, Any>?) {
        if (active && !released) {
            lastEvent = name to data
        }
    }

    fun isActive(): Boolean = active && !released

    fun resume() {
        active = true
    }

    fun onShow() = resume()

    fun pause() {
        active = false
    }

    fun onHide() = pause()

    /** Takes no event any more. */
    fun release() {
        released = true
        lastEvent = null
    }

    fun destroy() = release()

    class TalosEventListenerBuilder {
        private var tag = ""
        private var context: ActivityBizContext? = null
        private var eventHandler: TalosEventHandler? = null

        fun setTag(tag: String?) = apply { this.tag = tag ?: "" }

        fun setUid(uid: String?) = setTag(uid)

        fun setScene(scene: String?) = setTag(scene)

        fun setBusiness(business: String?) = setTag(business)

        fun setContext(context: ActivityBizContext?) = apply { this.context = context }

        fun setUiContext(context: ActivityBizContext?) = setContext(context)

        fun setEventHandler(handler: TalosEventHandler?) = apply { eventHandler = handler }

        fun setHandler(handler: TalosEventHandler?) = setEventHandler(handler)

        fun build(): TalosEventHandler2 = TalosEventHandler2(tag, context, eventHandler)
    }
}

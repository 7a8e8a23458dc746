package com.baidu.navisdk.asr

import com.baidu.navisdk.asr.i.AsrCallback
import com.baidu.navisdk.framework.interfaces.asr.AsrResponse
import com.baidu.navisdk.model.asr.AsrResult
import com.baidu.navisdk.ui.routeguide.asr.AsrManager

/**
 * A voice instruction: registered with the AsrManager under its id (execute), it turns a
 * recognition result for that id into the answer spoken and shown.
 */
abstract class AsrComponent {

    val options: AsrOptions

    /** The instruction id it was registered under; null before execute. */
    var id: String? = null
        private set

    var priority: Int = 0
        private set

    constructor() : this(AsrOptions.createDefault())

    constructor(options: AsrOptions) {
        this.options = options
    }

    /** The answer to [result]; null when the answer comes later. */
    abstract fun handleResult(result: AsrResult?): AsrResponse?

    /** Registers the instruction under [id]; of two with one id, the higher [priority] stays. */
    fun execute(id: String, priority: Int) {
        this.id = id
        this.priority = priority
        AsrManager.getInstance().register(id, this)
    }

    companion object {
        /** The action of a result has run: the assistant goes on after [delay] ms. */
        @JvmStatic
        fun syncAction(callback: AsrCallback?, delay: Long) {
            callback?.onActionSync(delay)
        }

        /** The action of a result was given up. */
        @JvmStatic
        fun cancelAction(callback: AsrCallback?, delay: Long) {
            callback?.onActionCancel(delay)
        }
    }
}

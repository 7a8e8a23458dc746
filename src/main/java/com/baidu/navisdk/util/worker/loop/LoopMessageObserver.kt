/*
 * Gives a message handler a name that its toString shows.
 */
package com.baidu.navisdk.util.worker.loop

/**
 * A named [MsgHandler].
 */
abstract class LoopMessageObserver(val name: String) : MsgHandler() {
    override fun toString(): String = "LoopMessageObserver($name)"
}

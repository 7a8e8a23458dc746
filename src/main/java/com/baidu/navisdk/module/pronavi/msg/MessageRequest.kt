package com.baidu.navisdk.module.pronavi.msg

import android.os.Message

/**
 * A message being built for a MessageDispatcher: its what, args and object; the receiver it is
 * meant for goes in its data as "target".
 */
class MessageRequest(private val dispatcher: MessageDispatcher, private val target: String) {
    private var what = 0
    private var arg1 = 0
    private var arg2 = 0
    private var obj: Any? = null

    fun what(what: Int) = apply { this.what = what }

    fun setWhat(what: Int) = what(what)

    fun arg1(arg1: Int) = apply { this.arg1 = arg1 }

    fun arg2(arg2: Int) = apply { this.arg2 = arg2 }

    fun obj(obj: Any?) = apply { this.obj = obj }

    fun setData(obj: Any?) = obj(obj)

    fun send() {
        val msg = Message.obtain()
        msg.what = what
        msg.arg1 = arg1
        msg.arg2 = arg2
        msg.obj = obj
        msg.data.putString("target", target)
        dispatcher.dispatch(msg)
    }
}

/*
 * Top-level helpers exposed to Java as ViewUtils: one renders a Message's what, arg1, arg2 and
 * non-null obj as text, the other detaches a view from its parent.
 */
@file:JvmName("ViewUtils")

package com.baidu.navisdk.util.common

import android.os.Message
import android.view.View
import android.view.ViewGroup

/**
 * 返回消息的描述
 */
fun Message.describeMessage(): String {
    val sb = StringBuilder()
    sb.append(" what=").append(what)
    sb.append(" arg1=").append(arg1)
    sb.append(" arg2=").append(arg2)
    if (obj != null) {
        sb.append(" obj=").append(obj)
    }
    sb.append(" }")
    return sb.toString()
}

/**
 * 从父类移除
 */
fun removeFromParent(view: View?) {
    val parent = view?.parent
    if (view != null && parent is ViewGroup) {
        parent.removeView(view)
    }
}

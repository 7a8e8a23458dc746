/*
 * Wraps execute so a subclass's doJump result is used, and a DefaultJumperAction is returned
 * whenever doJump gives null.
 */
package com.baidu.navisdk.jumper.impl

import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.jumper.i.ActionHandler
import com.baidu.navisdk.jumper.i.CommandProvider

/**
 * 拓展可点击实现，添加默认响应效果
 *
 */
abstract class BaseJumperHandler<T> : CommandProvider<T> {

    final override fun execute(value: T, api: ApiRequest): ActionHandler {
        return doJump(value, api) ?: DefaultJumperAction()
    }

    /**
     * Return null here to get the default unsupported-command reply.
     */
    protected abstract fun doJump(value: T, api: ApiRequest): ActionHandler?
}

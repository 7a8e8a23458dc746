package com.baidu.navisdk.jumper.i

import com.baidu.navisdk.apicenter.ApiRequest

/**
 * Finds the action that carries out a command for the given value.
 */
interface CommandProvider<T> {
    fun execute(value: T, api: ApiRequest): ActionHandler
}

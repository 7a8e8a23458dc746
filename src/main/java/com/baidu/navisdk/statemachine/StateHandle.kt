package com.baidu.navisdk.statemachine

/**
 * What a state machine can go back to.
 */
interface StateHandle {
    fun getStateName(): String
}

package com.baidu.navisdk.statemachine

import android.os.Message

/**
 * A state of a [StateMachine]. Messages reach the current state first and go on to its parent
 * while the state returns false from [handleMessage].
 */
abstract class State : StateHandle {

    /** The parent that a state machine registered this state under, if any. */
    var parent: State? = null
        internal set

    override fun getStateName(): String = javaClass.simpleName

    val name: String
        get() = getStateName()

    open fun enter(from: State?, transition: TransitionInfo?) {}

    open fun exit(to: State?, transition: TransitionInfo?) {}

    open fun handleMessage(msg: Message?): Boolean = false

    override fun toString(): String = name
}

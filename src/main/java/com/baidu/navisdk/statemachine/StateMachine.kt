package com.baidu.navisdk.statemachine

import android.os.Handler
import android.os.Looper
import android.os.Message

/**
 * A state machine on a looper. States are registered, optionally under a parent. Going to a
 * state pushes it on a stack; going back pops down to the given state (or the one before).
 * Messages go to the current state on the looper's thread and bubble to its parents.
 */
class StateMachine(val name: String, looper: Looper) {

    /** Told of each change of state. */
    interface TransitionListener {
        fun onTransition(from: State?, to: State?, transition: TransitionInfo)
    }

    private val states = LinkedHashMap<String, State>()
    private val stack = ArrayList<State>()
    private val listeners = ArrayList<TransitionListener>()
    private var started = false

    private val handler = object : Handler(looper) {
        override fun handleMessage(msg: Message) {
            var state = getCurrentState()
            while (state != null && !state.handleMessage(msg)) {
                state = state.parent
            }
        }
    }

    fun registerState(state: State, parent: State? = null) {
        state.parent = parent
        states[state.name] = state
    }

    fun addTransitionListener(listener: TransitionListener) {
        listeners.add(listener)
    }

    fun removeTransitionListener(listener: TransitionListener) {
        listeners.remove(listener)
    }

    fun start() {
        started = true
    }

    fun quit() {
        started = false
        handler.removeCallbacksAndMessages(null)
        stack.clear()
    }

    fun getCurrentState(): State? = stack.lastOrNull()

    /** The registered state of the same name, or null. */
    fun resolveState(state: State?): State? = state?.let { states[it.name] }

    fun sendMessage(what: Int, arg1: Int, arg2: Int, obj: Any?) {
        if (!started) return
        handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj))
    }

    fun transitionTo(state: State?) {
        val target = resolveState(state) ?: return
        val current = getCurrentState()
        if (current === target) return
        val info = TransitionInfo(current, target, false)
        current?.exit(target, info)
        stack.remove(target)
        stack.add(target)
        target.enter(current, info)
        listeners.toList().forEach { it.onTransition(current, target, info) }
    }

    /** Pops back to the given state, or to the previous one when it is null. */
    fun transitionBack(handle: StateHandle?) {
        val current = getCurrentState() ?: return
        val index = if (handle == null) stack.size - 2 else stack.indexOfLast { it.name == handle.getStateName() }
        if (index < 0 || index >= stack.size - 1) {
            if (handle is State) transitionTo(handle)
            return
        }
        val target = stack[index]
        val info = TransitionInfo(current, target, true)
        current.exit(target, info)
        while (stack.size > index + 1) stack.removeAt(stack.size - 1)
        target.enter(current, info)
        listeners.toList().forEach { it.onTransition(current, target, info) }
    }
}

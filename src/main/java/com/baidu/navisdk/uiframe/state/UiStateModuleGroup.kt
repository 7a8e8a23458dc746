/*
 * Passes state-machine changes and animator requests down a tree of groups. onStateEnter and
 * onStateExit run this group's own hook first. They then recurse, in insertion order, into each
 * entry of modules that is itself a state group; plain modules are skipped. The animator getters
 * walk the same tree and merge everything into one list.
 */
package com.baidu.navisdk.uiframe.state

import android.animation.Animator
import android.view.View
import com.baidu.navisdk.statemachine.State
import com.baidu.navisdk.statemachine.TransitionInfo
import com.baidu.navisdk.uiframe.UiModuleGroup

/**
 * A group of a state frame: told when the page's state machine enters or leaves a state, and
 * asked for the animators of that change. Nested state groups are told in turn.
 */
abstract class UiStateModuleGroup(context: UiStateContext, view: View? = null) :
    UiModuleGroup<UiStateContext>(context, view) {

    /**
     * Hooks for subclasses. The defaults do nothing, so a group without parts of its own only
     * relays the change to its nested groups.
     */
    protected open fun onEnter(state: State?, dest: State, cur: State, transition: TransitionInfo?) {}

    protected open fun onExit(state: State?, dest: State, cur: State, transition: TransitionInfo?) {}

    protected open fun buildEnterAnimators(state: State?, dest: State, cur: State, duration: Long, transition: TransitionInfo?): MutableList<Animator>? = null

    protected open fun buildExitAnimators(state: State?, dest: State, cur: State, duration: Long, transition: TransitionInfo?): MutableList<Animator>? = null

    fun onStateEnter(state: State?, dest: State, cur: State, transition: TransitionInfo?) {
        onEnter(state, dest, cur, transition)
        modules.values.forEach { if (it is UiStateModuleGroup) it.onStateEnter(state, dest, cur, transition) }
    }

    /**
     * Exit keeps the enter order: this group's onExit runs before the nested groups' hooks, not
     * after them.
     */
    fun onStateExit(state: State?, dest: State, cur: State, transition: TransitionInfo?) {
        onExit(state, dest, cur, transition)
        modules.values.forEach { if (it is UiStateModuleGroup) it.onStateExit(state, dest, cur, transition) }
    }

    fun getEnterAnimators(state: State?, dest: State, cur: State, duration: Long, transition: TransitionInfo?): MutableList<Animator>? =
        collect(buildEnterAnimators(state, dest, cur, duration, transition)) { it.getEnterAnimators(state, dest, cur, duration, transition) }

    fun getExitAnimators(state: State?, dest: State, cur: State, duration: Long, transition: TransitionInfo?): MutableList<Animator>? =
        collect(buildExitAnimators(state, dest, cur, duration, transition)) { it.getExitAnimators(state, dest, cur, duration, transition) }

    /**
     * Children's animators are appended to own itself when it is non-null, not to a copy. A new
     * list is made only when own is null and some child returns one. Example: own null, children
     * give [a], null, [b, c] gives [a, b, c]; own [x] gives [x, a, b, c]; nothing from any of them
     * gives null.
     */
    private fun collect(own: MutableList<Animator>?, child: (UiStateModuleGroup) -> MutableList<Animator>?): MutableList<Animator>? {
        var result = own
        modules.values.forEach {
            if (it is UiStateModuleGroup) {
                child(it)?.let { list -> (result ?: mutableListOf<Animator>().also { result = it }).addAll(list) }
            }
        }
        return result
    }
}

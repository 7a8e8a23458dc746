package com.baidu.navisdk.framework.lifecycle

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * A named MediatorLiveData<Boolean> that is true while every named condition holds.
 * LiveData conditions count once they have emitted; StateSource conditions are asked on each recompute.
 */
class NamedMediatorLiveData(val name: String) : MediatorLiveData<Boolean>() {

    /** A condition whose state is read on demand. */
    fun interface StateSource {
        fun getState(): Boolean
    }

    private val states = LinkedHashMap<String, Boolean>()
    private val stateSources = LinkedHashMap<String, StateSource>()
    private val liveSources = LinkedHashMap<String, LiveData<*>>()

    /** Adds a condition from [source], mapped to a state by [condition]. */
    fun <T> addCondition(tag: String, source: LiveData<T>, condition: (T) -> Boolean) {
        removeNamed(tag)
        liveSources[tag] = source
        addSource(source) { states[tag] = condition(it); recompute() }
    }

    /**
     * Adds a condition from [source] that holds [initial] until the source first emits; a null
     * state counts as false.
     */
    fun <T> addCondition(tag: String, source: LiveData<T>, initial: Boolean, condition: (T) -> Boolean?) {
        removeNamed(tag)
        states[tag] = initial
        liveSources[tag] = source
        addSource(source) { states[tag] = condition(it) == true; recompute() }
        recompute()
    }

    fun <T> addSourceCondition(tag: String, source: LiveData<T>, initial: Boolean, condition: (T) -> Boolean?) =
        addCondition(tag, source, initial, condition)

    fun <T> addNamedSource(tag: String, source: LiveData<T>, initial: Boolean, condition: (T) -> Boolean?) =
        addCondition(tag, source, initial, condition)

    fun <T> addNamedSource(tag: String, source: LiveData<T>, condition: (T) -> Boolean) = addCondition(tag, source, condition)

    fun <I> addMappedSource(tag: String, source: LiveData<I>, initial: Boolean, func: Function<I, Boolean>) =
        addCondition(tag, source, initial) { func.apply(it) }

    /** Adds a condition that is asked on each recompute. */
    fun addValueCondition(tag: String, source: StateSource) = addLifecycleSource(tag, source)

    /** Adds a condition read straight from [source]. */
    fun <T> addSource(tag: String, source: LiveData<T>, initial: Boolean, condition: (T) -> Boolean?) =
        addCondition(tag, source, initial, condition)

    fun addSource(tag: String, source: LiveData<Boolean>) {
        addCondition(tag, source) { it == true }
    }

    /** Adds a condition from [source] mapped by [func]. */
    fun <I> addMappedSource(tag: String, source: LiveData<I>, func: Function<I, Boolean>) {
        addCondition(tag, source) { func.apply(it) }
    }

    /** Adds a condition that is asked on each recompute. */
    fun addLifecycleSource(tag: String, source: StateSource) {
        removeNamed(tag)
        stateSources[tag] = source
        recompute()
    }

    /** Sets the value to whether all known conditions hold. */
    fun recompute() {
        val result = states.values.all { it } && stateSources.values.all { it.getState() }
        if (value != result) value = result
    }

    /** Removes every condition. */
    fun clear() {
        liveSources.values.forEach { removeSource(it) }
        liveSources.clear()
        states.clear()
        stateSources.clear()
    }

    private fun removeNamed(tag: String) {
        liveSources.remove(tag)?.let { removeSource(it) }
        states.remove(tag)
        stateSources.remove(tag)
    }

    override fun toString(): String = "NamedMediatorLiveData{$name, $states, ${stateSources.keys}}"
}

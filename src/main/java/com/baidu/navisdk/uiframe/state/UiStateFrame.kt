/*
 * Owns a StateMachine created with the main looper and keeps every state added through it in two
 * lookup maps, by name and by class. onCreate starts the machine and then publishes it to
 * UiStateContext as the StateMachineApi handler; onDestroy withdraws the handler, quits the
 * machine and empties both maps. The machine calls back into dispatchEnter or dispatchExit and
 * collectEnterAnimators or collectExitAnimators. Each of these runs the frame's own hook first,
 * then the main group, then every sub group that is a UiStateModuleGroup.
 */
package com.baidu.navisdk.uiframe.state

import android.animation.Animator
import android.os.Looper
import android.util.Pair
import android.view.View
import com.baidu.navisdk.apicenter.ApiHandler
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.statemachine.State
import com.baidu.navisdk.statemachine.StateHandle
import com.baidu.navisdk.statemachine.StateMachine
import com.baidu.navisdk.statemachine.TransitionInfo
import com.baidu.navisdk.uiframe.ModularUiFrame

abstract class UiStateFrame(name: String, context: UiStateContext, vGroup: View?, vararg pairs : Pair<String, View>) : ModularUiFrame(name, context, vGroup, *pairs){

    companion object {

        // Request types: 1 = current state, 2 = resolve the given state, 3 = send a message to the state machine
        private fun handleApi(frame: UiStateFrame, api: ApiRequest) : ApiResult?{
            // An unknown type falls through to the null at the end.
            when (api.getType()) {
                1->{
                    return ApiResult.create().withResult(frame.stateMachine.getCurrentState())
                }
                2->{
                    // The `as State?` cast throws if paramA holds something that is not a State; a
                    // missing paramA passes as null.
                    return ApiResult.create().withResult(frame.stateMachine.resolveState(api.get("paramA") as State?))
                }
                3->{
                    // paramB and paramC are read as Number, so any boxed numeric type is accepted
                    // before toInt. run { null } discards sendMessage's result, so this type
                    // always answers null.
                    return frame.stateMachine.sendMessage(api.getInt("paramA", -1), (api.get("paramB", -1) as Number).toInt(), (api.get("paramC", -1) as Number).toInt(), api.get<Any?>("paramD", null)).run { null }
                }
            }
            return null
        }
    }

    /**
     * A second state with the same name replaces the earlier entry here, although registerState
     * has been called for both.
     */
    protected val stateByName = LinkedHashMap<String, State>()

    /**
     * Keyed by runtime class, so with two instances of one class, findState-style lookups by class
     * see only the last one added.
     */
    protected val stateByClass = LinkedHashMap<Class<out State>, State>()

    protected val stateMachine = StateMachine(name, Looper.getMainLooper())

    /**
     * The lambda captures this frame so the static handleApi can reach its stateMachine.
     */
    private val apiHandler = ApiHandler {
        handleApi(this, it)
    }

    /**
     * Searches stateByName only. The cast is unchecked, so a wrong T surfaces at the caller.
     */
    fun <T: State> findState(stateTag : String) : T?{
        return stateByName.get(stateTag)?.run {
            this as T
        }
    }

    fun pushState(state: State?){
        stateMachine.transitionTo(state)
    }

    fun popState(state: State?){
        // A non-null state that is not a StateHandle throws ClassCastException here.
        stateMachine.transitionBack(state as StateHandle?)
    }

    /**
     * The receiver is handed to registerState together with the new state. Because init also has a
     * State receiver, an addState call inside it nests: addState(a) { addState(b) } registers b
     * with a.
     */
    fun State.addState(state : State, init:(State.()->Unit) = {}){
        stateByName.put(state.name, state)
        stateByClass.put(state.javaClass, state)
        stateMachine.registerState(state, this)
        init(state)
    }

    /**
     * Called without a State receiver, so this resolves to the member addState and registers the
     * state with no receiver passed.
     */
    fun installState(state: State) = addState(state)

    fun addState(state : State, init:(State.()->Unit)={}){
        stateByName.put(state.name, state)
        stateByClass.put(state.javaClass, state)
        stateMachine.registerState(state)
        init(state)
    }

    protected fun onEnter(state: State?, dest: State, cur: State, transition: TransitionInfo?){

    }

    /**
     * Returns null, so collectEnterAnimators starts from null unless this is replaced.
     */
    protected fun buildEnterAnimators(state: State?, dest: State, cur: State, duration: Long, transition: TransitionInfo?): MutableList<Animator>?{
        return null
    }

    protected fun onExit(state: State?, dest: State, cur: State, transition: TransitionInfo?){

    }

    protected fun buildExitAnimators(state: State?, dest: State, cur: State, duration: Long, transition: TransitionInfo?): MutableList<Animator>?{
        return null
    }

    /**
     * Sub groups are visited in getSubGroups iteration order.
     */
    open fun dispatchEnter(state: State?, dest: State, cur: State, transition: TransitionInfo?){
        onEnter(state, dest, cur, transition)
        val uiModuleGroup = getMainGroup()
        if (uiModuleGroup is UiStateModuleGroup){
            uiModuleGroup.onStateEnter(state, dest, cur, transition)
        }
        getSubGroups().forEach {
            val group = it.value
            if(group is UiStateModuleGroup){
                group.onStateEnter(state, dest, cur, transition)
            }
        }
    }

    open fun dispatchExit(state: State?, dest: State, cur: State, transition: TransitionInfo?){
        onExit(state, dest, cur, transition)
        val uiModuleGroup = getMainGroup()
        if (uiModuleGroup is UiStateModuleGroup){
            uiModuleGroup.onStateExit(state, dest, cur, transition)
        }
        getSubGroups().forEach {
            val group = it.value
            if(group is UiStateModuleGroup){
                group.onStateExit(state, dest, cur, transition)
            }
        }
    }

    /**
     * The result is null only when every source returns null; an empty list from any source yields
     * an empty non-null list. Example: the frame gives null, the main group gives 2 animators, and
     * two sub groups give 1 and 3, so the result is 6 animators: the main group's first, then the
     * sub groups'.
     */
    open fun collectEnterAnimators(state: State?, dest: State, cur: State, duration: Long, transition: TransitionInfo?): MutableList<Animator>?{
        var animators = buildEnterAnimators(state, dest, cur, duration, transition)
        var groupAnimators : MutableList<Animator>? = null
        val uiModuleGroup = getMainGroup()
        if (uiModuleGroup is UiStateModuleGroup){
            groupAnimators = uiModuleGroup.getEnterAnimators(state, dest, cur, duration, transition)
        }
        var groupChildrenAnimators : MutableList<Animator>? = null
        getSubGroups().forEach {
            val group = it.value
            if(group is UiStateModuleGroup){
                group.getEnterAnimators(
                    state,
                    dest,
                    cur,
                    duration,
                    transition
                )?.let {
                    if (groupChildrenAnimators == null){
                        groupChildrenAnimators = mutableListOf()
                    }
                    // `!!` is needed because a var captured in a lambda cannot be smart-cast.
                    groupChildrenAnimators!!.addAll(it)
                }
            }
        }
        groupAnimators?.let {
            if (animators == null){
                animators = mutableListOf()
            }
            // A non-null list from buildEnterAnimators is appended to in place, so it must be
            // mutable.
            animators?.addAll(it)
        }
        groupChildrenAnimators?.let {
            if (animators == null){
                animators = mutableListOf()
            }
            animators?.addAll(it)
        }
        return animators
    }

    /**
     * Same merge as collectEnterAnimators, using the exit builders.
     */
    open fun collectExitAnimators(state: State?, dest: State, cur: State, duration: Long, transition: TransitionInfo?): MutableList<Animator>?{
        var animators = buildExitAnimators(state, dest, cur, duration, transition)
        var groupAnimators : MutableList<Animator>? = null
        val uiModuleGroup = getMainGroup()
        if (uiModuleGroup is UiStateModuleGroup){
            groupAnimators = uiModuleGroup.getExitAnimators(state, dest, cur, duration, transition)
        }
        var groupChildrenAnimators : MutableList<Animator>? = null
        getSubGroups().forEach {
            val group = it.value
            if(group is UiStateModuleGroup){
                group.getExitAnimators(state, dest, cur, duration, transition)?.let {
                    if (groupChildrenAnimators == null){
                        groupChildrenAnimators =  mutableListOf()
                    }
                    groupChildrenAnimators!!.addAll(it)
                }
            }
        }
        groupAnimators?.let {
            if (animators == null){
                animators = mutableListOf()
            }
            animators?.addAll(it)
        }
        groupChildrenAnimators?.let {
            if (animators == null){
                animators = mutableListOf()
            }
            animators?.addAll(it)
        }
        return animators
    }

    override fun onCreate() {
        super.onCreate()
        // The machine is started before the api is registered, so no request reaches it unstarted.
        stateMachine.start()
        uiContext.registerApi("StateMachineApi", apiHandler)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The api is withdrawn before quit, so no request arrives at a quit machine. Clearing the
        // maps afterwards makes findState return null.
        uiContext.unregisterApi("StateMachineApi")
        stateMachine.quit()
        stateByName.clear()
        stateByClass.clear()
    }
}

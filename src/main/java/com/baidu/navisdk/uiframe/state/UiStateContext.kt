/*
 * Lets UI code drive a frame's state machine without a reference to it, by sending requests named
 * StateMachineApi through the api center: type 1 reads the current state, type 2 resolves a given
 * state and type 3 posts a command. These requests reach UiStateFrame's handler, which is
 * registered only between that frame's onCreate and onDestroy.
 */
package com.baidu.navisdk.uiframe.state

import android.app.Activity
import com.baidu.navisdk.context.BaseContext
import com.baidu.navisdk.framework.DataCenterLiteBizContext
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.statemachine.State

abstract class UiStateContext(activity: Activity, bizName : String, dataCenter: DataCenter, inherit: BaseContext? = null)
    :DataCenterLiteBizContext(activity, bizName, dataCenter, inherit){

    /**
     * Reads the value stored under resultA and gives null when call returns null. The cast to T is
     * unchecked, so a wrong T fails only where the caller uses the value.
     */
    open fun <T: State> getCurrentState2() : T? {
        val apiResult = getApiCenter().newRequest("StateMachineApi").setType(1).call()
        return apiResult?.get<Any?>("resultA", null) as T?
    }

    /**
     * Type 2 passes the state as paramA, and the frame answers with stateMachine.resolveState of
     * that state.
     */
    open fun <T: State> requestState(state: State): T? {
        val apiResult = getApiCenter().newRequest("StateMachineApi").setType(2).setParamA(state).call()
        return apiResult?.get<Any?>("resultA", null) as T?
    }

    /**
     * The api result is dropped; for type 3 the frame's handler returns null anyway.
     */
    fun sendCommand(cmd: Int, arg1: Int, arg2: Int, arg: Any?){
        getApiCenter().newRequest("StateMachineApi").setType(3).setParamA(cmd).setParamB(arg1).setParamC(arg2).setParamD(arg).call()
    }

    fun sendCommandWithArg(cmd: Int, arg: Any?){
        // Uses -1 for both ints, the same defaults handleApi reads when paramB or paramC is
        // absent.
        sendCommand(cmd, -1, -1, arg)
    }

    fun sendCommandId(cmd: Int){
        sendCommandWithArg(cmd, null)
    }
}

/*
 * Forwards commands and queries to the RGIndoorParkService through the api center of a
 * DataCenterBizContext, building each call from a service name, an action code and optional
 * parameters. Every call path checks the context for null before sending: with no context nothing
 * is sent, commands simply return, and queries fall back to false or null. Commands differ only in
 * action code and attached values; queries read their answer from the resultA key of the returned
 * ApiResult. The private MODE and STATE constants are the arguments for the two parametrised
 * queries, and the getters at the end expose them.
 */
package com.baidu.navisdk.pronavi.logic.service.indoorpark

import androidx.lifecycle.LiveData
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.framework.DataCenterBizContext
import com.baidu.navisdk.pronavi.data.model.indoorpark.IndoorParkModel

object IndoorParkMessenger {

    /**
     * Argument values sent as param1: STATE constants go to the state query (action 1048583), MODE
     * constants to the mode query (1048610); MODE_TWO and STATE_TWO share 2 but reach different
     * actions.
     */
    private const val STATE_FOUR = 4

    private const val STATE_FIVE = 5

    private const val STATE_ONE = 1

    private const val MODE_TWO = 2

    private const val STATE_TWO = 2

    private const val MODE_ONE = 1

    private const val STATE_THREE = 3

    private const val MODE_THREE = 3

    /**
     * Private; activateIndoorPark sends true and sendClearFlag sends false, both on action
     * 1048608.
     */
    @JvmStatic
    private fun sendEnabledFlag(dcContext: DataCenterBizContext?, flag: Boolean) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048608)
                .param1(flag)
                .call()
        }
    }

    @JvmStatic
    fun sendModel(dcContext: DataCenterBizContext?, rgIndoorParkModel: IndoorParkModel) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048585)
                .param1(rgIndoorParkModel)
                .call()
        }
    }

    @JvmStatic
    fun sendHideSignal(dcContext: DataCenterBizContext?) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048593)
                .call()
        }
    }

    @JvmStatic
    fun sendShowSignal(dcContext: DataCenterBizContext?) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048594)
                .call()
        }
    }

    @JvmStatic
    fun sendUpdateSignal(dcContext: DataCenterBizContext?) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048609)
                .call()
        }
    }

    /**
     * Goes through sendBooleanFlag, so it sends action 1048595, while activateIndoorPark sends
     * 1048608; both pass true.
     */
    @JvmStatic
    fun enableIndoorPark(dcContext: DataCenterBizContext?) {
        sendBooleanFlag(dcContext, true)
    }

    @JvmStatic
    fun activateIndoorPark(dcContext: DataCenterBizContext?) {
        sendEnabledFlag(dcContext, true)
    }

    @JvmStatic
    fun sendClearFlag(dcContext: DataCenterBizContext?) {
        sendEnabledFlag(dcContext, false)
    }

    /**
     * Start and stop are separate parameterless actions, 1048612 and 1048613.
     */
    @JvmStatic
    fun sendStartSignal(dcContext: DataCenterBizContext?) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048612)
                .call()
        }
    }

    @JvmStatic
    fun sendStopSignal(dcContext: DataCenterBizContext?) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048613)
                .call()
        }
    }

    /**
     * sendDismiss and sendCloseSignal are likewise parameterless, on actions 1048598 and 1048599.
     */
    @JvmStatic
    fun sendDismiss(dcContext: DataCenterBizContext?) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048598)
                .call()
        }
    }

    @JvmStatic
    fun sendCloseSignal(dcContext: DataCenterBizContext?) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048599)
                .call()
        }
    }

    /**
     * sendTextValue and sendIntValue each pass one value as param1 on separate actions, 1048601
     * for the String, which may be null, and 1048600 for the Int.
     */
    @JvmStatic
    fun sendTextValue(dcContext: DataCenterBizContext?, value: String?) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048601)
                .param1(value)
                .call()
        }
    }

    @JvmStatic
    fun sendIntValue(dcContext: DataCenterBizContext?, value: Int) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048600)
                .param1(value)
                .call()
        }
    }

    /**
     * The first four values go out as param1 to param4, while the Int is attached under the named
     * key resultE.
     */
    @JvmStatic
    fun sendLocationResult(dcContext: DataCenterBizContext?, param1: String?, param2: String?, param3: Double, param4: Double, param5: Int) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048578)
                .param1(param1)
                .param2(param2)
                .param3(param3)
                .param4(param4)
                .param("resultE", param5)
                .call()
        }
    }

    /**
     * Private, and its only caller is enableIndoorPark, so the flag it sends is always true.
     */
    @JvmStatic
    private fun sendBooleanFlag(dcContext: DataCenterBizContext?, flag: Boolean) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048595)
                .param1(flag)
                .call()
        }
    }

    /**
     * Sends the mode query with MODE_ONE and discards the reply, as requestModeThree does with
     * MODE_THREE.
     */
    @JvmStatic
    fun requestModeOne(dcContext: DataCenterBizContext?) {
        queryWithArg(dcContext, MODE_ONE)
    }

    /**
     * Same query with MODE_TWO, reduced to resultA; a null context or reply gives false.
     */
    @JvmStatic
    fun queryModeTwo(dcContext: DataCenterBizContext?): Boolean {
        val result = queryWithArg(dcContext, MODE_TWO)
        return result?.getBoolean("resultA") ?: false
    }

    @JvmStatic
    fun requestModeThree(dcContext: DataCenterBizContext?) {
        queryWithArg(dcContext, MODE_THREE)
    }

    @JvmStatic
    fun sendRefreshSignal(dcContext: DataCenterBizContext?) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048581)
                .call()
        }
    }

    @JvmStatic
    fun sendCancelSignal(dcContext: DataCenterBizContext?) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048580)
                .call()
        }
    }

    /**
     * The cast yields null when the context is null or the lookup returns null; a value of another
     * type throws ClassCastException, and the Boolean element type is not checked.
     */
    @JvmStatic
    fun getStatusLiveData(dcContext: DataCenterBizContext?): LiveData<Boolean>? {
        val result = dcContext?.let {
            it.apiCenter().service("RGIndoorParkService")
                .action(1048584)
                .call()
        }
        return result?.get("resultA") as LiveData<Boolean>?
    }

    @JvmStatic
    fun setParkingFlag(dcContext: DataCenterBizContext?, flag: Boolean) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048597)
                .param1(flag)
                .call()
        }
    }

    /**
     * Action 1048576 carries no parameters; resultA is the answer, with false for a null context
     * or reply.
     */
    @JvmStatic
    fun isMainActive(dcContext: DataCenterBizContext?): Boolean {
        val result = dcContext?.let {
            it.apiCenter().service("RGIndoorParkService")
                .action(1048576)
                .call()
        }
        return result?.getBoolean("resultA") ?: false
    }

    /**
     * Each isState check sends the shared state query with its own constant, e.g. isStateThree
     * sends 3.
     */
    @JvmStatic
    fun isStateOne(dcContext: DataCenterBizContext?): Boolean = queryBooleanWithArg(dcContext, STATE_ONE)

    @JvmStatic
    fun isStateTwo(dcContext: DataCenterBizContext?): Boolean = queryBooleanWithArg(dcContext, STATE_TWO)

    @JvmStatic
    fun isStateThree(dcContext: DataCenterBizContext?): Boolean = queryBooleanWithArg(dcContext, STATE_THREE)

    @JvmStatic
    fun isStateFour(dcContext: DataCenterBizContext?): Boolean = queryBooleanWithArg(dcContext, STATE_FOUR)

    @JvmStatic
    fun isStateFive(dcContext: DataCenterBizContext?): Boolean = queryBooleanWithArg(dcContext, STATE_FIVE)

    /**
     * Parameterless commands like this one and sendResumeSignal send only the action code and
     * ignore any reply.
     */
    @JvmStatic
    fun sendPauseSignal(dcContext: DataCenterBizContext?) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048582)
                .call()
        }
    }

    @JvmStatic
    fun sendResumeSignal(dcContext: DataCenterBizContext?) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048592)
                .call()
        }
    }

    /**
     * sendIndexValue and sendSelectValue both attach one Int as param1 but use different actions,
     * 1048614 and 1048611.
     */
    @JvmStatic
    fun sendIndexValue(dcContext: DataCenterBizContext?, index: Int) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048614)
                .param1(index)
                .call()
        }
    }

    @JvmStatic
    fun sendSelectValue(dcContext: DataCenterBizContext?, value: Int) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048611)
                .param1(value)
                .call()
        }
    }

    /**
     * Both strings go out as given, null included, in param1 and param2.
     */
    @JvmStatic
    fun sendTextPair(dcContext: DataCenterBizContext?, param1: String?, param2: String?) {
        if (dcContext != null) {
            dcContext.apiCenter().service("RGIndoorParkService")
                .action(1048596)
                .param1(param1)
                .param2(param2)
                .call()
        }
    }

    /**
     * Shared by the three mode methods; returns null without any call when the context is null.
     */
    private fun queryWithArg(dcContext: DataCenterBizContext?, arg: Int): ApiResult? {
        return dcContext?.let {
            it.apiCenter().service("RGIndoorParkService")
                .action(1048610)
                .param1(arg)
                .call()
        }
    }

    /**
     * Like queryWithArg but on action 1048583 and reduced to resultA, defaulting to false.
     */
    @JvmStatic
    private fun queryBooleanWithArg(dcContext: DataCenterBizContext?, arg: Int): Boolean {
        val result = dcContext?.let {
            it.apiCenter().service("RGIndoorParkService")
                .action(1048583)
                .param1(arg)
                .call()
        }
        return result?.getBoolean("resultA") ?: false
    }

    /**
     * The getters return the same values the queries send, e.g. getStateFour() is 4, the argument
     * isStateFour uses.
     */
    fun getModeOne(): Int = MODE_ONE

    fun getModeTwo(): Int = MODE_TWO

    fun getModeThree(): Int = MODE_THREE

    fun getStateOne(): Int = STATE_ONE

    fun getStateTwo(): Int = STATE_TWO

    fun getStateThree(): Int = STATE_THREE

    fun getStateFour(): Int = STATE_FOUR

    fun getStateFive(): Int = STATE_FIVE
}

/*
 * Picks, from a list of route accidents, the nearest one ahead of the car that lies within its own
 * panel display distance, and publishes it to observers as panel, enlarged strong-reminder and
 * broadcast values. updateAccidentData stores the raw list in sourceLiveData and runs
 * processAccidentDatas, while updateCarAddDist reruns the same pass on the stored list with the
 * car's current route distance. processAccidentDatas filters, sorts and queues the accidents,
 * picks one candidate and hands it to three handlers. Each handler either posts the bean or clears
 * its LiveData, depending on whether that section is present and valid. Remaining distance is
 * always the accident's unAddDist minus the car's addDist along the route.
 */
package com.baidu.navisdk.pronavi.data.model.recommend.accident

import com.baidu.navisdk.api.recommendservice.accident.data.AccidentBean
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentChatInfoData
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.framework.data.model.DataModel
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.pageframe.logic.PageLogicContext
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.data.AccidentRecommendData
import com.baidu.navisdk.util.common.LogModule
import java.util.LinkedList
import java.util.Queue

/**
 * Holds the accident LiveData for a navigation page; the selection pass is synchronized on this
 * instance, and the last-posted accidents live in volatile fields between passes.
 */
class AccidentRecommendModel : DataModel<PageLogicContext>() {

    /**
     * Rebuilt from scratch on every pass; it holds only accidents still ahead of the car, in
     * ascending unAddDist order.
     */
    private val accidentQueue: Queue<AccidentBean> = LinkedList()
    /**
     * Nearest accident chosen by the previous pass; it is read only for logging.
     */
    @Volatile
    private var lastMinAccident: AccidentBean? = null
    /**
     * Accident last posted to enlargeLiveData; it is compared by nId and panel styleId to suppress
     * repeat enlarge posts and is never reset by clearData.
     */
    @Volatile
    private var lastEnlargeAccident: AccidentBean? = null
    private val thresholdPanel : Int by lazy {
        CloudConfigManager.getInstance().config.distance
    }

    /**
     * Every LiveData below is created lazily on first access, so observers and setters share one
     * instance per model.
     */
    val panelLiveData: SafeLiveData<AccidentBean?> by lazy {
        SafeLiveData<AccidentBean?>()
    }
    /**
     * Raw accident list last given to updateAccidentData; updateCarAddDist reprocesses it, and
     * clearData nulls it so later distance updates stop.
     */
    val sourceLiveData: SafeLiveData<ArrayList<AccidentBean>?> by lazy {
        SafeLiveData<ArrayList<AccidentBean>?>()
    }
    val carAddDistLiveData: SafeLiveData<Int> by lazy {
        SafeLiveData<Int>()
    }

    val flagLiveData:SafeLiveData<Boolean> by lazy {
        SafeLiveData()
    }
    val eventLiveData: SafeLiveData<AccidentRecommendData> by lazy {
        SafeLiveData<AccidentRecommendData>()
    }
    /**
     * Carries the accident whose strong panel is due, or null once it no longer applies.
     */
    val enlargeLiveData:SafeLiveData<AccidentBean?> by lazy {
        SafeLiveData<AccidentBean?>()
    }
    val broadcastLiveData:SafeLiveData<AccidentBean?> by lazy {
        SafeLiveData<AccidentBean?>()
    }
    val tipLiveData: SafeLiveData<AccidentChatInfoData?> by lazy {
        SafeLiveData<AccidentChatInfoData?>()
    }
    val visibleLiveData:SafeLiveData<Boolean> by lazy { SafeLiveData<Boolean>() }
    /*处理加强提示信息*/
    private fun handleEnlargeData(currentBean: AccidentBean?, carAddDist: Int) {
        // The strong reminder shows only inside strongRemindDist of the accident. For example,
        // with unAddDist 1500, car 1000 and strongRemindDist 800, diff is 500, which is below 800,
        // so the bean is posted if it differs from the last one.
        val currentMinAccidentBean = currentBean
        if (currentMinAccidentBean == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    TAG,
                    "handleAccidentEnlargeData: currentMinAccidentBean is null"
                )
            }
            return
        }
        if (currentMinAccidentBean.strongPanel == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    TAG,
                    "handleAccidentEnlargeData: event_remind_strong_panel is null"
                )
            }
            if (enlargeLiveData.value != null) {
                enlargeLiveData.value = null
            }
            return
        } else {

            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, "handleAccidentEnlargeData from bean carDist: $carAddDist")
            }
            // A missing strongRemindDist gives a threshold of 0, so a positive diff never passes
            // and the enlarge view is cleared.
            val threshold = currentMinAccidentBean.strongPanel?.strongRemindDist ?: 0
            val diff = currentMinAccidentBean.unAddDist.minus(carAddDist)
            if ((currentMinAccidentBean.strongPanel == null || currentMinAccidentBean.strongPanel?.isValid == true) && diff < threshold) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        TAG,
                        "handleAccidentEnlargeData currentMinAccidentBean: ${currentMinAccidentBean.strongPanel}"
                    )
                }
                val lastKey = lastEnlargeAccident?.panel?.styleId ?: ""
                val currentKey = currentMinAccidentBean.panel?.styleId ?: ""
                // The enlarge view is re-posted only when the id or panel key differs from the
                // last posted accident, so repeated calls for the same accident emit nothing. A
                // missing key counts as "", so two missing keys compare equal.
                if (lastEnlargeAccident?.nId != currentMinAccidentBean.nId || currentKey != lastKey) {
                    currentMinAccidentBean.carAddDist = carAddDist
                    enlargeLiveData.value = currentMinAccidentBean
                    lastEnlargeAccident = currentMinAccidentBean
                }
                return
            }else {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.log(
                        TAG,
                        "handleAccidentEnlargeData: currentMinAccidentBean is not isVaild"
                    )
                }
                if (enlargeLiveData.value != null) {
                    enlargeLiveData.value = null
                }
                return
            }

        }
    }
    /*处理面板信息*/
    private fun handlePanelData(currentBean: AccidentBean?, carAddDist: Int) {
        // Unlike the enlarge handler, the panel is re-posted on every pass, so observers get each
        // new carAddDist for the same accident.
        val currentMinAccidentBean = currentBean
        if (currentMinAccidentBean == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    TAG,
                    "processAccidentData handleAccidentPanelData: handleAccidentPanelData is null"
                )
            }
            return
        }
        // A null or invalid panel clears the value, but only when something is posted, which
        // avoids a redundant null emission.
        if (currentMinAccidentBean.panel == null || currentMinAccidentBean.panel?.isValid != true) {
            if (panelLiveData.value != null){
                panelLiveData.value = null
            }
            return
        }

        /*每次更新面板都更新一次carAddDist*/
        currentMinAccidentBean.carAddDist = carAddDist
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                TAG,
                "processAccidentData handleAccidentPanelData currentMinAccidentBean: ${currentMinAccidentBean.panel}"
            )
        }

        panelLiveData.value = currentMinAccidentBean
    }
    /*处理播报信息*/
    private fun handleBroadcastData(currentBean:AccidentBean?, carAddDist: Int){
        // As with the panel, a valid broadcast is re-posted on every pass with no check against
        // the previous accident.
        if (currentBean == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    TAG,
                    "processAccidentData handleBroadCastData: currentMinAccidentBean is null"
                )
            }
            return
        }
        // Both a missing broadcast and one whose isValid is not true clear broadcastLiveData.
        if (currentBean.broadcast == null) {

            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    TAG,
                    "processAccidentData handleBroadCastData: event_remind_strong_panel is null"
                )
            }
            if (broadcastLiveData.value != null) {
                broadcastLiveData.value = null
            }
            return
        } else {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    TAG,
                    "processAccidentData handleBroadCastData currentMinAccidentBean: ${currentBean.broadcast}"
                )
            }
        }
        //播报时需要isValid
        if (currentBean.broadcast == null || currentBean.broadcast?.isValid != true) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    TAG,
                    "processAccidentData handleAccidentEnlargeData: currentMinAccidentBean is not isVaild"
                )
            }
            if (broadcastLiveData.value != null) {
                broadcastLiveData.value = null
            }
            return
        }
        // The bean also sits in sourceLiveData, because the list copy shares references, so this
        // write is visible there too.
        currentBean.carAddDist = carAddDist
        broadcastLiveData.value = currentBean


    }

    /**
     * No own state is released here; lastEnlargeAccident, the queue and the LiveData values stay
     * as they were.
     */
    override fun release() {
        super.release()
    }

    /**
     * Synchronized because both updateAccidentData and updateCarAddDist enter here and share
     * accidentQueue and the last-accident fields.
     */
    @Synchronized
    fun processAccidentDatas(accidentDatas: ArrayList<AccidentBean>, carAddDist: Int) {
        if (accidentDatas.isEmpty()) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, "processAccidentData accidentDatas is null:")
            }
            return
        }

        // The working copy keeps later changes to the caller's list from affecting this pass, but
        // the beans themselves are shared.
        val accidentCopyDatas = ArrayList(accidentDatas)

        if (accidentCopyDatas.isEmpty()) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, "processAccidentData accidentCopyDatas is null:")
            }
            return
        }

        // Null entries are dropped before sorting, so the sort and the distance maths never see
        // null.
        val validAccidentDatas = accidentCopyDatas.filterNotNull()

        if (validAccidentDatas.isEmpty()) {
            LogModule.PRO_NAV.log(TAG,"processAccidentData: All accidentDatas are null.")
            return
        }

        // A carAddDist of 0 means no usable position, so the route guider is asked directly; if
        // that still gives 0 the pass ends and the posted values are left unchanged.
        var carDist = carAddDist
        if (carDist == 0) {
            carDist = BNRouteGuider.getInstance().addDist
        }
        if (carDist == 0) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, "processAccidentData carAddDist is 0:")
            }
            return
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "processAccidentData carAddDist: $carDist")
        }
        if (validAccidentDatas.isNotEmpty()) {
            // Example with car 1000 and unAddDist 900, 1500 and 3000: 900 is behind the car and
            // skipped, so the queue is 1500 then 3000.
            val sortedAccidentDatas = validAccidentDatas.sortedBy { it.unAddDist }
            accidentQueue.clear()
            if (sortedAccidentDatas.isNotEmpty()) {
                sortedAccidentDatas.forEach {
                    // 查询所有剩余距离大于0的event
                    val reMainDist = it.unAddDist.minus(carDist)// 剩余距离
                    // Only accidents strictly ahead of the car are queued; one exactly at the
                    // car's position (remaining 0) is dropped.
                    if (reMainDist?.compareTo(0) == 1) {
                        accidentQueue.offer(it)
                    }
                }
            } else {
                if(LogModule.PRO_NAV.isEnabled()){
                    LogModule.PRO_NAV.log(TAG, "processAccidentData sortedAccidentDatas is not vaild")
                }
            }

        }
        if (LogModule.PRO_NAV.isEnabled()) {
            accidentQueue.forEach{
                LogModule.PRO_NAV.log(TAG, "processAccidentData offer accidentQueue: $it")

            }
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                TAG,
                "processAccidentData offer accidentQueue: ${accidentQueue.joinToString(", ")}"
            )
        }

        // 遍历队列，将无效的事件从队列中移除
        while (!accidentQueue.isEmpty()) {
            val peekEvent = accidentQueue.peek()
            val reMainDist = peekEvent?.unAddDist ?: 0.minus(carDist)
            // 如果队列中最近的事件的剩余距离小于等于0，移除事件
            if (reMainDist <= 0) {
                accidentQueue.poll() // 移除事件
            } else {
                break
            }
        }
        if (accidentQueue.isNotEmpty() && LogModule.PRO_NAV.isEnabled()) {
            accidentQueue.forEach{
                LogModule.PRO_NAV.log(TAG, "processAccidentData poll accidentQueue: $it")
            }
        }

        // An accident qualifies only when its remaining distance is below its panel's panelDist,
        // and a missing panel counts as 0, so such an accident never qualifies. Continuing the
        // example with panelDist 1000, 1500 (500 left) qualifies, but 3000 (2000 left) does not.
        val candidateBeans = accidentQueue.filter {
            val reMainDist = it.unAddDist - carDist
            reMainDist > 0 && reMainDist < (it.panel?.panelDist ?: 0)
        }
        // Among the candidates, the smallest unAddDist wins, so it is the nearest accident ahead.
        val currentMinAccidentBean = candidateBeans.minByOrNull { it.unAddDist }

        // With no candidate, only panel, enlarge and broadcast are cleared. The source list stays
        // so updateCarAddDist can pick an accident again once the car moves into range.
        // lastEnlargeAccident is kept, so a returning accident with the same id and key does not
        // re-post the enlarge view.
        if (currentMinAccidentBean == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, "processAccidentData currentMinAccidentBean null")
            }
            resetLiveData()
            return
        }

        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                TAG,
                "processAccidentData currentMinAccidentBean accidentID:${currentMinAccidentBean.nId}  lastMinAccidentBean accidentID: ${lastMinAccident?.nId ?: 0} carAddDist: $carDist"
            )
        }

        // The handlers are run in order panel, enlarge, broadcast, and each sets or clears only
        // its own LiveData.
        currentMinAccidentBean.carAddDist = carDist
        handlePanelData(currentMinAccidentBean, carDist)
        handleEnlargeData(currentMinAccidentBean, carDist)
        handleBroadcastData(currentMinAccidentBean, carDist)
        // Updated after the handlers so the next pass logs this pass's nearest accident as the
        // previous one.
        lastMinAccident = currentMinAccidentBean

    }

    /**
     * A non-null empty list returns early and leaves the stored source as it was. A null list
     * passes this check, so null is stored as the source, and nothing is processed.
     */
    fun updateAccidentData(datas: ArrayList<AccidentBean>?, carAddDist: Int) {
        if (datas?.isEmpty() == true) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(
                    TAG,
                    "updateAccidentData accident recommend service data is null"
                )
            }
            return
        }

        // The source is stored before processing, so updateCarAddDist can reuse it even when this
        // pass finds no candidate.
        sourceLiveData.value = datas
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(
                TAG,
                "updateAccidentData carAddDist： ${carAddDist}   datas: ${datas?.joinToString(", ")}"
            )
        }
        if (datas != null) {
            if (datas.isNotEmpty()) {
                processAccidentDatas(datas, carAddDist)
            }
        }


    }

    /**
     * Clears only what is shown; the source list stays for later distance updates.
     */
    private fun resetLiveData() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "clearData: ")
        }
        // 清空数据
        panelLiveData.value = null
        enlargeLiveData.value = null
        broadcastLiveData.value = null
    }

    /**
     * Unlike resetLiveData, this also nulls the source, so updateCarAddDist returns early until
     * updateAccidentData stores a new list.
     */
    fun clearData() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "clearData: ")
        }
        // 清空数据
        panelLiveData.value = null
        enlargeLiveData.value = null
        broadcastLiveData.value = null
        sourceLiveData.value = null
    }





    companion object {
        private const val TAG = "RGAccidentRecommendModel"

    }

    /**
     * Intended to be called on car movement; it recomputes the selection from the stored source
     * using the route guider's current addDist.
     */
    fun updateCarAddDist() {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "updateCarAddDist start")
        }
        if (sourceLiveData?.value == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, "updateCarAddDist accidentSourceRecommendLV?.value is  null")
            }
            return
        }
        // If this reads 0, processAccidentDatas queries again and ends the pass when the value is
        // still 0.
        val carAddDist = BNRouteGuider.getInstance().addDist
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.log(TAG, "updateCarAddDist carAddDist: $carAddDist")
        }
        /*只用在accidentSourceRecommendLV?.value有值时等待计算*/
        val events = sourceLiveData?.value
        if (!events.isNullOrEmpty()) {
            processAccidentDatas(events,carAddDist)
        } else {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, "updateCarAddDist events?.isNullOrEmpty()")
            }
        }

    }


}

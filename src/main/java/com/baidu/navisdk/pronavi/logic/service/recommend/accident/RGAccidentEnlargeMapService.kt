/*
 * Turns accident beans from AccidentRecommendModel into a timed enlarged-map window and publishes
 * show, update and hide events back to that model. onCreate observes the model's enlarge and
 * visibility data. Each new bean goes through setFuncManager, which cancels any running countdown,
 * converts the bean with transformToEnlargeModel and, if it qualifies, starts a CutDownTask. That
 * task ticks once a second on the main-looper handler, and the handler forwards each tick's data
 * to eventLiveData. The current task, its data and defaultDuration are shared between these steps,
 * and cancelCutDownTask both stops the ticks and clears eventLiveData.
 */
package com.baidu.navisdk.pronavi.logic.service.recommend.accident

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentBean
import com.baidu.navisdk.api.recommendservice.accident.data.AccidentStrongPanelBean
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.pronavi.data.model.recommend.accident.AccidentRecommendModel
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.data.AccidentRecommendData
import com.baidu.navisdk.util.common.LogModule

/**
 * 事故大图的业务逻辑：按倒计时展示、更新和隐藏大图
 */
class RGAccidentEnlargeMapService<C : BaseLogicContext>(context: C) :
    RGBaseLogicService<C>(context) {

    /**
     * Holds the last converted window data, and is null when the latest bean was rejected.
     */
    private var rgEnLargeMapModel: AccidentRecommendData? = null
    /**
     * The countdown currently posted on handler, kept so cancelCutDownTask can remove it before a
     * replacement starts.
     */
    private var cutDownTask: CutDownTask? = null
    /**
     * The cast allows a null context, and every use goes through ?., so without the model nothing
     * is observed or published.
     */
    private val accidentModelLazy = lazy {
        (bizContext as BaseLogicContext?)?.getLogicModel(
            AccidentRecommendModel::class.java
        )
    }
    private val accidentModel by accidentModelLazy

    /**
     * Written by transformToEnlargeModel and read right after by setFuncManager to size the new
     * CutDownTask; starts at 10 s.
     */
    @Volatile
    private var defaultDuration: Long = 10 * 1000L

    /**
     * 用于处理显示大图，隐藏大图的逻辑，状态：
     * 4369表示展示；
     * 4370表示隐藏；
     * 4371表示更新；
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        // All three codes end in the same eventLiveData write. What tells them apart is the
        // eventType that CutDownTask.prepareMessage stamped on the data before sending.
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                4369 -> {
                    val data = msg.obj as? AccidentRecommendData
                    if (data != null) {
                        postShowMessage(data)
                    } else if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.printLog(
                            tag,
                            "handleMessage SHOW_MESSAGE: data is null"
                        )
                    }
                }
                4371 -> {
                    val data = msg.obj as? AccidentRecommendData
                    if (data != null) {
                        postUpdateMessage(data)
                    } else if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.printLog(
                            tag,
                            "handleMessage UPDATE_MESSAGE: data is null"
                        )
                    }
                }
                4370 -> {
                    val data = msg.obj as? AccidentRecommendData
                    if (data != null) {
                        postHideMessage(data)
                    } else if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.printLog(
                            tag,
                            "handleMessage HIDE_MESSAGE: data is null"
                        )
                    }
                }
            }
        }
    }

    override fun getFuncName(): String {
        return "RGAccidentEnlargeMapService"
    }

    override fun onCreate() {
        super.onCreate()
        accidentModel?.run {
            // A null bean also reaches setFuncManager, which then only cancels the countdown and
            // clears eventLiveData.
            enlargeLiveData?.observe(
                this@RGAccidentEnlargeMapService,
                { accidentBean ->
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.printLog(tag, "handleAccidentEnlargeData bnAccidentBean: ${accidentBean?.toString()}")
                    }
                    // 在这里执行更新或者取消的逻辑
                    setFuncManager(accidentBean)
                }
            )
            visibleLiveData?.observe(
                this@RGAccidentEnlargeMapService,
                { accidentEnlargeClosedLv ->
                    if (LogModule.PRO_NAV.isEnabled()) {
                        LogModule.PRO_NAV.printLog(tag, "handleAccidentEnlargeData accidentEnlargeClosedLv: $accidentEnlargeClosedLv")
                    }
                    // 在这里执行更新或者取消的逻辑
                    when (accidentEnlargeClosedLv) {
                        // Closing the window stops the countdown and clears enlargeLiveData. The
                        // null check avoids a redundant dispatch; when the dispatch does fire, the
                        // enlarge observer runs setFuncManager(null), which cancels again and
                        // returns.
                        true -> {
                            cancelCutDownTask()
                            if (enlargeLiveData?.value != null) {
                                enlargeLiveData?.value = null
                            }
                        }
                        else -> {}
                    }
                }
            )
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes pending ticks so none reach eventLiveData after the service is gone.
        cancelCutDownTask()
    }

    private fun postHideMessage(rgEnLargeMapModel: AccidentRecommendData) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.printLog(tag, "handleMessage HIDE_MESSAGE data: ${rgEnLargeMapModel.toString()}")
        }
        accidentModel?.eventLiveData?.value = rgEnLargeMapModel
    }

    private fun postShowMessage(rgEnLargeMapModel: AccidentRecommendData) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.printLog(tag, "handleMessage SHOW_MESSAGE data: ${rgEnLargeMapModel.toString()}")
        }
        accidentModel?.eventLiveData?.value = rgEnLargeMapModel
    }

    private fun postUpdateMessage(rgEnLargeMapModel: AccidentRecommendData) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.printLog(tag, "handleMessage UPDATE_MESSAGE data: ${rgEnLargeMapModel.toString()}")
        }
        accidentModel?.eventLiveData?.value = rgEnLargeMapModel
    }

    /**
     * Posts the first tick at once; the task reschedules itself from then on.
     */
    fun postCutDownTask() {
        handler?.run {
            cutDownTask?.let { post(it) }
        }
    }

    fun cancelCutDownTask() {
        // Clearing eventLiveData here means every cancel, including the one before a new task
        // starts, publishes null before any new show event.
        if (accidentModel?.eventLiveData != null) {
            accidentModel?.eventLiveData?.value = null
        }
        handler?.run {
            cutDownTask?.let { removeCallbacks(it) }
        }
    }

    /**
     * The cancel comes before the new task is built, so the old cutDownTask is still referenced
     * when its callbacks are removed. A rejected bean therefore still stops the previous window.
     */
    @Synchronized
    fun setFuncManager(bnAccidentBean: AccidentBean?) {
        rgEnLargeMapModel = transformToEnlargeModel(bnAccidentBean)
        cancelCutDownTask()
        if (rgEnLargeMapModel == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.printLog(tag, "handleAccidentEnlargeData: rgEnlargeMapModel is null")
            }
            return
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.printLog(tag, "handleAccidentEnlargeData rgEnlargeMapModel: ${rgEnLargeMapModel?.toString()}")
        }
        cutDownTask =
            CutDownTask(rgEnLargeMapModel!!, defaultDuration, handler)
        postCutDownTask()
    }

    /**
     * Returns null unless the bean has a strong panel, non-empty begin text, a positive duration
     * and a picture URL, and the car is within the remind distance of the accident.
     */
    private fun transformToEnlargeModel(bnAccidentBean: AccidentBean?): AccidentRecommendData? {
        if (bnAccidentBean == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.printLog(tag, "transFromToEnlargeData: bnAccidentBean is null")
            }
            return null
        }
        // A null panel or any other panel type ends the conversion.
        val bnAccidentStrongPanelBean =
            bnAccidentBean.strongPanel as? AccidentStrongPanelBean ?: run {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.printLog(tag, "transFromToEnlargeData: bnAccidentStrongPanelBean is null")
                }
                return null
            }
        val end = bnAccidentStrongPanelBean.strongRemindDispDur
        end.let {
            val defaultTimeLong = it * 1000L
            // Each bean's own duration, at most 10 s. endTime 5 gives 5000 ms, and a later endTime
            // 8 gives 8000 ms. A missing duration counts as 0, which the check below rejects for
            // this bean alone.
            defaultDuration = minOf(defaultTimeLong, 10 * 1000L)
        }
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.printLog(tag, "transFromToEnlargeData: end  is null")
        }
        val remainDis = bnAccidentStrongPanelBean.strongRemindDist
        val remindContent = bnAccidentStrongPanelBean.strongRemindContentBeg
        val url = bnAccidentStrongPanelBean.strongRemindPicUrl
        if (TextUtils.isEmpty(remindContent)) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.printLog(tag, "transFromToEnlargeData: end  is null")
            }
            return null
        }
        if (defaultDuration <= 0) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.printLog(tag, "transFromToEnlargeData: end or defaultTime is 0")
            }
            return null
        }
        if (TextUtils.isEmpty(url)) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.printLog(tag, "transFromToEnlargeData: end or url is null")
            }
            return null
        }
        // The car's distance along the route, from the guider.
        val addDist = BNRouteGuider.getInstance().addDist
        // Example: with the accident at 5000, the car at 3000 and a remind distance of 1500, the
        // 2000 gap is not below 1500, so no window yet. With the car at 4000, the 1000 gap passes.
        if (bnAccidentBean.unAddDist - addDist >= remainDis) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.printLog(tag, "transFromToEnlargeData: end or url is null")
            }
            return null
        }

        // eventType 4368 is only the initial value; CutDownTask overwrites it with the show,
        // update or hide code on each tick.
        return AccidentRecommendData().apply {
            eventType = 4368
            sdkType = "accident_window"
            suffix = bnAccidentStrongPanelBean.strongRemindContentEnd
            setPrefix(bnAccidentStrongPanelBean.strongRemindContentBeg)
            setAccidentAddDist(bnAccidentBean.unAddDist)
            setEnlargeMapUrl(url)
            this.addDist = addDist
            cutDownTime = defaultDuration
        }.also {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.printLog(tag, "transFromToEnlargeData: bnAccidentStrongPanelBean: ${it.toString()}")
            }
        }
    }

    /**
     * Counts down from totalTime in 1000 ms steps and sends a message each second. It mutates the
     * same AccidentRecommendData instance it was given, so observers see one object change over
     * time.
     */
    internal class CutDownTask(
        private val model: AccidentRecommendData,
        private val totalTime: Long,
        private val handler: Handler
    ) : Runnable {

        private var remainingTime: Long = totalTime.toLong()

        private fun prepareMessage(model: AccidentRecommendData, msgType: Int) {
            model.run {
                eventType = msgType
                sdkType = "accident_window"
                addDist = BNRouteGuider.getInstance().addDist
                // The hide tick empties the URL and both texts, so the published data carries no
                // content.
                if (msgType == 4370) {
                    setEnlargeMapUrl("")
                    suffix = ""
                    prefix = ""
                }
            }

        }

        // 倒计时任务
        override fun run() {
            val h = if (handler == null) {
                if (LogModule.PRO_NAV.isEnabled()) {
                    LogModule.PRO_NAV.printLog("CutDownTask", "handler is null")
                }
                return
            } else {
                handler
            }
            // With totalTime 5000, ticks at 5000, 4000, 3000, 2000, 1000 and 0 send a show, four
            // updates and a hide, then the task stops. Durations are whole seconds times 1000, so
            // remainingTime lands exactly on 0.
            val msgType = when (remainingTime) {
                totalTime -> 4369
                0L -> 4370
                else -> 4371
            }
            prepareMessage(model, msgType)
            val msg = h.obtainMessage(msgType)
            msg.obj = model
            h.sendMessage(msg)
            // 当剩余时间大于 0 时，延迟 1 秒后再次执行任务
            if (remainingTime > 0) {
                remainingTime -= 1000
                h.postDelayed(this, 1000)
            }
        }
    }

}

/*
 * Works out which sky-box phase (night, two dawn steps, day, two dusk steps) applies right now
 * from today's sunrise and sunset, and pushes the result to registered listeners. Callers register
 * named users through startTimer or requestTimer; the first one creates a daemon java.util.Timer
 * that runs refreshSkyBox at once and then every two minutes, and stopTimer(name) cancels it only
 * after no names remain. Every read goes through calculateSkyBox, which rewrites the shared
 * currentSkyBox in place and returns it, so listeners get the same instance each time. Name
 * tracking only works after init, because timerNames stays null until then.
 */
package com.baidu.navisdk.impl.skybox

import android.annotation.SuppressLint
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.location.LocationApi
import com.baidu.navisdk.api.skybox.SkyBoxApi
import com.baidu.navisdk.api.skybox.data.SkyBoxBean
import com.baidu.navisdk.api.skybox.data.SkyBoxType
import com.baidu.navisdk.api.skybox.interfaces.SkyBoxListener
import com.baidu.navisdk.autoinject.annotation.Instance
import com.baidu.navisdk.comapi.commontool.sunrisedown.SunriseDown
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList

@Instance
class SkyBoxImpl : SkyBoxApi {

    /**
     * 天空盒模式计算与设置
     * timer   启动天空盒定时任务
     * currentSkyBox   当前使用的天空盒信息
     * testSkyBox  用于测试天空盒的数据(自定义时间)，只在 debug 模式使用
     */
    private var timer: java.util.Timer? = null

    /**
     * Written by the timer thread and by callers; calculateSkyBox changes its fields in place
     * rather than replacing it.
     */
    @Volatile
    private var currentSkyBox: SkyBoxBean? = null// 当前使用的
    /**
     * Read only by calculateSkyBox, and only while both log flags are on and testDataEnabled is
     * set; its four boundary times must be non-zero to take effect.
     */
    private var testSkyBox: SkyBoxBean? = null
    /**
     * Keeps startTimer from scheduling a second repeating task on the same Timer.
     */
    @Volatile
    private var timerStarted = false
    @Volatile
    private var testDataEnabled = false
    /**
     * Used as a set of caller names (key and value are the same); while it is null, names are not
     * tracked and any stopTimer(name) call cancels the timer.
     */
    private var timerNames: HashMap<String, String>? = null

    /**
     * Copy-on-write lets the timer thread iterate while listeners are added or removed from other
     * threads.
     */
    private val listeners = CopyOnWriteArrayList<SkyBoxListener>()

    /**
     * Creates only objects that are still null, so calling it again keeps existing state.
     */
    override fun init() {
        super.init()
        if (currentSkyBox == null) {
            currentSkyBox = SkyBoxBean()
        }
        if (testSkyBox == null) {
            testSkyBox = SkyBoxBean()
        }
        if (timerNames == null) {
            timerNames = HashMap()
        }
    }

    override fun setTestSkyBox(skyBoxBean: SkyBoxBean) {
        testSkyBox = skyBoxBean
    }

    /**
     * A repeated registration is ignored, so each listener is notified once per update.
     */
    override fun addListener(listener: SkyBoxListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun removeListener(listener: SkyBoxListener?) {
        if (listener != null) {
            listeners.remove(listener)
        }
    }


    @SuppressLint("SuspiciousIndentation")
    @Synchronized
    override fun startTimer(timerName: String) {
        if (LogModule.COMMON.isEnabled()) {
            LogModule.COMMON.log("BNSkyBoxImpl", "startTimer timerName: $timerName")
        }
        // A name is stored once however often it starts, so one stopTimer with that name removes
        // it.
        if (timerNames != null && timerNames?.containsKey(timerName) == true) {
            if (LogModule.COMMON.isEnabled()) {
                LogModule.COMMON.log("BNSkyBoxImpl", "timerName $timerName is exist")
            }
        } else {
            timerNames?.put(timerName, timerName)
        }
        // Computes and delivers a fresh bean on every call, even when the timer is already
        // running, so a new caller does not wait for the next tick.
        var skyBoxBean = getSkyBoxBean()

        if (listeners.isNotEmpty()) {
            for(listener in listeners){
                if (skyBoxBean != null) {
                    listener.onSkyBoxUpdated(skyBoxBean)
                } else {
                    if (LogModule.COMMON.isEnabled()) {
                        LogModule.COMMON.log("BNSkyBoxImpl", "skyBoxBean is null")
                    }
                }
            }
        }

        if (timer == null) {
            // The daemon flag keeps this Timer thread from holding the JVM open.
            timer = java.util.Timer("${SkyBoxImpl::class.java.simpleName}_skybox", true)
        }
        try {
            if (timerStarted) {
                LogModule.COMMON.log("BNSkyBoxImpl", "skyboxtimer had started")
                return
            }
            if (LogModule.COMMON.isEnabled()) {
                LogModule.COMMON.log("BNSkyBoxImpl", "start skybox timer")
            }
            // Delay 0 and period 1000 * 60 * 2 = 120000 ms, so the first refresh runs right away
            // on the timer thread.
            timer?.schedule(object : java.util.TimerTask() {
                override fun run() {
                    if (LogModule.COMMON.isEnabled()) {
                        LogModule.COMMON.log("BNSkyBoxImpl", "Timer task get time to set skybox mode")
                    }
                    refreshSkyBox()
                }
            }, 0, 1000 * 60 * 2L)
            timerStarted = true;
        } catch (t: Throwable) {
            timer = null
            timerStarted = false
        }
    }

    /**
     * Cancels regardless of registered names and is called only from destroy; the finally block
     * clears the timer state even when cancel throws.
     */
    private fun stopTimer() {
        if (timer == null) return
        try {
            timer?.cancel()
            timer = null
            timerStarted = false
            testDataEnabled = false
        } catch (t: Throwable) {
            if (LogModule.COMMON.isEnabled()) {
                LogModule.COMMON.log("BNSkyBoxImpl", "stop skybox timer error")
            }
        } finally {
            timer?.cancel()
            timer = null
            timerStarted = false
        }
    }

    override fun requestTimer(timerName:String) {
        startTimer(timerName);
    }

    /**
     * Shares the instance monitor with startTimer and stopTimer(name), so a tick cannot interleave
     * with them.
     */
    @Synchronized
    fun refreshSkyBox() {
        currentSkyBox = calculateSkyBox()
        val skyBoxBean = currentSkyBox
        if(listeners.isNotEmpty()){
            for(listener in listeners){
                if(skyBoxBean != null){
                    listener.onSkyBoxUpdated(skyBoxBean)
                }else{
                    if (LogModule.COMMON.isEnabled()) {
                        LogModule.COMMON.log("BNSkyBoxImpl", "skyBoxBean is null")
                    }
                }
            }
        }
    }

    /**
     * Recomputes without notifying listeners.
     */
    @Synchronized
    fun fetchSkyBoxBean(): SkyBoxBean? {
        return calculateSkyBox()
    }

    @Synchronized
    override fun stopTimer(taskName: String) {
        // With no timer the name is left registered.
        if (timer == null) return
        if (timerNames != null && timerNames?.containsKey(taskName) == true) {
            timerNames?.remove(taskName)
        }

        // Example: names {"a", "b"}; stopTimer("a") leaves "b", so the timer keeps running until
        // "b" also stops.
        if (timerNames != null && timerNames?.isNotEmpty() == true) {
            if (LogModule.COMMON.isEnabled()) {
                LogModule.COMMON.log("BNSkyBoxImpl", "other task using timer, can not stop")
            }
        } else {
            try {
                timer?.cancel()
                timer = null
                timerStarted = false
                testDataEnabled = false
            } catch (t: Throwable) {
                if (LogModule.COMMON.isEnabled()) {
                    LogModule.COMMON.log("BNSkyBoxImpl", "stop skybox timer error")
                }
            } finally {
                timer?.cancel()
                timer = null
                timerStarted = false
                testDataEnabled = false
            }
        }

    }

    /**
     * Listeners are cleared before the timer is cancelled; currentSkyBox is kept and timerNames is
     * emptied rather than nulled.
     */
    override fun destroy() {
        super.destroy()
        listeners.clear()
        testSkyBox = null
        stopTimer()
        timerNames?.clear()
    }

    /**
     * Only takes effect in calculateSkyBox when the log flags and a complete testSkyBox are also
     * present.
     */
    override fun setTestDataEnabled(enabled: Boolean) {
        testDataEnabled = enabled
    }

    /**
     * 计算当前时间对应的天空盒模式
     * 默认按固定经纬度计算日出日落时间，有有效位置时按位置计算；
     * 打开测试数据时使用 testSkyBox 中的时间
     */
    private fun calculateSkyBox(): SkyBoxBean? {
        // Times from fixed coordinates; kept when the plan state is not 1 and the location is not
        // positive in both axes.
        var riseDown: SunriseDown.SunTimes = SunriseDown.getInstance().calculateTimes(39.92, 116.46)

        var latitudeE6 = LocationApi.getInstance().getGeoPoint()?.latitudeE6
        var longitudeE6 = LocationApi.getInstance().getGeoPoint()?.longitudeE6
        var geoPt = GeoPoint()
        // A missing location becomes 0, which is treated like the MAX_VALUE pair as no fix and
        // replaced by a fixed point.
        geoPt.latitudeE6 = latitudeE6 ?: 0
        geoPt.longitudeE6 = longitudeE6 ?: 0
        if ((geoPt.latitudeE6 == 0 && geoPt.longitudeE6 == 0)
            || (geoPt.latitudeE6 == Integer.MAX_VALUE && geoPt.longitudeE6 == Integer.MAX_VALUE)) {
            geoPt = GeoPoint(11640699, 3990459)
        }
        LogUtil.d(TAG, "getRiseAndDownTime: geoPt = $geoPt")
        val model: RoutePlanModel = ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
        // In plan state 1 the times are recomputed from geoPt and saved through saveTimes; in the
        // other branch they are recomputed but not saved.
        if (model.getPlanState() == 1) {//规划状态为 1 时，根据位置的经纬度计算日出日落时间并保存
            riseDown = SunriseDown.getInstance().calculateTimes((geoPt.latitudeE6 / 100000).toDouble(), (geoPt.longitudeE6 / 100000).toDouble())
            SunriseDown.getInstance().saveTimes(riseDown)
        } else if (geoPt.latitudeE6 > 0 && geoPt.longitudeE6 > 0) {//在地图上有位置，根据位置的经纬度计算日出日落时间
            riseDown = SunriseDown.getInstance().calculateTimes((geoPt.latitudeE6 / 100000).toDouble(), (geoPt.longitudeE6 / 100000).toDouble())
        }
        var curTime = System.currentTimeMillis()
        var riseTime = getRiseTime(riseDown)
        var riseBeforeTime = getRiseBeforeTime(riseDown)
        var riseAfterTime = getRiseAfterTime(riseDown)
        var downTime = getDownTime(riseDown)
        var downBeforeTime = getDownBeforeTime(riseDown)
        var downAfterTime = getDownAfterTime(riseDown)
        if (LogModule.COMMON.isEnabled()) {
            LogModule.COMMON.log("BNSkyBoxImpl", "getRiseAndDownTime from Network: curTime = $curTime, riseTime = $riseTime, downTime = $downTime, riseDown = ${riseDown}, riseBeforeTime = $riseBeforeTime, riseAfterTime = $riseAfterTime, downBeforeTime = $downBeforeTime, downAfterTime = $downAfterTime")
        }
        // Test data overrides the computed times only when both log modules allow it; curTime
        // remains the real clock.
        if (LogModule.COMMON.isEnabled() && LogModule.PRO_NAV.isOpen()) {
            var testSkyBox1 = testSkyBox
            if (testSkyBox1 != null
                && testSkyBox1.riseBeforeTime != 0L
                && testSkyBox1.riseAfterTime != 0L
                && testSkyBox1.downBeforeTime != 0L
                && testSkyBox1.downAfterTime != 0L
                && testDataEnabled
            ) {
                curTime = System.currentTimeMillis()
                riseTime = testSkyBox1.riseTime
                riseBeforeTime = testSkyBox1.riseBeforeTime
                riseAfterTime = testSkyBox1.riseAfterTime
                downBeforeTime = testSkyBox1.downBeforeTime
                downAfterTime = testSkyBox1.downAfterTime
                downTime = testSkyBox1.downTime
                if (LogModule.COMMON.isEnabled()) {
                    LogModule.COMMON.log("BNSkyBoxImpl", "getRiseAndDownTime from TestData")
                }
            }
        }
        if (LogModule.COMMON.isEnabled()) {
            LogModule.COMMON.log("BNSkyBoxImpl", "getRiseAndDownTime for fianally usedData: curTime = $curTime, riseTime = $riseTime, downTime = $downTime, " + ", riseBeforeTime = $riseBeforeTime, riseAfterTime = $riseAfterTime, downBeforeTime = $downBeforeTime, downAfterTime = $downAfterTime")
        }

        // Updates the shared bean rather than creating a new one, so holders of the old reference
        // see the new values.
        if (currentSkyBox == null) {
            currentSkyBox = SkyBoxBean()
        }
        currentSkyBox?.riseTime = riseTime
        currentSkyBox?.riseBeforeTime = riseBeforeTime
        currentSkyBox?.riseAfterTime = riseAfterTime
        currentSkyBox?.downTime = downTime
        currentSkyBox?.downBeforeTime = downBeforeTime
        currentSkyBox?.downAfterTime = downAfterTime

        // Example: sunrise 06:00 and sunset 18:00 give boundaries 06:30, 07:00, 17:00 and 17:30;
        // at 06:45 the type is skyBoxDawnAfter, at 12:00 skyBoxDay, at 17:15 skyboxDownkBefore, at
        // 17:45 skyboxDownAfter, and from 18:00 on it is skyBoxNight. If the boundaries are out of
        // order, the last branch returns night.
        if (curTime < riseTime) {
            currentSkyBox?.skyBoxType = SkyBoxType.skyBoxNight
        } else if (riseTime <= curTime && curTime < riseBeforeTime) {
            currentSkyBox?.skyBoxType = SkyBoxType.skyBoxDawnBefore
        } else if (riseBeforeTime <= curTime && curTime < riseAfterTime) {
            currentSkyBox?.skyBoxType = SkyBoxType.skyBoxDawnAfter
        } else if (riseAfterTime <= curTime && curTime < downBeforeTime) {
            currentSkyBox?.skyBoxType = SkyBoxType.skyBoxDay
        } else if (downBeforeTime <= curTime && curTime < downAfterTime) {
            currentSkyBox?.skyBoxType = SkyBoxType.skyboxDownkBefore
        } else if (downAfterTime <= curTime && curTime < downTime) {
            currentSkyBox?.skyBoxType = SkyBoxType.skyboxDownAfter
        } else {
            currentSkyBox?.skyBoxType = SkyBoxType.skyBoxNight
        }

        return currentSkyBox
    }



    private fun getRiseTime(suntimes: SunriseDown.SunTimes?): Long {
        if (suntimes == null) {
            return 0
        }
        // Starts from the current instant, so the date, seconds and milliseconds come from now and
        // only hour and minute come from suntimes.
        val todayCal = Calendar.getInstance()
        todayCal[Calendar.HOUR_OF_DAY] = suntimes.getRiseHour()
        todayCal[Calendar.MINUTE] = suntimes.getRiseMinute()
        return todayCal.timeInMillis
    }

    private fun getDownTime(suntimes: SunriseDown.SunTimes?): Long {
        if (suntimes == null) {
            return 0
        }
        val todayCal = Calendar.getInstance()
        todayCal[Calendar.HOUR_OF_DAY] = suntimes.getDownHour()
        todayCal[Calendar.MINUTE] = suntimes.getDownMinute()
        return todayCal.timeInMillis
    }

    private fun getDownBeforeTime(suntimes: SunriseDown.SunTimes?): Long {
        if (suntimes == null) {
            return 0
        }
        val todayCal = Calendar.getInstance()
        todayCal[Calendar.HOUR_OF_DAY] = suntimes.getDownHour()
        todayCal[Calendar.MINUTE] = suntimes.getDownMinute()
        // Calendar.add moves the date across midnight: a sunset at 00:20 gives 23:20 of the
        // previous day.
        todayCal.add(Calendar.HOUR_OF_DAY, -1)
        return todayCal.timeInMillis
    }

    private fun getDownAfterTime(suntimes: SunriseDown.SunTimes?): Long {
        if (suntimes == null) {
            return 0
        }
        val todayCal = Calendar.getInstance()
        todayCal[Calendar.HOUR_OF_DAY] = suntimes.getDownHour()
        todayCal[Calendar.MINUTE] = suntimes.getDownMinute()
        // Thirty minutes before sunset, between downBeforeTime and downTime.
        todayCal.add(Calendar.MINUTE, -30)
        return todayCal.timeInMillis
    }

    private fun getRiseBeforeTime(suntimes: SunriseDown.SunTimes?): Long {
        if (suntimes == null) {
            return 0
        }
        val todayCal = Calendar.getInstance()
        todayCal[Calendar.HOUR_OF_DAY] = suntimes.getRiseHour()
        todayCal[Calendar.MINUTE] = suntimes.getRiseMinute()
        // Thirty minutes after sunrise; with sunrise 06:10 this gives 06:40.
        todayCal.add(Calendar.MINUTE, 30)
        return todayCal.timeInMillis
    }

    private fun getRiseAfterTime(suntimes: SunriseDown.SunTimes?): Long {
        if (suntimes == null) {
            return 0
        }
        val todayCal = Calendar.getInstance()
        todayCal[Calendar.HOUR_OF_DAY] = suntimes.getRiseHour()
        todayCal[Calendar.MINUTE] = suntimes.getRiseMinute()
        // One hour after sunrise, where the day phase starts.
        todayCal.add(Calendar.HOUR_OF_DAY, 1)
        return todayCal.timeInMillis
    }


    /**
     * Reports only the flag, not whether test data was actually applied.
     */
    override fun isTestData(): Boolean {
        return testDataEnabled
    }

    /**
     * Recomputes on each call and rewrites the shared bean instead of returning the last cached
     * state.
     */
    override fun getSkyBoxBean(): SkyBoxBean? {
        return fetchSkyBoxBean()
    }


    companion object {

        private const val TAG = "BNSkyBoxImpl"

    }

}

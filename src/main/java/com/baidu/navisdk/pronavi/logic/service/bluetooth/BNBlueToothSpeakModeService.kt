/*
 * Keeps the Bluetooth speak mode held by BluetoothSpeakController up to date while navigation
 * runs. On creation it listens for AudioModeBean messages and Bluetooth state changes, and runs a
 * speak test if a device is already connected; each of these refreshes, resets or disables the
 * controller. On resume it refreshes the mode, and on Android 12 and later without
 * BLUETOOTH_CONNECT it starts a self-reposting poll every 10 seconds. Pause stops the poll, and
 * destroy stops it, unregisters both listeners and releases the controller.
 */
package com.baidu.navisdk.pronavi.logic.service.bluetooth

import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import com.baidu.navisdk.bluetooth.BluetoothListener
import com.baidu.navisdk.bluetooth.BluetoothManager
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.framework.message.MessageCenter
import com.baidu.navisdk.framework.message.bean.AudioModeBean
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.loop.LoopHandler

class BNBlueToothSpeakModeService<C>(context: C) : RGBaseLogicService<C>(context) where C : BaseLogicContext {

    companion object {

        /**
         * Result of the speak test started in onCreate: success resets the controller, failure
         * turns Bluetooth speak mode off.
         */
        private class SpeakTestCallback : BluetoothManager.TestCallback {
            override fun onResult(speakerName: String?) {
                BluetoothSpeakController.reset()
            }

            override fun onFail() {
                BluetoothSpeakController.disableBluetoothMode()
            }
        }

        /**
         * Resets the controller on connect, on any status report and whenever the state turns
         * false; reset, disconnect and bundle events are ignored.
         */
        private class BluetoothStateListener : BluetoothListener {

            override fun onConnected() {
                BluetoothSpeakController.reset()
            }

            override fun onReset() {

            }

            override fun onDisconnected() {

            }

            override fun onStatus(status: String?) {
                BluetoothSpeakController.reset()
            }

            override fun onStateChanged(state: Boolean) {
                if (!state) {
                    BluetoothSpeakController.reset()
                }
            }

            override fun onStateChangedWithMessage(state: Boolean, message: String?) {
                if (!state) {
                    BluetoothSpeakController.reset()
                }
            }

            override fun onBundleReceived(bundle: Bundle?) {

            }
        }

        /**
         * Runs updateSpeakMode, then reposts itself on the service handler after 10 * 1000 ms, so
         * it loops until onPause or onDestroy removes it.
         */
        private class BluetoothPollTask(private val context: BaseLogicContext, private val service: BNBlueToothSpeakModeService<*>) : Runnable {

            override fun run() {
                BluetoothSpeakController.updateSpeakMode(context.applicationContext)
                service.handler.postDelayed(this, 10 * 1000)
            }

        }

    }

    override fun getServiceName(): String =
        "BNBluetoothSpeakModeService"

    /**
     * Only the poll task is posted here, so removeCallbacks with pollTask clears everything queued
     * on it.
     */
    private val handler: Handler = LoopHandler("BNBlueToothSpeakModeService")

    private val connectCallback = SpeakTestCallback()

    private val bluetoothListener = BluetoothStateListener()

    /**
     * Holds this service to reach its handler, which it reads only when run, after construction
     * has finished.
     */
    private val pollTask: Runnable = BluetoothPollTask(context, this)

    /**
     * Built lazily on the first onResume with TTS logging enabled; it logs each engine play and
     * toasts the current mode only when the rg_engine_tts_play_toast setting is true.
     */
    private val speakTestListener: TTSPlayerControl.PlayTestListener by lazy {
        TTSPlayerControl.PlayTestListener {
            if (LogModule.TTS.isEnabled) {
                LogModule.TTS.log(tag, "engine play: $it")
                val debugMode = BNSettingManager.getBoolean("rg_engine_tts_play_toast", false)
                if (debugMode) {
                    context.showToast("blue:${BluetoothSpeakController.getCurrentMode()}, $it")
                }
            }
        }
    }

    /**
     * Refreshes the speak mode for each AudioModeBean; any other message object is ignored.
     */
    private val audioModeListener = object : MessageCenter.MessageListener {
        override fun onEvent(msg: Any?) {
            if (msg is AudioModeBean) {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(tag,
                        "play AudioModeBean = ${msg.audioMode}---getModeType= ${msg.modeType}")
                }
                BluetoothSpeakController.updateSpeakMode(context.applicationContext)
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        MessageCenter.getInstance().register(this.audioModeListener, AudioModeBean::class.java)
        // The speak test runs only if a device is connected at creation; later connections reach
        // the state listener added next.
        if (BluetoothManager.getInstance().isConnected()) {
            BluetoothManager.getInstance().startSpeakTest(getLogicContext().applicationContext, connectCallback)
        }
        BluetoothManager.getInstance().addStateListener(bluetoothListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The queued poll is removed before the controller is released, so no pending poll runs
        // after release.
        handler.removeCallbacks(pollTask)
        MessageCenter.getInstance().unregister(audioModeListener)
        BluetoothSpeakController.release()
        BluetoothManager.getInstance().removeStateListener(bluetoothListener)
    }

    override fun onResume() {
        super.onResume()
        BluetoothSpeakController.updateSpeakMode(getLogicContext().applicationContext)
        // Without the connect permission, poll the speak mode periodically
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && getLogicContext().applicationContext
                .checkSelfPermission("android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
            // Removing before posting leaves a single pending poll when onResume runs again
            // without an onPause in between.
            handler.removeCallbacks(pollTask)
            handler.postDelayed(pollTask, 10 * 1000)
        }
        if (LogModule.TTS.isEnabled) {
            TTSPlayerControl.setTtsEnginePlayTestListener(speakTestListener)
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the poll chain; the next onResume restarts it if the permission is still missing.
        handler.removeCallbacks(pollTask)
        if (LogModule.TTS.isEnabled) {
            TTSPlayerControl.setTtsEnginePlayTestListener(null)
        }
    }

}

/*
 * Keeps the device audio mode at a target value while a Bluetooth device is connected, driven by
 * AudioModeBean events received through MessageCenter. onCreate registers the listener, takes the
 * AudioApi controller and creates a MediaPlayer. onDestroy cancels pending tasks, releases the
 * player and unregisters. A mode-type-2 event stores the target mode and starts a task on
 * loopHandler that, every 5000 ms while connected, plays a silent raw resource as voice
 * communication and may re-apply the mode. Any other type stops that task, frees the player and
 * applies the mode once; mode changes happen only when the cloud flag is on.
 */
package com.baidu.navisdk.pronavi.logic.service.bluetooth

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import com.baidu.navisdk.api.audio.AudioApi
import com.baidu.navisdk.api.audio.interfaces.AudioController
import com.baidu.navisdk.bluetooth.BluetoothController
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.message.MessageCenter
import com.baidu.navisdk.framework.message.bean.AudioModeBean
import com.baidu.navisdk.module.cloudconfig.CloudConfig
import com.baidu.navisdk.pronavi.logic.base.BaseLogicContext
import com.baidu.navisdk.pronavi.logic.base.RGBaseLogicService
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.worker.loop.LoopHandler
import java.io.IOException

class BNBluetoothModeService<C: BaseLogicContext>(context: C) : RGBaseLogicService<C>(context)  {
    /**
     * Created in onCreate, reused and reset by playBlankAudio, and nulled by releaseMediaPlayer;
     * playBlankAudio re-creates it when null.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Assigned in onCreate; checkBluetoothMode reads it, so that method must not run before
     * onCreate.
     */
    private lateinit var mAudioManager: AudioController
    private val loopHandler = LoopHandler()
    /**
     * Target mode re-applied by the periodic check; it keeps MODE_IN_COMMUNICATION until a
     * mode-type-2 event overwrites it.
     */
    private var audioMode = AudioManager.MODE_IN_COMMUNICATION

    /**
     * 是否需要检测模式
     */
    private val isNeedCheckAudioMode: Boolean =
        CloudConfig.getInstance().getBoolean("is_need_check_mode_for_bluetooth", false)

    private class ModeCheckTaskFactory {
        // Reschedules itself only while BluetoothController reports a connection, so the loop ends
        // on its own after a disconnect.
        class BluetoothModeChecker(private val bluetoothModeService:BNBluetoothModeService<*>): Runnable {
            override fun run() {
                if (BluetoothController.getInstance().isConnected()) {
                    bluetoothModeService.playBlankAudio()
                    // Removing any queued copy before posting again keeps a single pending run,
                    // even when onEvent posts the same runnable a second time.
                    bluetoothModeService.loopHandler.removeCallbacks(this)
                    bluetoothModeService.loopHandler.postDelayed(this,5000)
                }
            }
        }
    }

    private val messageListener = object : MessageCenter.MessageListener {
        override fun onEvent(event: Any?) {
            // Events of other types are ignored, and so are all events below API level S or with
            // isEnabled false.
            if (event is AudioModeBean && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (LogModule.PRO_NAV.isErrorEnabled()) {
                    LogModule.PRO_NAV.e(
                        logTag, "play AudioModeBean = " + event.isEnabled()
                                + "---getModeType= " + event.getModeType()
                    )
                }
                if (event.isEnabled()) {
                   loopHandler?.let {
                       // Example: an event with type 2 and mode m sets audioMode = m and posts the
                       // checker at once, which then repeats every 5000 ms; an event with any
                       // other type cancels the loop, frees the player and sets mode m a single
                       // time.
                       if (event.getModeType() == 2) {
                           audioMode = event.getMode()
                           loopHandler.post(modeCheckRunnable)
                       } else {
                           loopHandler.removeCallbacks(modeCheckRunnable)
                           releaseMediaPlayer()
                           checkBluetoothMode(event.getMode())
                       }
                   }
                }
            }
        }
    }

    /**
     * A single lazy instance, so removeCallbacks in onEvent matches the same Runnable object that
     * was posted.
     */
    private val modeCheckRunnable by lazy {
        ModeCheckTaskFactory.BluetoothModeChecker(this)
    }

    private fun registerMessageListener() {
        MessageCenter.getInstance().register(messageListener, AudioModeBean::class.java)
    }

    private fun unregisterMessageListener() {
        MessageCenter.getInstance().unregister(messageListener)
    }

    /**
     * 播放本地的静音音频资源
     */
    fun playBlankAudio(){
        if (LogModule.PRO_NAV.isErrorEnabled()) {
            LogModule.PRO_NAV.e(
                logTag,
                "playSound"
            )
        }
        // Only in connect state 2 is the stored audioMode applied before playback; in other states
        // the silent audio still plays.
        if (2 == BluetoothController.getInstance().getConnectState()) {
            checkBluetoothMode(audioMode)
        }
        if (null == mediaPlayer) {
            mediaPlayer = MediaPlayer()
        }
        // reset returns the player to its idle state, so setDataSource can be called again on a
        // player reused from an earlier run.
        mediaPlayer!!.reset()
        mediaPlayer?.setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .build()
        )
        //获取本地的音频资源文件
        val uri = Uri.parse(
            "android.resource://" + context.applicationContext.packageName
                    + "/" + R.raw.blank_audio
        )
        // Only IOException is caught here; it is logged, and the next run resets the player and
        // tries again.
        try {
            //设置要播放的文件
            mediaPlayer?.setDataSource(context.applicationContext, uri)
            //准备播放
            mediaPlayer?.prepare()
            //开始播放
            mediaPlayer?.start()
            if (LogModule.PRO_NAV.isErrorEnabled()) {
                LogModule.PRO_NAV.e(
                    logTag, "play loadSuccess = $uri"
                )
            }
        } catch (e: IOException) {
            e.printStackTrace()
            if (LogModule.PRO_NAV.isErrorEnabled()) {
                LogModule.PRO_NAV.e(
                    logTag, "play IOException = $e"
                )
            }
        }
    }

    /**
     * 释放
     */
    fun releaseMediaPlayer(){
        if (LogModule.PRO_NAV.isErrorEnabled()) {
            LogModule.PRO_NAV.e(logTag, "releaseMediaPlayer")
        }
        // stop is called only while playing; after release the field is nulled so the next
        // playBlankAudio builds a fresh player.
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
        }
        mediaPlayer?.release()
        mediaPlayer = null
    }


    /**
     * mode：目标模式
     * 检查AudioMode，如果不是目标模式，置为目标模式
     */
    fun checkBluetoothMode(mode: Int) {
        // The cloud flag defaults to false; while it is off, no mode is ever set, though the
        // silent audio loop still runs.
        if (!isNeedCheckAudioMode) {
            return
        }
        if (LogModule.PRO_NAV.isErrorEnabled()) {
            LogModule.PRO_NAV.e(
                logTag,"checkBluetoothMode = $mode, mAudioManager.mode = ${mAudioManager.getAudioMode(context.applicationContext)}"
            )
        }
        // setAudioMode is called only when the current mode differs from the target.
        if (mAudioManager.getAudioMode(context.applicationContext) != mode) {
            mAudioManager.setAudioMode(context.applicationContext, mode)
        }
    }

    override fun getServiceName(): String {
        return "BNBluetoothModeService"
    }

    override fun onCreate() {
        super.onCreate()
        registerMessageListener()
        if (LogModule.PRO_NAV.isErrorEnabled()) {
            LogModule.PRO_NAV.e(logTag, "===onCreate=== isNeedCheckAudioMode = $isNeedCheckAudioMode")
        }
        mAudioManager = AudioApi.getInstance()
        // Pre-creates the player with voice-communication attributes; playBlankAudio resets it and
        // sets the same attributes again before each play.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
            mediaPlayer!!.setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .build()
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (LogModule.PRO_NAV.isErrorEnabled()) {
            LogModule.PRO_NAV.e(logTag, "===onDestroy===")
        }
        // A null token removes every pending callback, so the check loop is stopped before the
        // player is released.
        loopHandler.removeCallbacksAndMessages(null)
        releaseMediaPlayer()
        unregisterMessageListener()
    }
}

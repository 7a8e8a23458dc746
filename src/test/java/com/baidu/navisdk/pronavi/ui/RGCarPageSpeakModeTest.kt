package com.baidu.navisdk.pronavi.ui

import android.os.Looper
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import com.baidu.navisdk.api.routeguide.RouteGuideApi
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup.VoiceMode
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.impl.setting.voice.setting.VoiceSettingGroupImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The speak mode the user chose before the guidance is the one the engine speaks in once it starts. */
@RunWith(RobolectricTestRunner::class)
class RGCarPageSpeakModeTest {

    private var page: RGCarPageGuidanceTest.CarPage? = null

    @After
    fun leaveThePage() {
        page?.run { onPause(); onStop(); onDestroy() }
        shadowOf(Looper.getMainLooper()).idle()
        RouteGuideApi.release()
    }

    private fun startTheGuidance(chooseMode: () -> Unit) {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        page = startCarPage(activity, FrameLayout(activity), chooseMode)
    }

    @Test
    fun simpleModeChosenInTheVoiceSettingsStays() {
        startTheGuidance {
            (SettingManager.getApi().getVoiceSetting() as VoiceSettingGroupImpl).modeComponent.set(VoiceMode.SIMPLE)
        }

        assertEquals(VoiceMode.SIMPLE.code, BNRouteGuider.getInstance().getVoiceMode())
        assertEquals(VoiceMode.SIMPLE, (SettingManager.getApi().getVoiceSetting() as VoiceSettingGroupImpl).modeComponent.get())
    }

    @Test
    fun customModeWithItsDiyValueStays() {
        startTheGuidance {
            SettingManager.getApi().getDiyConfig().customModeValue.set(5L)
            SettingManager.getApi().setVoiceMode(VoiceMode.CUSTOM.code)
        }

        assertEquals(VoiceMode.CUSTOM.code, BNRouteGuider.getInstance().getVoiceMode())
        assertEquals(VoiceMode.CUSTOM.code, SettingManager.getApi().getSpeakMode())
    }
}

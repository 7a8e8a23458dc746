/*
 * Checks that a voice or speak mode chosen before guidance starts is the one the guider reports
 * afterward. startTheGuidance plans a route and then opens the page, passing the choice as the
 * beforeGuidance callback. The third test instead turns the FeatureSwitch on, picks the custom
 * voice on the settings panel, leaves and starts again; leaveThePage turns the switch back off so
 * it does not reach later tests.
 */
package com.baidu.navisdk.pronavi.ui

import android.widget.TextView
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup.VoiceMode
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.impl.setting.voice.setting.VoiceSettingGroupImpl
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The speak mode the user chose before the guidance is the one the engine speaks in once it starts. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RGCarPageSpeakModeTest {

    /**
     * Created for each test but started only by the test itself, as each test opens the page its
     * own way.
     */
    private lateinit var host: GuidancePageHost

    @Before
    fun host() {
        host = GuidancePageHost()
    }

    @After
    fun leaveThePage() {
        host.leave()
        FeatureSwitch.set("enabled", false)
    }

    /** Starts the car page, the user's choice made before the guidance starts. */
    private fun startTheGuidance(chooseMode: () -> Unit) {
        // The route is planned before the page opens.
        host.planRoute()
        host.open(beforeGuidance = chooseMode)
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
            // The custom value is set before the mode is switched to custom.
            SettingManager.getApi().getDiyConfig().customModeValue.set(5L)
            SettingManager.getApi().setVoiceMode(VoiceMode.CUSTOM.code)
        }

        assertEquals(VoiceMode.CUSTOM.code, BNRouteGuider.getInstance().getVoiceMode())
        assertEquals(VoiceMode.CUSTOM.code, SettingManager.getApi().getSpeakMode())
    }

    @Test
    fun customModeChosenOnTheSettingsPanelIsTheEnginesAtTheNextStart() {
        FeatureSwitch.set("enabled", true)
        host.start()
        // Command 10002 on the settings component is expected to show the panel holding the custom
        // voice option.
        host.uiContext.apiCenter.target("RGSettingPageComponent").command(10002).call()
        host.idle()
        val custom = host.root.findViewById<TextView>(R.id.bnav_rg_setting_voice_custom)!!
        assertTrue(custom.isShown)
        custom.performClick()
        host.draw("rg-settings-custom-voice")
        assertTrue(custom.isSelected)
        // Leaving and starting again checks that the choice outlives the page.
        host.leave()

        host.start()
        assertEquals(VoiceMode.CUSTOM.code, BNRouteGuider.getInstance().getVoiceMode())
    }
}

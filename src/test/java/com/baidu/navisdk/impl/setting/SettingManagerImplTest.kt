package com.baidu.navisdk.impl.setting

import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.api.setting.daynight.interfaces.DayNightListener
import com.baidu.navisdk.api.setting.voice.VoiceSettingGroup.VoiceMode
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.impl.setting.voice.setting.VoiceSettingGroupImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Settings changed through the setting api are kept by SettingManagerImpl and read back, under
 * each of their names and by a new instance.
 */
@RunWith(RobolectricTestRunner::class)
class SettingManagerImplTest {

    /** The common settings are kept in this test's own preferences. */
    @Before
    fun useThisTestsPreferences() = AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication())

    @After
    fun release() = SettingManager.HOLDER.release()

    @Test
    fun changedSettingIsKeptAndReadBack() {
        val api = SettingManager.getApi()
        assertTrue(api is SettingManagerImpl)
        val heard = ArrayList<Int>()
        api.addListener(DayNightListener { heard.add(it) })

        api.setDayNightSetting(3)
        api.setServiceAreaRecommendSwitch(false)
        assertEquals(listOf(1, 3), heard)
        assertFalse(api.isShowHighSpeedPanel())

        SettingManager.HOLDER.release()
        val reopened = SettingManager.getApi()
        assertNotSame(api, reopened)
        assertEquals(3, reopened.getDayNightMode())
        assertFalse(reopened.isServiceAreaEnabled())
    }

    /** Volume 0 mutes the voice (code 2); raising it again brings back the mode chosen before. */
    @Test
    fun volumeZeroMutesAndRaisingItRestoresTheMode() {
        val api = SettingManager.getApi()
        val voice = api.getVoiceSetting() as VoiceSettingGroupImpl

        voice.modeComponent.set(VoiceMode.BEEP)
        assertEquals(3, api.getVoiceMode())
        voice.getVolumeComponent().set(0)
        assertEquals(2, api.getVoiceMode())
        voice.getVolumeComponent().set(4)
        assertEquals(3, api.getVoiceMode())
    }
}

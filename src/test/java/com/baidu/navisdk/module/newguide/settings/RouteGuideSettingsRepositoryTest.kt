package com.baidu.navisdk.module.newguide.settings

import com.baidu.navisdk.api.setting.SettingManager
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.module.newguide.settings.viewmodel.GuideSettingsViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The guidance settings list their map marks from the settings, and a mark changed on the
 * settings page is kept.
 */
@RunWith(RobolectricTestRunner::class)
class RouteGuideSettingsRepositoryTest {

    /** The common settings are kept in this test's own preferences. */
    @Before
    fun useThisTestsPreferences() = AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication())

    @Test
    fun marksAreListedAndAChangeIsKept() {
        val items = RouteGuideSettingsRepository(null).getItems()
        assertEquals(listOf("服务区", "路况事件"), items.map { it.title })
        assertTrue(items.all { it.isChecked() })

        val model = GuideSettingsViewModel()
        val marks = model.loadImageData()!!
        marks[0].setIsChecked(false)
        model.updateItem(marks[0], 0)

        assertFalse(SettingManager.getApi().isShowHighSpeedPanel())
        assertFalse(RouteGuideSettingsRepository(null).getItems()[0].isChecked())
        assertTrue(RouteGuideSettingsRepository(null).getItems()[1].isChecked())
        SettingManager.HOLDER.release()
    }
}

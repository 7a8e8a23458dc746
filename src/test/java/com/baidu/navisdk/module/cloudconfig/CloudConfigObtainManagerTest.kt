/*
 * Places an answer in the material center under navi_cloud_control and starts a new
 * CloudConfigObtainManager. It then checks that the parsed JSON values show up in both CloudConfig
 * and CloudConfigManager. It also checks that an answer that fails to parse leaves earlier values
 * in place.
 */
package com.baidu.navisdk.module.cloudconfig

import android.os.Looper
import com.baidu.mapframework.mertialcenter.BMMaterialManager
import com.baidu.mapframework.mertialcenter.model.MaterialModel
import com.baidu.navisdk.framework.AppContextHolder
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows

@RunWith(RobolectricTestRunner::class)
class CloudConfigObtainManagerTest {

    @Before
    fun host() {
        AppContextHolder.getInstance().setContext(RuntimeEnvironment.getApplication())
    }

    /** The material center holds the cloud's answer; the manager requests it as the host starts it. */
    private fun answer(content: String) {
        BMMaterialManager.getInstance().setMaterials("navi_cloud_control", listOf(MaterialModel().also { it.content = content }))
        // A new manager is made for each answer, and draining the main looper lets any posted part
        // of the request finish before the asserts.
        CloudConfigObtainManager().startRequest()
        Shadows.shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun answerChangesTheConfiguration() {
        answer("""{"obtain_test_switch":true,"obtain_test_count":7}""")

        assertEquals(true, CloudConfig.getInstance().getBoolean("obtain_test_switch", false))
        assertEquals(7, CloudConfig.getInstance().getInt("obtain_test_count", 0))
        assertEquals(true, CloudConfigManager.getInstance().getBoolean("obtain_test_switch", false))
    }

    @Test
    fun malformedAnswerChangesNothing() {
        answer("""{"obtain_test_count":5}""")
        // The missing closing brace makes this answer fail to parse, so the count must stay 5 from
        // the first answer, neither 9 nor the default 0.
        answer("""{"obtain_test_count":9""")

        assertEquals(5, CloudConfig.getInstance().getInt("obtain_test_count", 0))
    }
}

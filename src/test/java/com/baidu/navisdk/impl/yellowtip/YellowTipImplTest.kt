/*
 * Writes a cloud config that gives tip types priorities, then builds one route's protobuf cloud
 * data by hand. It hands the bytes to the native cloud data interface under data id 1000 and asks
 * the yellow tip client for route m1. Group A holds tip 11 at priority 5 and group B tip 12 at
 * priority 1. B coming first shows that lower priority values sort earlier.
 */
package com.baidu.navisdk.impl.yellowtip

import com.baidu.entity.pb.NaviRpCloudData
import com.baidu.entity.pb.cloud_yellow_tips_t
import com.baidu.entity.pb.group_yellow_tips_t
import com.baidu.entity.pb.yellow_tips_list_t
import com.baidu.entity.pb.yellow_tips_t
import com.baidu.navisdk.api.yellowtip.YellowTipManager
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.jni.nativecontrol.DefaultJniNavControl
import com.google.protobuf.micro.ByteStringMicro
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The yellow tip client turns the cloud's tip data of a route (NaviRpCloudData, id 1000) into the
 * route's tabs of tip groups, the groups ordered by their tips' priority in the cloud config.
 */
@RunWith(RobolectricTestRunner::class)
class YellowTipImplTest {

    /**
     * Text fields are bytes, so the name and tag assertions pass only if the client decodes them
     * as GBK too.
     */
    private fun gbk(text: String) = ByteStringMicro.copyFrom(text.toByteArray(charset("GBK")))

    /**
     * The tipId set here is matched against the type entries in the config file: A gets 11, B gets
     * 12.
     */
    private fun group(tag: String, tipId: Int) = group_yellow_tips_t().setTag(gbk(tag))
        .addYellowTips(yellow_tips_list_t().setTipId(tipId).setTitle(gbk("tip $tipId")))

    @Test
    fun routeTipDataBecomesTipGroups() {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.getInstance().setContext(context)
        File(context.filesDir, "navi_cloud_config.json").writeText(
            """{"data":{"yellow_tip_types":[{"type":11,"priority":5},{"type":12,"priority":1}]}}"""
        )
        val tips = cloud_yellow_tips_t().addCloudYellowTips(
            yellow_tips_t().setTipsType(0).setName(gbk("路况")).addGroupTips(group("A", 11)).addGroupTips(group("B", 12))
        )
        val cloud = NaviRpCloudData().addOnRouteData(
            NaviRpCloudData.RouteData().setMd5("m1").addData(
                NaviRpCloudData.CloudData().setBase(NaviRpCloudData.DataBase().setDataId(1000L))
                    .setDetail(ByteStringMicro.copyFrom(tips.toByteArray()))
            )
        )
        DefaultJniNavControl.sInstance.cloudDataInterface!!.setCloudDataPB(1000L, cloud.toByteArray())
        val client = YellowTipManager.getApi()

        // m1 matches the md5 of the RouteData built above, so that route's data is found.
        client.requestData(arrayOf("m1"), 1)

        // Each single() fails unless there is exactly one route and exactly one tab in it.
        val tab = client.getCardData().single().single()
        assertEquals("路况", tab.name)
        assertEquals(listOf("B", "A"), tab.groups.map { it.tag })
        // Indexes are numbered from 0 in sorted order, not in the order the groups were added.
        assertEquals(listOf(0, 1), tab.groups.map { it.index })
        assertEquals(listOf(12, 11), client.getMainTips().single().map { it.id })
    }
}

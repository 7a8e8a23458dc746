/*
 * Builds and opens a report link for the current route, carrying device, account and city fields,
 * the route's start and end names, and a stack of report ids. Callers push ids with addId, pop
 * them with removeLastId and read the top with getLastId. jumpToReport then composes the query
 * from these ids and the route model, encodes it into the link and passes it to
 * AccountManager.openUrl. The id list is shared state held by this singleton object and stays
 * until clearIds is called.
 */
package com.baidu.navisdk.ugc.replenishdetails

import android.text.TextUtils
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.model.modelfactory.ModelFactory
import com.baidu.navisdk.model.modelfactory.RoutePlanModel
import com.baidu.navisdk.ugc.utils.UgcEnvironment
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.SystemInfo
import com.baidu.navisdk.vi.VDeviceAPI
import java.net.URLEncoder
import org.json.JSONObject

object ReplenishH5Logic {

    init {
        // 仅创建，未被使用
        JSONObject()
    }

    /**
     * Ordered stack of positive report ids, where the last element is the most recent.
     */
    private val idList = arrayListOf<Int>()

    private fun getFromName(): String {
        val routePlanModel = ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
        val name = routePlanModel.getStartName(AppContextHolder.getInstance().getContext(), false)
        val afterFormat = truncateAtSeparator(name)
        if (LogModule.UGC.isEnabled()) {
            LogModule.UGC.e("BNUgcReplenishDetailsH5LogicController", "name = $name after format = $afterFormat")
        }
        return afterFormat
    }

    private fun getToName(): String {
        val routePlanModel = ModelFactory.getInstance().getModel("RoutePlanModel") as RoutePlanModel
        val name = routePlanModel.getEndName(false)
        val afterFormat = truncateAtSeparator(name)
        if (LogModule.UGC.isEnabled()) {
            LogModule.UGC.e("BNUgcReplenishDetailsH5LogicController", "name = $name after format = $afterFormat")
        }
        return afterFormat
    }

    /**
     * Keeps the part before the first '+', otherwise the part before the first space, checking '+'
     * first: 'A B+C' gives 'A B' and 'Home St' gives 'Home'. Empty input comes back unchanged.
     */
    private fun truncateAtSeparator(string: String): String {
        return when {
            !TextUtils.isEmpty(string) && string.contains("+") -> string.substringBefore("+")
            !TextUtils.isEmpty(string) && string.contains(" ") -> string.substringBefore(" ")
            else -> string
        }
    }

    /**
     * Each field is URL-encoded on its own and followed by '&'. The result therefore ends with a
     * separator, which buildJumpUrl relies on before appending cp_report_ids.
     */
    private fun buildQueryParams(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append("cp_cuid=" + URLEncoder.encode(SystemInfo.getCuid(), "UTF-8") + "&")
            .append("cp_sv=" + URLEncoder.encode(SystemInfo.getSoftwareVersion(), "UTF-8") + "&")
            .append("cp_zid=" + URLEncoder.encode(AccountManager.getZid(), "UTF-8") + "&")
            .append("cp_os=" + URLEncoder.encode("0", "UTF-8") + "&")
            .append("cp_sid=" + URLEncoder.encode("1", "UTF-8") + "&")
            .append("cp_osv=" + URLEncoder.encode(SystemInfo.getOsVersion().toString(), "UTF-8") + "&")
            .append("cp_mb=" + URLEncoder.encode(VDeviceAPI.getPhoneType(), "UTF-8") + "&")
            .append("cp_brand=" + URLEncoder.encode(SystemInfo.getBrand(), "UTF-8") + "&")
            .append("cp_city_name=" + URLEncoder.encode(UgcEnvironment.currentCityName, "UTF-8") + "&")
            .append("cp_cityid=" + URLEncoder.encode(UgcEnvironment.cityCode.toString(), "UTF-8") + "&")
            .append("cp_from_name=" + URLEncoder.encode(getFromName(), "UTF-8") + "&")
            .append("cp_to_name=" + URLEncoder.encode(getToName(), "UTF-8") + "&")
        return stringBuilder.toString()
    }

    fun clearIds() {
        idList.clear()
    }

    fun addId(int: Int) {
        if (LogModule.UGC.isEnabled()) {
            LogModule.UGC.e("BNUgcReplenishDetailsH5LogicController", "current id has $idList put id = $int")
        }
        // Zero and negative ids are dropped, which keeps -1 free to mean an empty list in
        // getLastId.
        if (int <= 0){
            return
        }
        idList.add(int)
    }

    fun getLastId(): Int {
        if (idList.isEmpty()) {
            return -1
        }
        return idList[idList.size - 1]
    }

    fun removeLastId() {
        if (LogModule.UGC.isEnabled()) {
            LogModule.UGC.e("BNUgcReplenishDetailsH5LogicController", "current list = $idList")
        }
        if (idList.isEmpty()) {
            return
        }
        idList.removeAt(idList.size - 1)
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller alter the ids sent in the
     * next jump.
     */
    fun getIdList(): ArrayList<Int> {
        return idList
    }

    /**
     * Joins the ids with commas and encodes the result, so [3, 7] becomes '3,7' and then '3%2C7'.
     * An empty list gives an empty string.
     */
    private fun encodeIdList(): String {
        var stringBuilder = StringBuilder()
        for (i in 0 until idList.size) {
            stringBuilder.append(
                if (i == idList.size - 1) {
                    idList[i].toString()
                } else {
                    idList[i].toString() + ","
                }
            )
        }
        return URLEncoder.encode(stringBuilder.toString(), "UTF-8")
    }

    fun buildJumpUrl(): String {
        var url = "mapapp://map/cost_share?hideshare=1&popRoot=no&url=https%3A%2F%2Fnewclient.map.example%2Ftangram%2Fugcreport%2F%3Fa%3Da"

        val stringBuilder = StringBuilder()
        stringBuilder.append("&")
            .append(buildQueryParams())
        stringBuilder.append("cp_report_ids=" + encodeIdList())
        // The tail is encoded once more because it is appended inside the already encoded url
        // parameter of the base link, so its '&' and '=' stay part of that value.
        url += URLEncoder.encode(stringBuilder.toString(), "UTF-8")
        return url
    }

    fun jumpToReport() {
        if (LogModule.UGC.isEnabled()) {
            // The URL is built again for opening, so the route names and ids are read twice while
            // logging is on.
            LogModule.UGC.e("BNUgcReplenishDetailsH5LogicController", "jump url = " + buildJumpUrl())
        }
        AccountManager.openUrl(buildJumpUrl())
    }


}

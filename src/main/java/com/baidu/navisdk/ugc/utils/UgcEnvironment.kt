/*
 * Read-only view of the host environment for UGC code. The city name and code come from the common
 * interface, and the guide page state comes from the guide page interface. Both interfaces are
 * fetched once, when the object is initialised; each property then queries them again on every
 * read.
 */
package com.baidu.navisdk.ugc.utils

import com.baidu.navisdk.framework.interfaces.InterfaceManager

/**
 * Ugc 依赖的环境
 */
object UgcEnvironment {

    private val commonInterface = InterfaceManager.getInstance().obtainCommonInterface()
    private val guidePageInterface = InterfaceManager.getInstance().obtainGuidePageInterface()

    /**
     * With no current city the name is empty, and cityCode below is 0 in the same case.
     */
    val currentCityName: String
        get() =   if (commonInterface.hasCurCity()) commonInterface.getCurCityName() else ""


    val cityCode: Int
        get() = if (commonInterface.hasCurCity()) commonInterface.getCurCityCode() else 0

    /**
     * 首次引导页是否显示
     */
    val isGuidePageShown: Boolean
        get() = guidePageInterface.isGuidePageShown()
}

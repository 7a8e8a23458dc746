/*
 * Keeps the skin list for the settings screen in step with the assets API. It fetches the list and
 * the current skin, sets a status on each entry, downloads skins that need it and applies a
 * downloaded skin's map theme. Construction reads the current skin, applies it without a server
 * sync, requests assets and registers a network listener that refetches the list when it is empty.
 * skinList is the one mutable list shared by all callbacks, and every change is posted through
 * skinListData. selectedSkin is the fallback after a failed download or theme import, while
 * usedSkin decides whether non-forced failures show a toast.
 */
package com.baidu.navisdk.module.newguide.settings

import androidx.lifecycle.LiveData
import com.baidu.baidunavis.maplayer.MapLayerController
import com.baidu.navisdk.api.assets.AssetsApi
import com.baidu.navisdk.api.assets.bean.ApiResult
import com.baidu.navisdk.api.assets.bean.BNAssetsInfo
import com.baidu.navisdk.api.assets.bean.CarAssetsParams
import com.baidu.navisdk.api.assets.bean.SkinInfo
import com.baidu.navisdk.api.assets.bean.SkinStatus
import com.baidu.navisdk.api.assets.interfaces.AssetDownloadListener
import com.baidu.navisdk.api.assets.interfaces.AssetType
import com.baidu.navisdk.api.assets.interfaces.AssetsInfoListener
import com.baidu.navisdk.api.assets.interfaces.SkinChangeListener
import com.baidu.navisdk.api.assets.interfaces.SkinListListener
import com.baidu.navisdk.framework.lifecycle.SafeLiveData
import com.baidu.navisdk.framework.message.MessageCenter
import com.baidu.navisdk.framework.message.bean.NetworkChangeEvent
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.platform.comapi.util.NetworkUtil

/**
 * 高精皮肤设置管理
 */
internal class SkinSettingRepository {

    /**
     * Holds the skinList instance itself rather than a copy, so the in-place status changes made
     * later reach observers with each post.
     */
    private val skinListData = SafeLiveData<ArrayList<SkinInfo>>()
    /**
     * Filled only by requestHDMapSkinList; an empty list is what lets the network listener trigger
     * a refetch.
     */
    private var skinList: ArrayList<SkinInfo> = arrayListOf()
    /**
     * Set at construction from getCurrentSkin, then by each successful replace or by a forced or
     * used download; replacing falls back to this skin after a failure.
     */
    private var selectedSkin: SkinInfo? = null
    /**
     * Set only from the server response in requestCurrentAssets; a non-forced download shows its
     * failure toast only when the failing skin has this id.
     */
    private var usedSkin: SkinInfo? = null

    private val networkListener = object : MessageCenter.MessageListener {
        override fun onEvent(obj: Any?) {
            if (obj is NetworkChangeEvent) {
                val networkStatus = obj.networkState
                if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(
                    "RGSettingHDMapRepository",
                    "NetworkChangeEvent-> $networkStatus"
                )
                // Refetches only on a nonzero state while the list is empty, so an already loaded
                // list is not requested again on every network change; a failed list request
                // clears the list, so the next change retries.
                if (networkStatus != 0 && skinList.size == 0) {
                    requestHDMapSkinList()
                }
            }
        }
    }

    init {
        // Applied with syncServer false and no toast, so this startup step never reports the skin
        // to the server.
        selectedSkin = AssetsApi.INSTANCE.api.getCurrentSkin()

        selectedSkin?.let {
            replaceHDMapSkin(it, false)
        }
        // 默认加载一次皮肤列表
        requestAssets()

        // Stays registered until unregisterNetworkListener is called.
        MessageCenter.getInstance().registerMessageListener(networkListener, NetworkChangeEvent::class.java)
    }

    fun observeSkinList(): LiveData<ArrayList<SkinInfo>> {
        return skinListData
    }

    fun requestAssets() {
        // Both requests are sent only when the network is available; otherwise nothing is queued,
        // and only the network listener can later fetch the list.
        if (NetworkUtil.isNetworkAvailable(
                RouteGuideManager.getInstance().getContext()
            )) {
            requestCurrentAssets()
            requestHDMapSkinList()
        } else {
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("RGSettingHDMapRepository", "requestAssets 网络异常")
        }
    }

    fun replaceHDMapSkin(bean: SkinInfo?, syncServer: Boolean = true, showToast: Boolean = false) {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("RGSettingHDMapRepository", "replaceHDMapSkin bean = $bean syncServer = $syncServer")

        bean?.let {
            AssetsApi.INSTANCE.api.run {
                // A skin that is neither purchased nor default (isDefault 1) goes to download
                // first, with showToast passed as force; on a successful import, the download
                // callback calls this method again when forced or when the skin has used 1.
                if (!isSkinPurchased(it) && it.isDefault != 1) {
                    downloadSkin(it, showToast)
                } else {
                    selectedSkin = it
                    deleteSkin(it)

                    // Runs before the server sync and toast, so the list already shows the new
                    // choice when they happen.
                    refreshSkinStatuses(it)

                    // The calls from init and requestCurrentAssets pass false, because their skin
                    // comes from the API itself.
                    if (syncServer) {
                        syncSkinToServer(it)
                    }

                    if (showToast) {
                        TipTool.onCreateToastDialog(
                            RouteGuideManager.getInstance().getContext(),
                            "${it.title},设置成功"
                        )
                    }

                    // Downloads with force false, so a failure here shows a toast only if this
                    // skin is usedSkin.
                    downloadSkin(it)
                    UserOpStatistics.getInstance().addEventActionParam(
                        "56.0.20.1981",
                        it.naviSkinId.toString(),
                        "替换成功"
                    )
                }
            }
        }

    }

    /**
     * Matches by naviSkinId; e.g. A BeUsed, B Downloaded, C UnDownloaded refreshed with B gives A
     * Downloaded, B BeUsed, C unchanged.
     */
    private fun refreshSkinStatuses(it: SkinInfo) {
        skinList.forEach { item ->
            when {
                it.naviSkinId == item.naviSkinId -> {
                    item.status = SkinStatus.BeUsed
                }
                item.status == SkinStatus.BeUsed -> {
                    item.status = SkinStatus.Downloaded
                }
            }
        }
        skinListData.postValue(skinList)
    }

    /**
     * The bean may be a different object from the list entry, so resourceUrl is copied over; with
     * no id match the list is unchanged but is still posted.
     */
    private fun setSkinStatus(bean: SkinInfo, status: SkinStatus) {
        skinList.forEach { item ->
            if (bean.naviSkinId == item.naviSkinId) {
                item.status = status
                item.resourceUrl = bean.resourceUrl
            }
        }

        skinListData.postValue(skinList)
    }


    fun unregisterNetworkListener() {
        MessageCenter.getInstance().unregisterMessageListener(networkListener)
    }

    /**
     * force is true only when replaceHDMapSkin was asked to show a toast; it makes failures always
     * toast and a successful import always select and replace the skin.
     */
    private fun downloadSkin(bean: SkinInfo, force: Boolean = false) {
        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("RGSettingHDMapRepository", "downloadSkin bean = $bean")
        UserOpStatistics.getInstance().addEventParamAction(
            "56.0.20.1978",
            bean.naviSkinId.toString()
        )
        // Marks the entry Downloading before the request so the list shows progress at once.
        setSkinStatus(bean, SkinStatus.Downloading)

        AssetsApi.INSTANCE.api.useSkinWithListener(bean, object : SkinChangeListener {
            override fun onSkinDownloaded(model: SkinInfo) {
                // The listener can receive events for other skins; only this bean's id is handled.
                if (model.naviSkinId != bean.naviSkinId) return

                UserOpStatistics.getInstance().addEventActionParam(
                    "56.0.20.1981",
                    bean.naviSkinId.toString(),
                    "下载成功"
                )
                setSkinStatus(bean, SkinStatus.Downloaded)
                // A graphId of "12" gives 12; a null or empty graphId gives -1, which is passed to
                // importMapTheme as is.
                val graphId = if (!model.graphId.isNullOrEmpty()) model.graphId?.toInt() ?: -1 else -1
                val result = MapLayerController.getInstance().getMapController().importMapTheme(graphId)

                // On a failed import, the skin is handed back to useSkin, marked UnDownloaded, and
                // selectedSkin is reapplied; if selectedSkin is null, replaceHDMapSkin does
                // nothing.
                if (!result) {
                    if (!force) {
                        if (usedSkin?.naviSkinId == bean.naviSkinId) {
                            TipTool.onCreateToastDialog(
                                RouteGuideManager.getInstance().getContext(),
                                "皮肤设置失败，请重试"
                            )
                        }
                    } else {
                        TipTool.onCreateToastDialog(
                            RouteGuideManager.getInstance().getContext(),
                            "皮肤设置失败，请重试"
                        )
                    }
                    AssetsApi.INSTANCE.api.useSkin(bean)
                    setSkinStatus(bean, SkinStatus.UnDownloaded)
                    replaceHDMapSkin(selectedSkin)
                } else {
                    // A successful import becomes the selection only when forced or marked used;
                    // the replace then syncs to the server by default.
                    if (force || bean.used == 1) {
                        selectedSkin = bean
                        replaceHDMapSkin(bean)
                    }
                }
                unregisterCallback()
            }

            override fun onSkinUpdated(model: SkinInfo) {
                // This update event is handled as a download failure, recorded under that
                // statistic label.
                if (model.naviSkinId != bean.naviSkinId) return

                UserOpStatistics.getInstance().addEventActionParam(
                    "56.0.20.1981",
                    bean.naviSkinId.toString(),
                    "下载失败"
                )
                if (!force) {
                    if (usedSkin?.naviSkinId == bean.naviSkinId) {
                        TipTool.onCreateToastDialog(
                            RouteGuideManager.getInstance().getContext(),
                            "皮肤资源下载失败，请稍后重试"
                        )
                    }
                } else {
                    TipTool.onCreateToastDialog(
                        RouteGuideManager.getInstance().getContext(),
                        "皮肤资源下载失败，请稍后重试"
                    )
                }
                // Only a skin with used 1 makes the repository reapply selectedSkin and sync it
                // again.
                setSkinStatus(bean, SkinStatus.UnDownloaded)
                if (bean.used == 1) {
                    replaceHDMapSkin(selectedSkin)
                    syncSkinToServer(selectedSkin!!)
                }
                unregisterCallback()
            }

            fun unregisterCallback() {
                AssetsApi.INSTANCE.api.addSkinListener(this)
            }
        })
    }

    /**
     * 将服务器返回的皮肤列表结果同步到本地皮肤列表
     */
    private fun syncSkinListStatus(list: List<SkinInfo>) {
        // A nonzero lockType yields UnPurchased whatever the other fields say.
        list.forEach { item ->
            val status = if (item.lockType != 0) {
                // 无授权无法下载
                SkinStatus.UnPurchased
            } else {
            AssetsApi.INSTANCE.api.run {
                    // For a purchased skin, used 1 yields BeUsed and the remaining cases are
                    // decided by isSkinDownloaded; an unpurchased, unlocked skin is UnDownloaded.
                    if (isSkinPurchased(item)) {
                        when {
                            item.used == 1 -> {
                                SkinStatus.BeUsed
                            }
                            isSkinDownloaded(item) -> {
                                SkinStatus.NeedUpdate
                            }
                            else -> {
                                SkinStatus.Downloaded
                            }
                        }
                    } else {
                        SkinStatus.UnDownloaded
                    }
                }
            }

            // Written onto the item in place; since the caller passes skinList, the shared entries
            // change directly.
            item.status = status
            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(
                "RGSettingHDMapRepository",
                "syncSkinListStatus item = $item"
            )
        }
    }

    private fun syncSkinToServer(bean: SkinInfo) {
        // Reports the choice as a BNHdMapSKIN asset request carrying only the skin's carIconId.
        AssetsApi.INSTANCE.api
            .downloadAssets(
                AssetType.BNHdMapSKIN,
                CarAssetsParams(
                    carId = bean.carIconId
                ),
                object : AssetDownloadListener {
                    override fun onResult(type: AssetType, result: ApiResult<BNAssetsInfo>?) {
                        val controlManager = RouteGuideManager.getInstance().getControlManager()
                        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(
                            "RGSettingHDMapRepository",
                            "syncToServer onSuccess assetsInfo = $result, controlManager = $controlManager"
                        )
                        val carIconInfo = result?.data?.carIconInfo
                        // Only a response with car icon info triggers the API's downloadSkin and
                        // the icon handler; the success statistic is recorded whenever onResult
                        // fires.
                        if (carIconInfo != null) {
                            AssetsApi.INSTANCE.api.downloadSkin(bean)
                            controlManager?.getCarIconHandler()?.apply {
                                handleCarIcon(result!!.data!!.carIconInfo)
                            }
                        }

                        UserOpStatistics.getInstance().addEventActionParam(
                            "56.0.20.1981",
                            bean.naviSkinId.toString(),
                            "设置成功"
                        )
                    }

                    override fun onFailed() {
                        if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(
                            "RGSettingHDMapRepository",
                            "setAssetsInUse onFailed"
                        )
                        UserOpStatistics.getInstance().addEventActionParam(
                            "56.0.20.1981",
                            bean.naviSkinId.toString(),
                            "设置失败"
                        )
                    }
                })
    }

    // 请求当前使用的皮肤
    private fun requestCurrentAssets() {
        // Read once when the request is made, so both callbacks use this value even if the manager
        // changes later.
        val controlManager = RouteGuideManager.getInstance().getControlManager()
        AssetsApi.INSTANCE.api
            .addAssetsListener(object : AssetsInfoListener {
                override fun onAssetsInfo(info: BNAssetsInfo?) {
                    if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(
                        "RGSettingHDMapRepository",
                        "requestCurrentAssets onSuccess $info"
                    )
                    // The server's skin becomes usedSkin and is applied without syncing it back.
                    info?.skinInfo?.let {
                        usedSkin = it
                        replaceHDMapSkin(it, false)
                    }
                    info?.carIconInfo?.let {
                        controlManager?.apply {
                            if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e(
                                "RGSettingHDMapRepository",
                                "handleCarLogoModel"
                            )
                            getCarIconHandler()?.apply {
                                handleCarIcon(it)
                            }
                        } ?: run {
                            LogModule.PRO_NAV.e(
                                "RGSettingHDMapRepository",
                                "handleCarLogoModel-> failed controlManager is null"
                            )

                        }
                    }
                }

                override fun onFailed() {
                    if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("RGSettingHDMapRepository", "requestCurrentAssets onFailed")

                    // On failure, selectedSkin is reapplied with the default server sync, and the
                    // car icon handler is told the request failed.
                    replaceHDMapSkin(selectedSkin)
                    controlManager?.getCarIconHandler()?.apply {
                        handleCarIconFailed()
                    }
                }
            })
    }

    // 请求皮肤列表
    private fun requestHDMapSkinList() {
        AssetsApi.INSTANCE.api
            .requestSkinList(object : SkinListListener {
                override fun onSuccess(data: List<SkinInfo>) {
                    if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("RGSettingHDMapRepository", "requestHDMapSkinList onSuccess")
                    // clear and addAll keep the same instance that skinListData already holds.
                    skinList.clear()
                    skinList.addAll(data)

                    syncSkinListStatus(skinList)
                    for (bean in skinList) {
                        // Every UnDownloaded or NeedUpdate entry starts a non-forced download
                        // automatically, and each download posts its own status changes.
                        if (bean.status == SkinStatus.UnDownloaded || bean.status == SkinStatus.NeedUpdate) {
                            downloadSkin(bean)
                        }
                    }
                    // Posted after the statuses are set and the downloads have started, so
                    // observers get the full status picture.
                    skinListData.postValue(skinList)
                    UserOpStatistics.getInstance().addEventParamAction(
                        "56.0.20.1981",
                        "获取列表成功"
                    )
                }

                override fun onFailed() {
                    if (LogModule.PRO_NAV.isLoggable()) LogModule.PRO_NAV.e("RGSettingHDMapRepository", "requestHDMapSkinList onFailed")
                    // Clearing leaves the list empty, which lets the network listener retry on the
                    // next network change.
                    skinList.clear()
                    skinListData.postValue(skinList)
                    UserOpStatistics.getInstance().addEventParamAction(
                        "56.0.20.1981",
                        "获取列表失败"
                    )
                }
            })

    }
}

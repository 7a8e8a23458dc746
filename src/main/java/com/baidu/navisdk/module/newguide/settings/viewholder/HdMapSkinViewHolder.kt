/*
 * Shows the car-icon skin picker in the settings page and acts on taps. At construction it builds
 * an HdMapSkinAdapter, sets up a horizontal RecyclerView with the section hidden, and then
 * observes the page view model's skin list. Each non-empty list update is copied, diffed against
 * the adapter's current list with SkinDiffCallback and dispatched, while an empty list hides the
 * section. A tap is routed by the skin's status. An unpurchased skin opens a purchase page through
 * AccountManager. A downloaded skin, or an undownloaded one when there is network, asks for
 * confirmation before the view model selects it. A downloading skin shows a wait toast.
 */
package com.baidu.navisdk.module.newguide.settings.viewholder

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.baidu.navisdk.api.assets.bean.SkinInfo
import com.baidu.navisdk.api.assets.bean.SkinStatus
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.module.newguide.settings.host.ViewModelHost
import com.baidu.navisdk.module.newguide.settings.base.BaseSettingViewHolder
import com.baidu.navisdk.module.newguide.settings.base.SettingItemParent
import com.baidu.navisdk.module.newguide.settings.mapskin.HdMapSkinAdapter
import com.baidu.navisdk.module.newguide.settings.mapskin.SkinDiffCallback
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.ui.widget.dialog.BNDialog
import com.baidu.navisdk.ui.widget.recyclerview.RecycleViewDivider
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.http.HttpServiceConfig
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import com.baidu.platform.comapi.util.NetworkUtil

import java.net.URLEncoder

import androidx.recyclerview.widget.DiffUtil

/**
 * 车标皮肤
 */
class HdMapSkinViewHolder(
    val mContext: Context,
    view: View?,
    parent: SettingItemParent?,
    private val mCallback: ViewModelHost
) : BaseSettingViewHolder(9, view, parent) {
    private val rootView: View? = view
    private val recyclerView: RecyclerView? = rootView?.findViewById(R.id.recyclerview)
    private val contentView: View? = rootView?.findViewById(R.id.hd_contentView)
    private val titleGroupView: View? = rootView?.findViewById(R.id.bn_rg_setting_group_title_func)

    private val skinAdapter: HdMapSkinAdapter
    /**
     * Every tap records a statistic with the skin id before branching. BeUsed and any unlisted
     * status do nothing further.
     */
    private val skinClickListener = object : HdMapSkinAdapter.ItemClickListener {
        override fun onSkinClick(bean: SkinInfo) {
            val logger = LogModule.PRO_NAV
            if (logger.isLoggable()) {
                logger.log(
                    "HDMapSkinGroupItemView", "点击了皮肤: " + bean
                )
            }
            val userOpStatistics = UserOpStatistics.getInstance()
            userOpStatistics.addWithParam("11.0.2.1982", bean.naviSkinId.toString())
            if (bean.status == SkinStatus.UnPurchased) {
                AsrManager.getInstance().setState(3, false)
                // The purchase address is the configured car icon URL followed by car_id and a
                // #/details fragment. For example, a base B with carIconId 7 gives
                // B?car_id=7#/details. That whole string is URL-encoded so it can sit as the
                // single url parameter of the scheme built below.
                val url = StringBuilder()
                url.append(HttpServiceConfig.getInstance().getUrl("url_car_icon"))
                url.append("?car_id=")
                url.append(bean.carIconId)
                url.append("#/details")
                val purchaseUrl = URLEncoder.encode(url.toString(), "utf-8")

                val openapiBuilder = StringBuilder()
                openapiBuilder.append("baidumap://map/cost_share?")
                openapiBuilder.append("transparentWeb=")
                openapiBuilder.append("0")
                openapiBuilder.append("&navigationStatus=")
                openapiBuilder.append("2")
                openapiBuilder.append("&popRoot=")
                openapiBuilder.append("no")
                openapiBuilder.append("&hiddenBackBtn=")
                openapiBuilder.append("1")
                openapiBuilder.append("&hiddenTitle=")
                openapiBuilder.append("1")
                openapiBuilder.append("&isOpenInNavi=")
                openapiBuilder.append("1")
                openapiBuilder.append("&canHandleInNavi=")
                openapiBuilder.append("1")
                openapiBuilder.append("&url=")
                openapiBuilder.append(purchaseUrl)
                val finalSchema = openapiBuilder.toString()

                val openApiParams = Bundle()
                openApiParams.putString("openapi", finalSchema)
                AccountManager.dispatchAction(32, openApiParams)
            } else if (bean.status == SkinStatus.Downloaded) {
                showSwitchConfirm(bean)
            } else if (bean.status == SkinStatus.UnDownloaded) {
                // Only the undownloaded case checks the network. With no network it shows a toast
                // and returns without opening the dialog.
                if (!NetworkUtil.isNetworkAvailable(RouteGuideManager.getInstance().getContext())) {
                    TipTool.onCreateToastDialog(
                        RouteGuideManager.getInstance().getContext(), "当前无网络"
                    )
                    return
                }
                showSwitchConfirm(bean)
            } else if (bean.status == SkinStatus.Downloading) {
                TipTool.onCreateToastDialog(
                    this@HdMapSkinViewHolder.mContext, "正在下载中，请稍等"
                )
            }
        }
    }

    /**
     * The confirm dialog is shown on the route guide activity. Only the second button has an
     * action here, which calls selectSkin on the page view model, and the dialog closes itself
     * after the given auto-dismiss time.
     */
    private fun showSwitchConfirm(skinItem: SkinInfo) {
        BNDialog(RouteGuideManager.getInstance().getActivity())
            .setContentMessage(skinItem.title + "需切换为" + skinItem.carIconName + "，确认切换？")
            .setContentCenter()
            .setFirstBtnText("取消")
            .setSecondBtnTextColorHighLight()
            .setSecondBtnText("确认")
            .setAutoDismiss(10000)
            .setOnSecondBtnClickListener {
                mCallback.pageViewModel.selectSkin(skinItem, true, true)
            }
            .show()
    }

    /**
     * A non-empty list shows the section and its title. The statistic is added only when the
     * section goes from hidden to shown, for example on the first non-empty list after
     * setupRecyclerView hid it, or on one that follows an empty list.
     */
    private fun updateSkinList(list: java.util.ArrayList<SkinInfo>?) {
        if (list != null && !list.isEmpty()) {
            if (contentView?.visibility == View.GONE) {
                UserOpStatistics.getInstance().add("11.0.2.1983")
            }
            contentView?.visibility = View.VISIBLE
            titleGroupView?.visibility = View.VISIBLE

            // 复制每个元素，避免直接使用ViewModel中的对象
            val newList = java.util.ArrayList<SkinInfo>(list.size)
            for (skinInfo in list) {
                newList.add(skinInfo.copy())
            }
            // The diff must read skinAdapter.mDatas before it is replaced, and mDatas must hold
            // the new list before dispatch so that rebinds read the new items. Passing true asks
            // DiffUtil to detect moves.
            val diffResult = DiffUtil.calculateDiff(SkinDiffCallback(skinAdapter.mDatas, newList), true)
            skinAdapter.mDatas = newList
            diffResult.dispatchUpdatesTo(skinAdapter)
        } else {
            // A null or empty list hides the section but leaves the adapter's list as it is.
            contentView?.visibility = View.GONE
            titleGroupView?.visibility = View.GONE
        }
    }

    /**
     * Hides the content until the first non-empty list arrives. This expects skinAdapter to be set
     * already.
     */
    private fun setupRecyclerView() {
        contentView?.visibility = View.GONE
        // 关闭局部刷新动画
        (recyclerView!!.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        // Stable ids are set before the adapter is attached, because RecyclerView rejects this
        // change once the adapter has observers.
        skinAdapter.setHasStableIds(true)
        recyclerView.adapter = skinAdapter
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        // 增加分割线
        recyclerView.addItemDecoration(
            RecycleViewDivider(
                mContext,
                RecyclerView.HORIZONTAL,
                ViewUtils.getDimensionPixelSize(R.dimen.navi_dimens_6dp),
                ViewUtils.getColor(R.color.bd_im_transparent)
            )
        )
    }

    /**
     * Observes with the host lifecycle owner. LiveData may deliver its current value as soon as
     * the owner is started, so the adapter must already be attached.
     */
    fun observeSkinList() {
        val viewModel = mCallback.pageViewModel
        val lifecycleOwner = mCallback.lifecycleOwner
        val skinListData: LiveData<ArrayList<SkinInfo>>? = viewModel.getSkinListLiveData()
        skinListData?.observe(lifecycleOwner, {
            updateSkinList(it)
        })
    }

    /**
     * Runs after all property initializers above, including skinClickListener, so the adapter gets
     * a ready listener. The order of adapter, setup and observe matters because each step uses the
     * one before it.
     */
    init {
        skinAdapter = HdMapSkinAdapter(mContext, skinClickListener)
        setupRecyclerView()
        observeSkinList()
    }
}

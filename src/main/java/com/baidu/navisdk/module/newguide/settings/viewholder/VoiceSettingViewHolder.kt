/*
 * Binds the voice section of the guide settings: a horizontal list of voices, a more button that
 * opens voice settings, and a group for setting the name the guide uses. List data comes from the
 * view model's voiceListState, is diffed against what the adapter shows and is dispatched to it,
 * while selectedVoiceState decides whether the name group is visible. Picking a voice goes through
 * the voice proxy, which either downloads the voice or switches to it. Both observers are
 * registered only when FeatureSwitch.isEnabled() is true; otherwise contentView stays hidden, as
 * setupRecycler left it.
 */
package com.baidu.navisdk.module.newguide.settings.viewholder

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.module.newguide.settings.base.BaseSettingViewHolder
import com.baidu.navisdk.module.newguide.settings.base.SettingItemParent
import com.baidu.navisdk.module.newguide.settings.host.ViewModelHost
import com.baidu.navisdk.module.newguide.settings.voice.VoiceDiffCallback
import com.baidu.navisdk.module.newguide.settings.voice.VoiceItem
import com.baidu.navisdk.module.newguide.settings.voice.VoiceListAdapter
import com.baidu.navisdk.module.vehiclemanager.widgets.BNSettingNewTextRadioGroup
import com.baidu.navisdk.pronavi.jmode.ui.JModeNameDialog
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.ui.widget.recyclerview.RecycleViewDivider
import com.baidu.navisdk.util.common.NetworkUtil2
import com.baidu.navisdk.util.common.PreferenceHelper
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * 语音设置项 ViewHolder
 */
class VoiceSettingViewHolder(
    val mContext: Context,
    itemView: View?,
    parent: SettingItemParent?,
    clickListener: View.OnClickListener,
    mCheckListener: BNSettingNewTextRadioGroup.OnCheckListener,
    val mCallback: ViewModelHost
) : BaseSettingViewHolder(7, itemView, parent) {
    
    private val moreButton: TextView
    private val voiceRecycler: RecyclerView
    private val contentView: View
    private val nameGroup: Group
    private val toSetText: TextView
    
    private val voiceListener: VoiceListAdapter.VoiceItemListener
    private val voiceAdapter: VoiceListAdapter
    
    init {
        moreButton = itemView!!.requireViewById(R.id.more)
        voiceRecycler = itemView!!.requireViewById(R.id.recyclerview)
        contentView = itemView!!.requireViewById(R.id.contentView)
        nameGroup = itemView.requireViewById(R.id.set_name_group)
        toSetText = itemView.requireViewById(R.id.to_set)
        
        // Selections are ignored entirely when no voice proxy exists; applyVoice fetches the proxy
        // again and checks it once more.
        voiceListener = object : VoiceListAdapter.VoiceItemListener {
            override fun onVoiceSelected(bean: VoiceItem) {
                if (InterfaceManager.getInstance().voiceProxy != null) {
                    applyVoice(bean)
                }
            }
            
            private fun applyVoice(voice: VoiceItem) {
                val proxy = InterfaceManager.getInstance().voiceProxy
                if (proxy != null) {
                    // Picking the voice already in use goes straight to the statistics record,
                    // with no download or switch.
                    if (!proxy.currentVoice.equals(voice.voiceId)) {
                        // Case order matters: a voice that needs downloading and is not finished
                        // starts a download; otherwise the literal id on the next line, or a
                        // finished download, switches at once; anything else is a voice not
                        // flagged for download and not finished, which downloads only when the
                        // network is up.
                        if (voice.needDownload && !proxy.isTaskDownloadFinish(voice.voiceId)) {
                            proxy.downloadVoice(voice.voiceId, 8, "BNRouteGuideFragment")
                        } else if ("putonghua99" == voice.voiceId || proxy.isTaskDownloadFinish(voice.voiceId)) {
                            TTSPlayerControl.stopVoiceTTSOutput()
                            proxy.switchVoice(voice.voiceId)
                        } else {
                            val isNetworkAvailable = NetworkUtil2.isNetworkAvailable(mContext)
                            if (!isNetworkAvailable) {
                                TipTool.onCreateToastDialog(mContext, "当前网络异常 ")
                                // Returning here skips the statistics record below, so an attempt
                                // made while offline is not counted.
                                return
                            }
                            proxy.downloadVoice(voice.voiceId)
                        }
                    }
                    UserOpStatistics.getInstance().record("31.0.1.1606", "2", voice.voiceId)
                }
            }
        }
        
        voiceAdapter = VoiceListAdapter(mContext, voiceListener)
        
        // setupRecycler hides contentView and attaches the adapter before observeViewModel can
        // deliver a list, so the first emission has an adapter to diff into.
        setupRecycler()
        observeViewModel()
    }
    
    /**
     * 提交语音列表数据
     */
    private fun submitVoices(list: ArrayList<VoiceItem>?) {
        if (list != null) {
            // Copying keeps the adapter's data independent of later changes to the list the view
            // model emitted.
            val newList = ArrayList(list)
            contentView.visibility = View.VISIBLE
            
            // The diff compares the adapter's current items with the copy, so it must be computed
            // before setData replaces them; true turns on move detection.
            val diffUtil = VoiceDiffCallback(voiceAdapter.getItems(), newList)
            val diffResult = DiffUtil.calculateDiff(diffUtil, true)
            
            // Data is swapped before dispatching, so the adapter already reports the new size when
            // the insert and remove notifications arrive.
            voiceAdapter.setData(newList)
            
            // Any exception while dispatching is only printed; the new data stays set in the
            // adapter.
            try {
                diffResult.dispatchUpdatesTo(voiceAdapter)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        } else {
            // A null list hides the whole section rather than showing an empty strip.
            contentView.visibility = View.GONE
        }
    }
    
    /**
     * 设置点击监听
     */
    private fun setClickListeners(group: Group, listener: View.OnClickListener) {
        // Each view referenced by the Group gets the listener directly; requireViewById throws if
        // an id is not found under the root view.
        for (id in group.referencedIds) {
            group.rootView.requireViewById<View>(id).setOnClickListener(listener)
        }
    }
    
    /**
     * 设置RecyclerView
     */
    private fun setupRecycler() {
        // Stays hidden until submitVoices receives a non-null list.
        contentView.visibility = View.GONE
        
        val itemAnimator = voiceRecycler.itemAnimator
        (itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)
        
        // Stable ids only help if the adapter returns a fixed id for each voice.
        voiceAdapter.setHasStableIds(true)
        voiceRecycler.adapter = voiceAdapter
        
        val layoutManager = LinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        voiceRecycler.layoutManager = layoutManager
        
        voiceRecycler.addItemDecoration(
            RecycleViewDivider(
                mContext,
                0,
                ViewUtils.getDimensionPixelSize(R.dimen.navi_dimens_6dp),
                ViewUtils.getColor(R.color.nsdk_rg_navi_frame_transparent)
            )
        )
        
        refreshJModeName()
        
        moreButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                mCallback.viewModel.openVoiceSettings()
                UserOpStatistics.getInstance().record("31.0.1.1604", "2", "2", "1")
            }
        })
        
        setClickListeners(nameGroup) { onNameClick(it) }
    }
    
    /**
     * 刷新系统导航称呼名字
     */
    private fun refreshJModeName() {
        // An empty saved name selects the placeholder prompt; a saved name of Captain shows as
        // "Captain >".
        val modeName = PreferenceHelper.getInstance(mContext).getString("j_mode_name", "")
        if (modeName.isNotEmpty()) {
            toSetText.text = "$modeName >"
        } else {
            toSetText.text = "去设置 >"
        }
    }
    
    /**
     * 绑定数据
     */
    fun observeViewModel() {
        val vm = mCallback.viewModel
        val lifecycleOwner = mCallback.lifecycle
        
        // When the switch is off nothing is observed, so contentView and nameGroup keep whatever
        // visibility setup left them with.
        if (FeatureSwitch.isEnabled()) {
            vm.voiceListState.observe(lifecycleOwner, object : Observer<ArrayList<VoiceItem>?> {
                override fun onChanged(list: ArrayList<VoiceItem>?) {
                    submitVoices(list)
                }
            })
            
            vm.selectedVoiceState.observe(lifecycleOwner, object : Observer<VoiceItem?> {
                override fun onChanged(voice: VoiceItem?) {
                    // The name group shows only for a non-null voice with needDownload set; a null
                    // voice, or one without that flag, hides it.
                    val shouldShow = voice != null && voice.needDownload
                    if (shouldShow) {
                        nameGroup.visibility = View.VISIBLE
                    } else {
                        nameGroup.visibility = View.GONE
                    }
                }
            })
        }
    }
    
    private fun onNameClick(it: View) {
        UserOpStatistics.getInstance().record("31.0.1.1604", "2", "2", "2")
        
        val dialog = JModeNameDialog(mContext)
        dialog.setDefaultName("希望林小雨如何称呼我")
        // Dismissal re-reads the saved name, so the label reflects whatever the dialog stored.
        dialog.setOnDismissListener { dialogInterface ->
            refreshJModeName()
        }
        dialog.show()
        
        // show() does not block, so this second record happens when the dialog opens, not when it
        // closes.
        UserOpStatistics.getInstance().record("31.0.1.1605", "1")
    }
}

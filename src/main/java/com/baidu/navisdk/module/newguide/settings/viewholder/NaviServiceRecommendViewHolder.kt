/*
 * Binds a settings row that pairs an explain switch with a horizontal strip of selectable guide
 * images, keeping both in step with a GuideSettingsViewModel taken from the host. The init block
 * wires the views first, seeds imageList from the view model, asks it to refresh, and then
 * registers three LiveData observers tied to the host's lifecycle. User actions flow up: toggling
 * the switch calls setSwitchChecked, and tapping an image marks it locally and calls updateItem.
 * View model emissions flow down and update the switch, the list contents and the per-item checked
 * flags.
 */
package com.baidu.navisdk.module.newguide.settings.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.newguide.settings.base.BaseSettingViewHolder
import com.baidu.navisdk.module.newguide.settings.customguideui.GuideImageAdapter
import com.baidu.navisdk.module.newguide.settings.customguideui.GuideImageItem
import com.baidu.navisdk.module.newguide.settings.host.ViewModelHost
import com.baidu.navisdk.module.newguide.settings.model.SettingsItemModel
import com.baidu.navisdk.module.newguide.settings.viewmodel.GuideSettingsViewModel
import com.baidu.navisdk.module.vehiclemanager.widgets.BNSettingExplainSwitchItem
import com.baidu.navisdk.util.common.LogModule

/**
 * 导航服务推荐设置项 ViewHolder
 */
class NaviServiceRecommendViewHolder(
    itemView: View,
    checkedListener: BNSettingExplainSwitchItem.OnCheckedListener,
    callback: ViewModelHost
) : BaseSettingViewHolder(8, itemView, null) {
    
    private val tag = "NaviServiceRecommendItemView"
    
    private var recyclerView: RecyclerView? = null
    private var switchItem: BNSettingExplainSwitchItem? = null
    private var adapter: GuideImageAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    
    private var hostCallback: ViewModelHost? = null
    private var viewModel: GuideSettingsViewModel? = null
    
    /**
     * Created once and handed to the adapter in initViews; setImageData clears and refills it
     * rather than reassigning it, so every later notifyDataSetChanged redraws from this same
     * instance.
     */
    private val imageList = ArrayList<GuideImageItem>()
    private val context = itemView.context
    
    init {
        this.hostCallback = callback
        if (callback != null) {
            this.viewModel = callback.viewModel
        }
        
        // initViews must run before the data load below, because the adapter that displays
        // imageList is only created there.
        initViews(itemView)
        
        // When the host has no view model, nothing is loaded or observed and the strip stays
        // empty.
        viewModel?.let { vm ->
            vm.loadImageData()?.let { setImageData(it) }
            
            vm.refreshItemStates()
            vm.refreshImageList()
        }
        
        // Redraws after the synchronous seed from loadImageData, before any observer is attached.
        adapter?.notifyDataSetChanged()
        
        // Each observe call returns without registering when either the view model or the host
        // lifecycle is null.
        observeCheckedState()
        observeItemStates()
        observeImageList()
    }
    
    /**
     * 初始化视图
     */
    private fun initViews(itemView: View) {
        recyclerView = itemView.findViewById(R.id.recycler_view)
        switchItem = itemView.findViewById(R.id.nav_service_recomemnd_layout)
        
        // Horizontal and not reversed, so images run side by side in list order.
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView?.layoutManager = layoutManager
        
        adapter = GuideImageAdapter(imageList, context)
        adapter?.mOnItemCheckedListener = { position, isChecked ->
            onItemChecked(position, isChecked)
        }
        
        switchItem?.setOnCheckedListener { viewId, checked ->
            onSwitchChecked(viewId, checked)
        }
        
        recyclerView?.adapter = adapter
    }
    
    override fun bind(item: SettingsItemModel?) {
        super.bind(item)
    }
    
    /**
     * 设置图片数据
     */
    fun setImageData(imageData: ArrayList<GuideImageItem>) {
        // Clear then addAll keeps the instance shared with the adapter; callers must call
        // notifyDataSetChanged themselves, as init and onImageListChanged do.
        imageList.clear()
        imageList.addAll(imageData)
    }
    
    /**
     * 绑定开关状态变化
     */
    fun observeCheckedState() {
        val lifecycle = hostCallback?.lifecycle
        val vm = viewModel
        
        if (vm != null && lifecycle != null) {
            vm.checkedState.observe(lifecycle) { isChecked -> onCheckedChanged(isChecked) }
        }
    }
    
    /**
     * 绑定图像列表变化状态
     */
    fun observeImageList() {
        val lifecycle = hostCallback?.lifecycle
        val vm = viewModel
        
        if (vm != null && lifecycle != null) {
            vm.imageListState.observe(lifecycle) { imageList -> onImageListChanged(imageList) }
        }
    }
    
    /**
     * 绑定选中状态变化
     */
    fun observeItemStates() {
        val lifecycle = hostCallback?.lifecycle
        val vm = viewModel
        
        if (vm != null && lifecycle != null) {
            // itemStates may be null, in which case no per-item observer is registered.
            vm.itemStates?.observe(lifecycle) { states -> onItemStatesChanged(states) }
        }
    }
    
    /**
     * 处理开关状态变化
     */
    private fun onCheckedChanged(isChecked: Boolean) {
        switchItem?.setChecked(isChecked)
    }
    
    /**
     * 处理图片列表变化
     */
    private fun onImageListChanged(imageList: ArrayList<GuideImageItem>?) {
        // Copies the emitted list into imageList held here, then redraws.
        imageList?.let { setImageData(it) }
        adapter?.notifyDataSetChanged()
    }
    
    /**
     * 处理选中状态变化
     */
    private fun onItemStatesChanged(states: Map<Int, Boolean>) {
        // States that arrive while the list is empty are dropped, not queued; keys are used
        // directly as indexes, so {2=true} checks the third image.
        if (imageList.isNotEmpty()) {
            states.forEach { (position, isChecked) ->
                imageList[position]?.setIsChecked(isChecked)
            }
            
            adapter?.notifyDataSetChanged()
        }
    }
    
    /**
     * 处理图像选中状态
     */
    private fun onItemChecked(position: Int, isChecked: Boolean) {
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.printLog(tag, "setmOnItemCheckedListener: $position, $isChecked")
        }
        
        // Ignores taps before any images are loaded or with a negative position; the item is
        // marked locally first, so the object passed to updateItem already carries the new flag.
        if (imageList.isNotEmpty() && position >= 0) {
            imageList[position]?.setIsChecked(isChecked)
            viewModel?.updateItem(imageList[position], position)
        }
    }
    
    /**
     * 处理开关状态
     */
    private fun onSwitchChecked(viewId: Int, checked: Boolean): Boolean {
        // Always reports true, whether or not a view model is present.
        viewModel?.setSwitchChecked(checked)
        return true
    }
}

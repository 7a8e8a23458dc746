package com.baidu.navisdk.pronavi.ui.bucket.item.concrete.subdynamic.item

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.bucket.config.BucketItemConfig
import com.baidu.navisdk.pronavi.ui.bucket.item.concrete.subdynamic.SubDynamicItem
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.ButtonCollectLogic
import com.baidu.navisdk.pronavi.ui.buttoncollect.dynamic.DynamicBtnView
import com.baidu.navisdk.pronavi.widget.RGImageTextBtn
import com.baidu.navisdk.util.common.LogModule

/**
 * The button of the dynamic button area that gathers the page's dynamic buttons (voice quiet…):
 * it shows while there are such buttons, and a click opens or closes the button collection.
 * It stands checked while the collection is open; its text is the collection's title, or the
 * subtitle set last.
 */
class DynamicBtnCollectItem(
    page: RouteGuideUiContext?,
    config: BucketItemConfig?,
    lifecycleOwner: LifecycleOwner,
    parentCallback: ParentItemCallback,
) : SubDynamicItem(page, config, lifecycleOwner, parentCallback) {

    private var button: RGImageTextBtn? = null

    private var subtitle: CharSequence? = null

    /** VISIBLE while the area has dynamic buttons to gather. */
    private var visibility = View.GONE

    override val itemKey: String
        get() = "dynamic_btn_collect"

    override val hiddenStates: Array<String>
        get() = arrayOf("Voice", "ArriveDest", "NaviReady", "IndoorPark", "IndoorParkBrowse",
            "IndoorParkChoose", "NearbySearch", "OnWaySearch", "DynamicLayer")

    private fun model(): DynamicBtnView? = page?.getUiModel(DynamicBtnView::class.java)

    override fun onBind() {
        super.onBind()
        val model = model() ?: return
        model.getBtnSizeLiveData().observe(lifecycleOwner) { buttons: List<String>? ->
            val newVisibility = if (buttons.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (newVisibility != visibility) {
                visibility = newVisibility
                parentCallback.onItemChanged(itemKey)
            }
        }
        model.getFixedBtnCollectLiveData().observe(lifecycleOwner) { open: Boolean? ->
            button?.isSelected = open == true
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        model()?.getBtnSizeLiveData()?.removeObservers(lifecycleOwner)
        model()?.getFixedBtnCollectLiveData()?.removeObservers(lifecycleOwner)
    }

    override fun computeVisibility(pos: Int, curFmsState: String): Int = visibility

    fun getCollectBtnView(): View? = button

    /** True while the button collection is open. */
    fun isChecked(): Boolean = model()?.getFixedBtnCollectLiveData()?.value == true

    /** True while the button shows. */
    fun isActive(): Boolean = button?.visibility == View.VISIBLE

    /** Clicks the button: opens the collection when closed, else closes it. */
    fun triggerClick() {
        val context = page ?: return
        if (LogModule.PRO_NAV.isEnabled()) {
            LogModule.PRO_NAV.debug(itemKey, "triggerClick: open=${isChecked()}")
        }
        if (isChecked()) ButtonCollectLogic().hide(context) else ButtonCollectLogic().show(context)
    }

    /** Shows [text] under the button's icon; null brings the collection's title back. */
    fun setCollectSubtitle(text: String?) {
        subtitle = text
        button?.setTextContent(text ?: page?.activity?.getString(R.string.nsdk_string_rg_btn_collect))
    }

    override fun addToLayout(parentView: LinearLayout?, pos: Int) {
        val context = page
        if (parentView != null && context != null && button == null) {
            button = RGImageTextBtn(context.activity, null, 0, R.drawable.bnav_rg_btn_new_transparency_bg).apply {
                setIcon(R.drawable.nsdk_rg_ic_btn_collect)
                setTextContent(subtitle ?: context.activity.getString(R.string.nsdk_string_rg_btn_collect))
                isSelected = isChecked()
                setOnClickListener { triggerClick() }
            }
            parentView.addView(button, computeChildVisibility(pos, parentView))
        }
        button?.visibility = View.VISIBLE
    }

    /** The collection button leads the area. */
    override fun computeChildVisibility(pos: Int, bucket: ViewGroup?): Int = 0

    override fun hideItem(pos: Int) {
        button?.visibility = View.GONE
    }

    override fun getItemView(pos: Int): View? = button
}

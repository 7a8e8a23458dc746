/*
 * Holds the AI assistant row of the settings page. It finds its child views at construction, wires
 * clicks and radio changes to listeners passed in by the owner, and fills three cards with remote
 * images. Its title, style choice and continuous-communication toggle then follow LiveData from
 * the host's page view model. These are observed with the host's lifecycle owner, so updates stop
 * when that owner is destroyed. Nothing here writes back to the view model; user actions go out
 * only through the given listeners.
 */
package com.baidu.navisdk.module.newguide.settings.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.cloudconfig.config.jarvis.JarvisResManager
import com.baidu.navisdk.module.newguide.settings.host.ViewModelHost
import com.baidu.navisdk.module.newguide.settings.base.BaseSettingViewHolder
import com.baidu.navisdk.module.newguide.settings.base.SettingItemParent
import com.baidu.navisdk.module.vehiclemanager.widgets.BNSettingCardImageView
import com.baidu.navisdk.module.vehiclemanager.widgets.BNSettingNewTextRadioGroup

class AiSettingViewHolder(
    mContext: Context,
    itemView: View?,
    parent: SettingItemParent?,
    clickListener: View.OnClickListener,
    private val mCheckListener: BNSettingNewTextRadioGroup.OnRadioCheckedChangeListener,
    private val mCallback: ViewModelHost
) : BaseSettingViewHolder(6, itemView, parent) {
    /**
     * Property initializers run before the init block, so every view is found before it is used.
     * requireViewById throws if an id is missing from the layout.
     */
    private val titleView = itemView!!.requireViewById<TextView>(R.id.default_name)
    private val humanSettingView: ViewGroup = itemView!!.requireViewById(R.id.ai_human_setting_view)
    private val styleChooseView: BNSettingNewTextRadioGroup = itemView!!.requireViewById(R.id.style_choose_view)
    private val continuousCommunicateIcon: ImageView = itemView!!.requireViewById(R.id.ai_continuous_communicate)
    private val communicateStyleView: View = itemView!!.requireViewById(R.id.communicate_style_setting_view)
    private val card1View: BNSettingCardImageView = itemView!!.requireViewById(R.id.card_1)
    private val card2View: BNSettingCardImageView = itemView!!.requireViewById(R.id.card_2)
    private val card3View: BNSettingCardImageView = itemView!!.requireViewById(R.id.card_3)

    init {
        // When duplex settings are unsupported, the communicate style section and its divider are
        // hidden together.
        if (!JarvisResManager.getInstance().isDuplexSettingSupport()) {
            communicateStyleView.visibility = View.GONE
            val dividerLine: View? = findViewById(R.id.divide_line_2)
            dividerLine!!.setVisibility(View.GONE)
        }
        // The same click listener serves both views, so it has to tell them apart by the clicked
        // view.
        humanSettingView.setOnClickListener(clickListener)
        continuousCommunicateIcon.setOnClickListener(clickListener)
        styleChooseView.setOnRadioCheckedChangeListener(mCheckListener)
        loadCardImages()
        observeViewModel()
    }

    private fun observeViewModel() {
        val dataSource = mCallback.pageViewModel
        val lifecycle = mCallback.lifecycleOwner
        // A null style position is skipped, which leaves the current radio selection in place.
        dataSource.getIntLiveData(30)
            .observe(lifecycle, {
                if (it != null) {
                    styleChooseView.setCheckedPosition(it)
                }
            })
        // A null or empty nickname shows a fixed prompt text instead of the name.
        dataSource.getStringLiveData(31)
            .observe(lifecycle,
                { nickName ->
                    titleView.text = if (TextUtils.isEmpty(nickName)) "去设置" else nickName
                })
        dataSource.getBooleanLiveData(29)
            .observe(lifecycle, {
                // The icon's selected state mirrors the observed boolean directly.
                continuousCommunicateIcon.isSelected = it
            })
    }

    /**
     * Sets fixed remote background and icon images on each of the three cards. Loading the images
     * is left to BNSettingCardImageView.
     */
    private fun loadCardImages() {
        card1View.setBackgroundUrl("https://lbsnavi.cdn.bcebos.com/base/online/20220614173917/bnavi_setting_cont_bg_1.png")
        card1View.setIconUrl("https://lbsnavi.cdn.bcebos.com/base/online/20220614204547/bnavi_setting_cont_icon_1.png")
        card2View.setBackgroundUrl("https://lbsnavi.cdn.bcebos.com/base/online/20220614173928/bnavi_setting_cont_bg_2.png")
        card2View.setIconUrl("https://lbsnavi.cdn.bcebos.com/base/online/20220614204601/bnavi_setting_cont_icon_2.png")
        card3View.setBackgroundUrl("https://lbsnavi.cdn.bcebos.com/base/online/20220614173937/bnavi_setting_cont_bg_3.png")
        card3View.setIconUrl("https://lbsnavi.cdn.bcebos.com/base/online/20220614204613/bnavi_setting_cont_icon_3.png")
    }
}

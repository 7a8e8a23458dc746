/*
 * Renders the full-view button of route guidance, whose icon, title, text colour and route-count
 * badge follow LiveData from an OverViewBtnViewModel. Observers copy incoming values into the
 * isFull, isSearch and routeNum fields, and the btnIcon, btnTitle and titleColor getters derive
 * what to show from those fields, with isFull taking priority over isSearch. When the icon or
 * title would change, the old one fades out, the end of the hide animation starts the show
 * animation, and the start of the show animation applies the newly computed value. Observation
 * starts in onAttachedToWindow and stops in onDetachedFromWindow, and it needs the UI context and
 * lifecycle owner that only create supplies.
 */
package com.baidu.navisdk.pronavi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.config.NavConfig
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.multiroute.OverViewBtnViewModel
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.util.DeviceUtils
import com.baidu.navisdk.ui.alphaanim.AlphaAnimHelper
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference

class RGFullViewBtn
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.drawable.bnav_rg_btn_new_transparency_bg
) : RGImageTextBtn(context, attrs, defStyleAttr, defStyleRes) {
    // Badge view found in inflateAndInitView; it stays null until then, and
    // updateSubscriptVisibility returns early while it is null.
    private var subscriptView: TextView? = null
    // Set only by updateSearchState, where a state of 1 turns it on and any other value turns it
    // off.
    private var isSearch: Boolean = false
    private var isFull: Boolean = false
    private var routeNum: Int = 0
    // Built in inflateAndInitView around the icon and text views; initAnimationListeners wires
    // their chained hide-then-show behaviour.
    private var iconAnimHelper: AlphaAnimHelper? = null
    private var textAnimHelper: AlphaAnimHelper? = null
    // Held weakly so the button does not keep the UI context or lifecycle owner alive; only create
    // sets these, so a button built any other way leaves them null.
    private var uiContextRef: WeakReference<RouteGuideUiContext>? = null
    private var owner: WeakReference<LifecycleOwner>? = null
    // GIF sources for the search icon; setIcon picks one of the two by day or night style.
    private val dayGifUrl = "https://cdn.example/base/online/20230406141653/route_exploring_day@3x.gif"
    private val nightGifUrl = "https://cdn.example/base/online/20230406164553/route_exploring_night@3x.gif"

    private fun setOwner(owner: LifecycleOwner?){
        this.owner = WeakReference<LifecycleOwner>(owner)
    }
    private fun setUiContext(uiContext: RouteGuideUiContext?){
        this.uiContextRef = WeakReference<RouteGuideUiContext>(uiContext)
    }

    // Each observer is kept as a field so that unBindData passes removeObserver the same instance
    // that bindData registered; a fresh lambda would not match and would stay subscribed.
    private val fullStateObserver: Observer<Boolean> =
        Observer { onFullStateChanged(this, it) }


    private val searchStateObserver = Observer<Int> { onSearchStateChanged(this, it) }
    private val titleObserver = Observer<String> { onTitleChanged(this, it) }
    private val routeNumObserver = Observer<Int> { onRouteNumChanged(this, it) }
    private val loadingObserver = Observer<Boolean> { onLoadingChanged(it) }

    private fun onLoadingChanged(isLoading: Boolean) {

    }
    private fun onTitleChanged(btn: RGFullViewBtn, title: String) {
        btn.updateTitle(title)
    }

    // Fades only when the computed title differs from the text shown. In that case the new text is
    // applied later, at the start of the show animation; otherwise it is set directly, which also
    // refreshes the colour.
    private fun updateTitle(title: String) {
        if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(
            TAG,
            "ResultContent onChanged to $title"
        )
        if (btnTitle != text.text) {
            textAnimHelper?.startHideAnim()
        } else {
            setTextContent(btnTitle)
            setTextColor(titleColor)
        }
    }

    private fun onFullStateChanged(btn: RGFullViewBtn, isFull: Boolean) {
        btn.updateFullState(isFull)
    }

    // Stores the flag that every getter checks first and refreshes the badge; the icon and title
    // are not restyled here.
    private fun updateFullState(isFull: Boolean) {
        if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(
            TAG,
            "onUpdateFullState to $isFull"
        )
        this.isFull = isFull
        updateSubscriptVisibility()
    }

    private fun onSearchStateChanged(btn: RGFullViewBtn,searchState: Int) {
        btn.updateSearchState(searchState)
    }

    // With searchState 1 and isFull false, btnIcon yields -100, which differs from the stored
    // iconResId, so the icon fades out and the search GIF is applied when it fades back in.
    private fun updateSearchState(searchState: Int) {
        if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(
            TAG,
            "onUpdateSearchState to $searchState"
        )
        if (searchState == 1) {
            isSearch = true
            // While in full view, entering search only records the flag; the exit icon and title
            // stay.
            if (!isFull) {
                if (btnIcon != iconResId) {
                    iconAnimHelper?.startHideAnim()
                } else {
                    setIcon(btnIcon)
                }
                if (btnTitle == text.text) {
                    setTextContent(btnTitle)
                    setTextColor(titleColor)
                } else {
                    textAnimHelper?.startHideAnim()
                }
            }
        } else {
            isSearch = false
            // Leaving search does not check isFull because btnIcon already returns the right icon
            // for either mode.
            if (btnIcon == iconResId) {
                setIcon(btnIcon)
            } else {
                iconAnimHelper?.startHideAnim()
            }
        }

        updateSubscriptVisibility()
    }

    // Resolved as follows: full view gives the exit icon, search outside full view gives -100
    // (which setIcon turns into the GIF), and anything else gives the full-view icon.
    private val btnIcon: Int
        get() {
            if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(
                TAG,
                "getBtnIcon isFull = $isFull isSearch = $isSearch"
            )
            val resID: Int = if (isFull) {
                R.drawable.nsdk_drawable_common_ic_fullview_exit
            } else {
                if (isSearch) {
                    -100
                } else {
                    R.drawable.nsdk_drawable_common_ic_fullview_mode
                }
            }
            return resID
        }

    // Follows the same priority as btnIcon. Outside full view and search, it uses the view model's
    // content, or the default string when that content is null or empty.
    private val btnTitle: String
        get() {
            if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(
                TAG,
                "getBtnTitle isFull = $isFull isSearch = $isSearch"
            )
            return if (isFull) {
                ViewUtils.getString(R.string.nsdk_string_btn_over_view_exit)
            } else {
                if (isSearch) {
                    if (NavConfig.getInstance().isEnglish()) {
                        "Searching"
                    } else if (NavConfig.getInstance().isEnglish()) {
                        "Detect"
                    } else {
                        "探测路线"
                    }
                } else {
                    // The view model is looked up through RouteGuideManager here rather than
                    // through uiContextRef.
                    val vm = RouteGuideManager.getInstance()?.getUiContext()
                        ?.getViewModel(OverViewBtnViewModel::class.java)
                    vm?.getContent().let {
                        if (it.isNullOrEmpty()) {
                            ViewUtils.getString(R.string.nsdk_string_btn_over_view)
                        } else {
                            it
                        }
                    }
                }
            }
        }

    private fun onRouteNumChanged(btn: RGFullViewBtn, value: Int) {
        btn.updateRouteNum(value)
    }

    // Stores the count for the visibility check, then writes it into the badge.
    private fun updateRouteNum(value: Int) {
        if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(
            TAG,
            "RouteNum onChanged to $value"
        )
        this.routeNum = value
        showRouteNum(value)
        updateSubscriptVisibility()
    }

    // Returns a colour resource ID, not a resolved colour, chosen with the same
    // full-view-then-search priority as the title.
    private val titleColor: Int
        get() {
            if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(
                TAG,
                "getTitleColor isFull = $isFull isSearch = $isSearch"
            )
            return if (isFull) {
                R.color.nsdk_exit_full_view_btn_text_color
            } else {
                if (isSearch) {
                    R.color.nsdk_full_view_btn_search_text_color
                } else {
                    R.color.nsdk_cl_text_h
                }
            }
        }

    // Detaches all five observers registered in bindData, but only if the weakly held UI context
    // and its view model can still be reached.
    override fun unBindData() {
        super.unBindData()
        if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(TAG, "unBindData")
        val uiContext = uiContextRef?.get()
        if (uiContext != null) {
            val overViewBtnViewModel = uiContext.getViewModel(OverViewBtnViewModel::class.java)
            overViewBtnViewModel?.let { vm ->
                vm.getFull().removeObserver(fullStateObserver)
                vm.getStateLiveData().removeObserver(searchStateObserver)
                vm.getContentLiveData().removeObserver(titleObserver)
                vm.getNumLiveData().removeObserver(routeNumObserver)
                vm.getHasData().removeObserver(loadingObserver)
            }
        }
    }

    // Called from onAttachedToWindow. It does nothing unless create supplied a live owner and UI
    // context. Once registered, the observers follow the owner's lifecycle, so an active owner
    // delivers current values right away.
    fun bindData() {
        if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(TAG, "bindData")
        if (owner?.get() == null) return
        val uiContext = uiContextRef?.get() ?: return
        val overViewBtnViewModel = uiContext.getViewModel(OverViewBtnViewModel::class.java)
        overViewBtnViewModel?.let { vm ->
            vm.getFull().observe(owner?.get()!!, fullStateObserver)
            vm.getStateLiveData().observe(owner?.get()!!, searchStateObserver)
            vm.getContentLiveData().observe(owner?.get()!!, titleObserver)
            vm.getNumLiveData().observe(owner?.get()!!, routeNumObserver)
            vm.getHasData().observe(owner?.get()!!, loadingObserver)
        }
    }

    // Icon and text each chain their animations: the end of the hide animation starts the show
    // animation, and the start of the show animation reapplies the computed value. The swap
    // therefore happens while the view is faded out.
    fun initAnimationListeners() {
        iconAnimHelper?.setShowAnimListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(
                    TAG,
                    "iconAnimationHelper show start"
                )
                // btnIcon is read at this moment, so a state change made during the fade-out is
                // still shown.
                setIcon(btnIcon)
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        iconAnimHelper?.setHideAnimListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(
                    TAG,
                    "iconAnimationHelper hide start"
                )
            }

            // Without this call, a hidden icon would never reappear.
            override fun onAnimationEnd(animation: Animation?) {
                iconAnimHelper!!.startShowAnim()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        textAnimHelper?.setShowAnimListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(
                    TAG,
                    "textAnimationHelper show start"
                )
                setTextContent(btnTitle)
                setTextColor(titleColor)
            }

            override fun onAnimationEnd(animation: Animation?) {
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        textAnimHelper?.setHideAnimListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(
                    TAG,
                    "textAnimationHelper hide start"
                )
            }

            override fun onAnimationEnd(animation: Animation?) {
                textAnimHelper!!.startShowAnim()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
    }

    // Sets only the badge text; whether the badge is visible is decided by
    // updateSubscriptVisibility.
    fun showRouteNum(routeNum: Int) {
        subscriptView?.setText(routeNum.toString())

    }

    fun updateSubscriptVisibility() {
        if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(
            TAG,
            "updateSubScriptVisibility isFull = " + isFull + " isSearch = " + isSearch + " preferRouteNum = " + routeNum
        )
        if (subscriptView == null) {
            return
        }
        // The badge shows only in the plain state with at least one route. For example, isFull
        // false, isSearch false and routeNum 3 shows the badge, while routeNum 0, or either flag
        // true, hides it.
        subscriptView?.visibility = if (!isFull && !isSearch && routeNum > 0) View.VISIBLE else View.GONE
    }

    // The order matters: the layout must be inflated before findViewById, and the animation
    // helpers need the icon and text views before the listeners can be attached to them.
    override fun inflateAndInitView(context: Context) {
        setICar(DeviceUtils.getICar())
        initParams()
        ViewUtils.inflate(context, R.layout.nsdk_layout_rg_image_text_full_btn, this, true)

        this.setIcon(findViewById<ImageView>(R.id.bn_img_txt_btn_icon))
        this.setText(findViewById<TextView>(R.id.bn_img_txt_btn_text))
        subscriptView = findViewById(R.id.bn_img_txt_btn_subscript)

        iconAnimHelper = AlphaAnimHelper(this,this.getIcon())
        textAnimHelper = AlphaAnimHelper(this,this.getText())
        initAnimationListeners()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(TAG, "onAttachedToWindow")
        bindData()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(TAG, "onDetachedFromWindow")
        unBindData()
    }

    override fun setIcon(iconRes: Int) {
        if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(
            TAG,
            "setIcon resID = $iconRes"
        )
        // The icon is recorded before loading so that updateSearchState can compare it with
        // btnIcon to decide between a fade and a direct set.
        iconResId = iconRes
        // -100 marks the animated route-search icon, loaded as a GIF
        if (iconRes == -100) {
            val gifUrl: String = if (ViewUtils.isDayStyle()) {
                dayGifUrl
            } else {
                nightGifUrl
            }
            // Shows the static route-search drawable until the GIF finishes loading into the icon
            // view.
            Glide.with(context).load(gifUrl)
                .placeholder(R.drawable.nsdk_drawable_common_ic_route_search)
                .into(this.icon)
        } else {
            ViewUtils.setImageResource(this.icon, iconRes)
        }
    }

    companion object {
        private const val TAG = "RGFullViewBtn"

        /**
         * Sets the UI context and owner before the button can be attached, because
         * onAttachedToWindow calls bindData, which reads both. setIcon here also seeds iconResId
         * for later comparisons.
         */
        fun create(
            context: Context,
            iconResId: Int,
            content: CharSequence,
            width: Int,
            bgResId: Int,
            paddingHorizontal: Int,
            paddingVertical: Int,
            uiContext: RouteGuideUiContext?,
            lifecycleOwner: LifecycleOwner?,
            textColor: Int
        ): RGImageTextBtn {
            if (LogModule.PRO_NAV.enabled()) LogModule.PRO_NAV.e(TAG, "create RGFullViewBtn")
            val btn = RGFullViewBtn(context, defStyleRes = bgResId)
            btn.setUiContext(uiContext)
            btn.setOwner(lifecycleOwner)
            btn.setOrientation(LinearLayout.HORIZONTAL)
            btn.setSizeAndPadding(width, paddingHorizontal, paddingVertical)
            btn.setTextContent(content)
            btn.setIcon(iconResId)
            btn.setTextColor(textColor)
            return btn
        }
    }
}

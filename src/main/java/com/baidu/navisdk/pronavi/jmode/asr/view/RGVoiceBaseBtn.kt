/*
 * Shows a voice-assistant button icon that plays an animated GIF (via Glide) or animated WebP (via
 * Fresco) and later switches to a static PNG, or to a built-in drawable when no path is given.
 * Subclasses supply the layout and one image path per format for the wake-up state and style flag.
 * setWakeUpState and setWakeUp both end in updateIcon, which picks the loader from animationShown.
 * lastPath and lastDigitalHumanId together skip repeat requests, and a WebP load failure clears
 * lastPath so the next update loads again.
 */
package com.baidu.navisdk.pronavi.jmode.asr.view

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.cloudconfig.CloudConfig
import com.baidu.navisdk.pronavi.data.model.VoicePacketViewModel.VoicePacketMode
import com.baidu.navisdk.pronavi.jmode.asr.i.VoiceBtnCallback
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.ui.widget.GlideRoundTransform
import com.baidu.navisdk.util.common.LogModule
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.soloader.nativeloader.NativeLoader
import com.facebook.soloader.nativeloader.SystemDelegate
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.transition.Transition

abstract class RGVoiceBaseBtn : RelativeLayout, VoiceBtnCallback {

    /**
     * The three views are looked up by id in initViews; a subclass layout without one of these ids
     * leaves the field null, and the ?. calls then do nothing.
     */
    private var iconView: ImageView? = null
    private var webpView: SimpleDraweeView? = null
    private var digitalHumanLayout: View? = null
    /**
     * Once true, nothing in this class sets it back to false, so after reset() or a call with no
     * animation count, only static images are loaded.
     */
    private var animationShown = false  // 标记本次打开语音过程中的动图是否已显示
    /**
     * elapsedRealtime of the first animated update; 0 means no animation has started yet. It is
     * never reset, so the 15 s window counts from the first animation only.
     */
    private var lastShowTime = 0L
    private var digitalHumanId: String? = null
    /**
     * lastPath and lastDigitalHumanId form the key of the last request; if either differs, the
     * image is loaded again, even when the path is the same.
     */
    private var lastPath: String? = null
    private var lastDigitalHumanId: String? = null
    private var wakeUpEnabled: Boolean = true // 表示当前是否为日间模式，子类据此选日间或夜间图标
    /**
     * Kept so that setWakeUp can redraw with the last state that setWakeUpState passed in.
     */
    private var currentStatus = true // 当前唤醒入口状态

    /**
     * Each constructor calls initViews after super. Overrides of getLayoutId therefore run before
     * the subclass's own properties are initialised.
     */
    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initViews()
    }

    protected abstract fun getLayoutId(): Int

    protected abstract fun getName(): String

    override fun getView(): View {
        return this
    }

    /**
     * A null or empty path means that format is not available. updateIcon checks the GIF path
     * first, then the WebP path, and falls back to the PNG path.
     */
    protected abstract fun getWebpPath(wakeUpState: Boolean, wakeUpEnabled: Boolean): String?

    protected abstract fun getPngPath(wakeUpState: Boolean, wakeUpEnabled: Boolean): String?

    protected abstract fun getGifPath(wakeUpState: Boolean, wakeUpEnabled: Boolean): String?

    protected abstract fun getLocalRes(): Int

    /**
     * Applied to digitalHumanLayout only when a WebP or PNG path is used. The default drawable
     * path clears the background instead.
     */
    protected abstract fun getBackgroundRes(wakeUp: Boolean, wakeUpEnabled: Boolean): Int

    /**
     * Used when no PNG path exists, as the Glide placeholder, and after a Fresco failure.
     */
    private fun getIconRes(wakeUp: Boolean): Int {
        return if (wakeUp) R.drawable.bnav_ic_j_xd_wakeup else R.drawable.bnav_ic_j_xd_unwakeup
    }

    protected fun getMDigitalHumanId(): String? {
        return digitalHumanId
    }

    protected fun setMDigitalHumanId(digitalHumanId: String?) {
        this@RGVoiceBaseBtn.digitalHumanId = digitalHumanId
    }

    /**
     * Inflates the subclass layout with this view as its parent, then reads the initial day-style
     * flag.
     */
    private fun initViews() {
        ViewUtils.inflate(context, getLayoutId(), this)
        digitalHumanLayout = findViewById(R.id.digital_human_btn_layout)
        iconView = findViewById(R.id.icon)
        webpView = findViewById(R.id.webp_icon)
        wakeUpEnabled = ViewUtils.isDayStyle()
    }

    /**
     * Redraws only when the flag changes, reusing the stored state and animation flag.
     */
    override fun setWakeUp(isWakeUpEnabled: Boolean) {
        if (wakeUpEnabled != isWakeUpEnabled) {
            wakeUpEnabled = isWakeUpEnabled
            // 当 wakeUpEnabled 变化时，重新更新图标
            updateIcon(currentStatus, animationShown, isWakeUpEnabled)
        }
    }

    /**
     * 标记动图已显示，后续不再播放动图
     */
    override fun reset() {
        animationShown = true
    }

    /**
     * Example: on the first call with xd_anim_count = 5, animationShown stays false and an
     * animation is loaded. With a count of 0, or after reset(), animationShown becomes true and a
     * PNG is shown. digitalHumanId is replaced on every call and becomes null when data is null.
     */
    override fun setWakeUpState(wakeUpState: Boolean, data: VoicePacketMode?) {
        val logModule = LogModule.ASR
        if (logModule.isEnabled()) {
            logModule.log(getName(), "onStatusChange: $wakeUpState, $data")
        }
        digitalHumanId = data?.digitalId
        // Read again on each call, with a default of 5.
        val animationCount = CloudConfig.getInstance().getInt("xd_anim_count", 5)
        currentStatus = wakeUpState
        if (!animationShown && animationCount >= 1) {
            // 首次显示时播放动图(通过数字人资源中一个配置项来控制播放多少次)
            animationShown = false
        } else {
            // 后续不播放
            animationShown = true
        }
        updateIcon(currentStatus, animationShown, wakeUpEnabled)
    }

    private fun updateIcon(wakeUpState: Boolean, animationShown: Boolean, wakeUpEnabled: Boolean) {
        if (animationShown) {
            loadPng(wakeUpState, wakeUpEnabled)
        } else {
            // 如果有gif动图优先播放gif
            val gifPath = getGifPath(wakeUpState, wakeUpEnabled)
            if (TextUtils.isEmpty(gifPath)) {
                loadWebp(wakeUpState, wakeUpEnabled, getAnimationCount())
            } else {
                loadGif(wakeUpState, wakeUpEnabled, getAnimationCount())
            }
            // Set only on the first animated attempt, so later calls do not move the expiry time.
            if (lastShowTime < 1) {
                lastShowTime = SystemClock.elapsedRealtime()
            }
        }
    }

    private fun loadWebp(wakeUpState: Boolean, wakeUpEnabled: Boolean, count: Int) {
        // The WebP view is shown before the checks. The PNG fallback in the else branch hides it
        // again.
        webpView?.visibility = View.VISIBLE
        iconView?.visibility = View.GONE
        val path = getWebpPath(wakeUpState, wakeUpEnabled)
        if (!TextUtils.isEmpty(path) && count > 0) {
            // 避免重复加载导致浪费
            if (lastPath != path || lastDigitalHumanId != digitalHumanId) {
                lastPath = path
                lastDigitalHumanId = digitalHumanId
                // The native loader is initialised once before the Fresco controller is built.
                if (!NativeLoader.isInitialized()) {
                    NativeLoader.init(SystemDelegate()) // 使用系统默认的方式
                }
                // 创建多次播放的 WebP 动画
                val controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(path))
                    .setAutoPlayAnimations(true) // 自动播放
                    .setControllerListener(imageListener)
                    .build()
                webpView?.controller = controller
            }
            // Set even when the load was skipped as a duplicate, so the background follows the
            // current state and style.
            digitalHumanLayout?.setBackgroundResource(getBackgroundRes(wakeUpState, wakeUpEnabled))
        } else {
            loadPng(wakeUpState, wakeUpEnabled)
        }
    }

    /**
     * 动画首次展示 15s 后不再展示动画
     */
    private fun isAnimationExpired(): Boolean {
        // Example: the first animation starts at 100000 ms. At 116000 ms the difference is 16000,
        // which is above 15000, so the animation has expired and getAnimationCount returns 0.
        return lastShowTime > 1 && SystemClock.elapsedRealtime() - lastShowTime > 15000
    }

    private fun getAnimationCount(): Int {
        return if (isAnimationExpired()) {
            0
        } else {
            // This value becomes the WebP gate and the GIF loop count. For example, 5 makes a GIF
            // loop 5 times.
            CloudConfig.getInstance().getInt("xd_anim_count", 5)
        }
    }

    /**
     * 加载 GIF 动画图
     */
    private fun loadGif(wakeUpState: Boolean, wakeUpEnabled: Boolean, count: Int) {
        webpView?.visibility = View.GONE
        iconView?.visibility = View.VISIBLE
        val path = getGifPath(wakeUpState, wakeUpEnabled)
        val logModule = LogModule.ASR
        if (logModule.isEnabled()) {
            logModule.log(getName(), "loadGif true:${path}")
        }
        if (!TextUtils.isEmpty(path)) {
            // 加载 GIF 动画
            val requestManager = Glide.with(context)
            // A positive count uses AnimatedDrawableTarget to limit the loops. Otherwise asBitmap
            // decodes a single frame, so the GIF shows as a still image.
            if (count > 0) {
                requestManager
                    .load(path)
                    .placeholder(getIconRes(wakeUpState))
                    .into(AnimatedDrawableTarget(count, iconView))
            } else {
                requestManager
                    .asBitmap()
                    .load(path)
                    .placeholder(getIconRes(wakeUpState))
                    .into(iconView!!)
            }
        } else {
            // GIF 地址无效，加载 PNG 图
            loadPng(true, wakeUpEnabled)
        }
    }

    /**
     * 加载 PNG 图
     */
    private fun loadPng(wakeUpState: Boolean, wakeUpEnabled: Boolean) {
        webpView?.visibility = View.GONE
        iconView?.visibility = View.VISIBLE
        val path = getPngPath(wakeUpState, wakeUpEnabled)
        val logModule = LogModule.ASR
        if (logModule.isEnabled()) {
            logModule.log(
                getName(),
                "loadPng mDigitalHumanId:${digitalHumanId}, path:${path}, $wakeUpState"
            )
        }
        // Clearing lastPath lets the next non-empty path load even if it equals an earlier one.
        if (TextUtils.isEmpty(path)) {
            // 地址为空，显示默认图片
            digitalHumanLayout?.background = null
            iconView?.setImageResource(getIconRes(wakeUpState))
            lastPath = null
        } else {
            // 避免重复加载导致浪费
            if (lastPath != path || lastDigitalHumanId != digitalHumanId) {
                lastPath = path
                lastDigitalHumanId = digitalHumanId
                // 定义圆角大小
                val roundCornerRadius = 50 // 圆角半径，根据需求调整
                // 加载 Glide
                Glide.with(context)
                    .load(path)
                    .apply(RequestOptions().transform(GlideRoundTransform(context, roundCornerRadius)).placeholder(getIconRes(wakeUpState)))
                    .into(iconView!!)
            }
            digitalHumanLayout?.setBackgroundResource(getBackgroundRes(wakeUpState, wakeUpEnabled))
        }
    }

    /**
     * Attached only to WebP controllers built in loadWebp; GIF and PNG loads go through Glide and
     * do not call it.
     */
    private val imageListener: BaseControllerListener<ImageInfo?> =
        object : BaseControllerListener<ImageInfo?>() {
            // On success nothing changes; the views stay as loadWebp left them.
            override fun onFinalImageSet(
                id: String,
                imageInfo: ImageInfo?,
                animatable: Animatable?,
            ) {

            }

            // On failure the un-wakeup icon is shown whatever the current state. lastPath is
            // cleared, so the next update requests the path again.
            override fun onFailure(id: String, throwable: Throwable?) {
                super.onFailure(id, throwable)
                lastPath = null
                digitalHumanLayout?.background = null
                iconView?.setImageResource(getIconRes(false))
                iconView?.visibility = View.VISIBLE
                webpView?.visibility = View.GONE
            }

            override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {
                super.onIntermediateImageSet(id, imageInfo)
            }
        }

    /**
     * Glide 加载 GIF 动画，控制播放次数(动态修改loopCount)
     */
    internal class AnimatedDrawableTarget(private val loopCount: Int, view: ImageView?) :
        DrawableImageViewTarget(view) {
        /**
         * The base target puts the drawable into the view first, then the loop count is applied
         * and playback is restarted.
         */
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            super.onResourceReady(resource, transition)
            // Only GIF drawables get the loop count and are restarted. Other drawables are left as
            // the base target set them.
            if (resource is GifDrawable) {
                resource.setLoopCount(loopCount)
                resource.start()
            }
        }
    }
}

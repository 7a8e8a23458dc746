/*
 * Shows an enlarged junction picture inside the page's container. showRouteData and
 * updateRouteData take the junction's EnlargeData: the title comes from the data's map image name,
 * and the picture stacks the view model's background and arrow bitmaps. setAccidentData swaps in
 * the accident's text and a placeholder picture; dismiss removes only that accident state. Every
 * show goes through showContent, which does nothing while the view is disabled. The expanded flag
 * is bookkeeping for the animation calls and never changes the view.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.baidu.navisdk.api.routeguide.enlarge.data.EnlargeData
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.EnlargeMapViewModel
import com.baidu.navisdk.pronavi.logic.service.recommend.accident.data.AccidentRecommendData
import com.baidu.navisdk.pronavi.ui.enlarge.EnlargeView
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.util.ViewUtils

/**
 * The enlarged junction of the guidance page: the junction's picture (the engine's raster
 * background with its arrow over it, as the page's EnlargeMapViewModel loaded them) under its title, laid into the page's container. It shows with a junction's first data and
 * hides when the guidance leaves the junction; an accident's picture may take its place.
 */
class EnlargeMapSubview(context: Context, parent: ViewGroup?) : EnlargeView {

    /**
     * Resource sizes used before the view has been laid out, both by this class and by
     * IntervalSpeedItem; both margins read the same dimension.
     */
    companion object {
        /** The sizes the picture takes before it is laid out. */
        fun getWidth(): Int = ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_enlarge_view_width)

        fun getLeftMargin(): Int = ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_enlarge_view_margin)

        fun getRightMargin(): Int = ViewUtils.getDimensionPixelSize(R.dimen.nsdk_rg_enlarge_view_margin)
    }

    /**
     * Inflated without attaching to the parent, so that attachTo alone decides where the view
     * lives.
     */
    private val rootView: View = ViewUtils.inflate(context, R.layout.nsdk_layout_rg_enlarge_view, parent, false)
    /**
     * The !! makes construction fail at once if the layout lacks one of these ids.
     */
    private val titleView: TextView = rootView.findViewById(R.id.bnav_rg_enlarge_title)!!
    private val imageView: ImageView = rootView.findViewById(R.id.bnav_rg_enlarge_image)!!
    private val followView: View = rootView.findViewById(R.id.bnav_rg_enlarge_follow)!!

    private var source: String? = null
    private var data: EnlargeData? = null
    /**
     * Set by startAnimation and cleared by stopAnimation, collapse and close; only isExpanded
     * reads it.
     */
    private var expanded = true
    /**
     * Cleared by setEnabled(false); while it is false, showContent leaves the view hidden.
     */
    private var enabled = true

    /** The accident's picture stands in the junction's place. */
    private var showsAccident = false
    /**
     * One buffer kept for the view's life: setTitle clears and refills it, so a caller holding
     * getSpannableTitle's result sees each new title.
     */
    private val title = SpannableStringBuilder()

    /**
     * Starts hidden and is attached at construction; with a null parent it stays unattached until
     * attachTo gets one.
     */
    init {
        rootView.visibility = View.GONE
        attachTo(parent, 0)
    }

    override fun attachTo(parent: ViewGroup?, index: Int) {
        parent ?: return
        // A view can have only one parent, so it is taken off any other parent first; adding it as
        // it is would throw.
        if (rootView.parent === parent) return
        (rootView.parent as? ViewGroup)?.removeView(rootView)
        parent.addView(rootView)
    }

    override fun setSource(source: String?) {
        this.source = source
    }

    override fun showRouteData(enlargeData: EnlargeData?) {
        updateRouteData(enlargeData)
        showContent()
    }

    override fun updateRouteData(enlargeData: EnlargeData?) {
        // A null argument keeps the last data and picture; a new junction also ends any accident
        // state.
        enlargeData ?: return
        data = enlargeData
        showsAccident = false
        val image = enlargeData.getMapImage()
        // The title changes only when the image has a name; otherwise the previous title stays.
        image?.name?.let { setTitle(it) }
        val model = RouteGuideManager.getInstance().getUiContext()?.getUiModel(EnlargeMapViewModel::class.java)
        // The background is the bottom layer and the arrow is drawn over it; a missing bitmap is
        // skipped, so one bitmap gives one layer, and none (or no model) gives the placeholder.
        val layers = listOfNotNull(model?.bgBitmap, model?.arrowBitmap).map { BitmapDrawable(imageView.resources, it) }
        if (layers.isNotEmpty()) {
            imageView.setImageDrawable(LayerDrawable(layers.toTypedArray()))
        } else {
            imageView.setImageResource(R.drawable.nsdk_rg_enlarge_placeholder)
        }
    }

    override fun setEnlargeData(enlargeData: EnlargeData?) = updateRouteData(enlargeData)

    override fun onCommonWindowShow() {
        showContent()
    }

    override fun setAccidentData(enlargeData: AccidentRecommendData?) {
        enlargeData ?: return
        showsAccident = true
        setTitle(enlargeData.text)
        imageView.setImageResource(R.drawable.nsdk_rg_enlarge_placeholder)
        showContent()
    }

    override fun showContent() {
        if (enabled) rootView.visibility = View.VISIBLE
    }

    override fun hideContent() {
        rootView.visibility = View.GONE
    }

    /**
     * An INVISIBLE view counts as not showing, just like GONE.
     */
    override fun isShowing(): Boolean = rootView.visibility == View.VISIBLE

    override fun startAnimation() {
        expanded = true
    }

    override fun isExpanded(): Boolean = expanded

    override fun stopAnimation() {
        expanded = false
    }

    override fun collapse() {
        expanded = false
    }

    override fun getSpannableTitle(): SpannableStringBuilder = title

    override fun setTitle(title: String?) {
        this.title.clear()
        // A null title becomes an empty one.
        this.title.append(title ?: "")
        titleView.text = this.title
    }

    override fun applyBackground(drawable: Drawable?): Boolean {
        drawable ?: return false
        rootView.background = drawable
        return true
    }

    override fun captureBitmap(): Bitmap? {
        // Returns null until the view has a size; each call draws into a new bitmap, which belongs
        // to the caller.
        if (rootView.width <= 0 || rootView.height <= 0) return null
        val bitmap = Bitmap.createBitmap(rootView.width, rootView.height, Bitmap.Config.ARGB_8888)
        rootView.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Reapplies the last junction data; after destroyContent the data is null, so nothing happens.
     */
    override fun refresh() = updateRouteData(data)

    override fun close() {
        hideContent()
        expanded = false
    }

    override fun destroyContent() {
        data = null
        imageView.setImageDrawable(null)
        // Clears the content but not the visibility; recycle also hides the view.
        setTitle(null)
    }

    /** The follow row under the picture takes [subType] as its visibility; true once applied. */
    override fun isSupported(subType: Int): Boolean {
        followView.visibility = subType
        return true
    }

    override fun setVisible(visible: Boolean) {
        if (visible) showContent() else hideContent()
    }

    /** Dismisses the accident's picture (the road details); the junction's picture stays. */
    override fun dismiss() {
        if (!showsAccident) return
        showsAccident = false
        hideContent()
    }

    override fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        // Disabling hides the view at once; enabling does not show it again, that waits for the
        // next showContent.
        if (!enabled) hideContent()
    }

    override fun recycle() {
        destroyContent()
        hideContent()
    }

    override fun bindViews() {
        titleView.text = title
    }

    override fun onResume() {}

    override fun onPause() {}

    /**
     * The width is 0 before layout, so the resource width stands in until then.
     */
    override fun getWidth(): Int = if (rootView.width > 0) rootView.width else EnlargeMapSubview.getWidth()

    /**
     * If the layout params carry no margins, the resource margin is used.
     */
    override fun getLeftMargin(): Int = (rootView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: EnlargeMapSubview.getLeftMargin()

    override fun getRightMargin(): Int = (rootView.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: EnlargeMapSubview.getRightMargin()
}

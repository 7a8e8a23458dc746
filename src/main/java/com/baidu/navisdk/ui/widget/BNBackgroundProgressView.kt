/*
 * A layout with a back view and a front view, where the front view's width in pixels stands for
 * the progress. The constructors save the attribute set, and the subclass must call initView after
 * the children from layoutId() exist. initView reads the optional drawables from those attributes
 * and looks up both child views. setCurProgress then resizes the front view, and getFrontLength
 * reads that width back.
 */
package com.baidu.navisdk.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.adapter.ScaledViewFactory

open class BNBackgroundProgressView : BNRelativeLayout {

    private var mFrontDrawable: Int? = null
    private var mBackDrawable: Int? = null
    protected var attrs: AttributeSet? = null
    private var mBackView: View? = null
    private var mFrontView: View? = null
    private var uiAdapter: ScaledViewFactory? = null

    private var mCurProgress: Float = 0.3f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        this.attrs = attrs
    }

    fun getCurProgress(): Float {
        return mCurProgress
    }

    /**
     * Returns the raw layout width, so before setCurProgress it may be a negative constant such as
     * MATCH_PARENT (-1) or WRAP_CONTENT (-2) rather than a pixel length.
     */
    fun getFrontLength(): Int {
        mFrontView?.let {
            it.layoutParams?.let { layoutParams ->
                return layoutParams.width
            }
        }
        return 0
    }

    /**
     * Needs the child views to be present: if a drawable attribute is set but its child id is
     * missing, the !! below throws.
     */
    protected fun initView() {
        context.obtainStyledAttributes(
            this.attrs,
            R.styleable.BNBackgroundProgressView
        ).run {
            if (hasValue(R.styleable.BNBackgroundProgressView_frontDrawable)) {
                mFrontDrawable =
                    getResourceId(R.styleable.BNBackgroundProgressView_frontDrawable, 0)
            }
            if (hasValue(R.styleable.BNBackgroundProgressView_backDrawable)) {
                mBackDrawable =
                    getResourceId(R.styleable.BNBackgroundProgressView_backDrawable, 0)
            }
            recycle()
        }
        // Switches the whole view to software rendering.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        mBackView =
            findViewById<View>(R.id.bnav_background_progress_view_back)
        mFrontView =
            findViewById<View>(R.id.bnav_background_progress_view_front)
        mBackDrawable?.let {
            mBackView!!.setBackgroundResource(it)
        }
        mFrontDrawable?.let {
            mFrontView!!.setBackgroundResource(it)
        }
    }

    fun layoutId(): Int {
        return R.layout.bnav_layout_background_progress_view
    }

    /**
     * The value is a pixel width, not a fraction; for example, 120 makes the front view 120 px
     * wide. If the front view or its params are missing, only the relayout request happens.
     */
    fun setCurProgress(progress: Int) {
        mFrontView?.let {
            it.layoutParams?.let { layoutParams ->
                layoutParams.width = progress
            }
        }
        requestLayout()
    }

    fun setUiAdapter(uiAdapter: ScaledViewFactory?) {
        this.uiAdapter = uiAdapter
    }
}

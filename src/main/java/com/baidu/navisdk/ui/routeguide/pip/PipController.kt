package com.baidu.navisdk.ui.routeguide.pip

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.res.Configuration
import android.os.Build
import android.util.Rational
import android.view.View
import android.view.ViewGroup
import com.baidu.navisdk.api.common.data.roadcondition.RoadConditionSegment
import com.baidu.navisdk.pronavi.data.vm.routeguide.classic.GuidePanelShowModel
import java.lang.ref.WeakReference

/**
 * Puts the guidance page's activity into Android's picture-in-picture and back: in the small
 * window the page's own container gives way to the pip view, which shows the last guide, progress
 * and road condition it was given.
 */
class PipController {

    /** Told when the page enters or leaves picture-in-picture. */
    interface Listener {
        fun onPipModeChanged(inPip: Boolean) {}
    }

    private var listener: Listener? = null
    private var activityRoot: WeakReference<View>? = null
    private var pipView: WeakReference<View>? = null
    private var inPip = false

    var guideData: GuidePanelShowModel? = null
        private set
    var carProgress: Double? = null
        private set
    var roadCondition: List<RoadConditionSegment>? = null
        private set
    var orientation = Configuration.ORIENTATION_PORTRAIT
        private set

    /**
     * The activity's root view and the view shown in the small window; their visibility changes
     * only with the pip mode (the component hands its container, which holds the page's views).
     */
    fun attach(activityRoot: View?, pipView: View?) {
        this.activityRoot = activityRoot?.let { WeakReference(it) }
        this.pipView = pipView?.let { WeakReference(it) }
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun updateSimpleModeGuide(data: GuidePanelShowModel?) {
        guideData = data
    }

    fun updateCarProgress(progress: Double?) {
        carProgress = progress
    }

    fun updateRoadCondition(segments: List<RoadConditionSegment>?) {
        roadCondition = segments
    }

    fun updateOrientation(orientation: Int) {
        this.orientation = orientation
    }

    /**
     * Asks the activity for picture-in-picture ([screenMode] 2 a portrait window, else landscape);
     * the page's container gives way once it is granted. Returns whether it was granted.
     */
    fun enterPip(screenMode: Int, containerRef: WeakReference<ViewGroup>?): Boolean {
        val activity = activityRoot?.get()?.context as? Activity ?: return false
        if (inPip || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return inPip
        }
        val ratio = if (screenMode == 2) Rational(9, 16) else Rational(16, 9)
        val granted = try {
            activity.enterPictureInPictureMode(PictureInPictureParams.Builder().setAspectRatio(ratio).build())
        } catch (e: IllegalStateException) {
            false
        }
        if (granted) {
            setPipMode(containerRef, true)
        }
        return granted
    }

    /** The activity entered or left picture-in-picture: the pip view or the container shows. */
    fun setPipMode(containerRef: WeakReference<ViewGroup>?, isPipMode: Boolean) {
        if (inPip == isPipMode) {
            return
        }
        inPip = isPipMode
        containerRef?.get()?.visibility = if (isPipMode) View.GONE else View.VISIBLE
        pipView?.get()?.visibility = if (isPipMode) View.VISIBLE else View.GONE
        listener?.onPipModeChanged(isPipMode)
    }

    fun isInPip(): Boolean = inPip

    /** The views go (the component detaches). */
    fun clear() {
        activityRoot = null
        pipView = null
    }

    /** Everything goes (the component is released). */
    fun release() {
        clear()
        listener = null
        guideData = null
        carProgress = null
        roadCondition = null
        inPip = false
    }
}

package com.baidu.navisdk.ugc.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.ViewGroup
import com.baidu.navisdk.framework.AppContextHolder
import com.baidu.navisdk.ugc.listener.PicPickListener
import com.baidu.navisdk.util.common.ImagePicker

/**
 * The photo dialog of road event reports: it asks camera or gallery, opens it, and hands the
 * photo of the activity result to the listener of the request.
 */
class UgcDialogManager private constructor() {

    private var dialog: AlertDialog? = null
    private var listener: PicPickListener? = null
    private var source = 0

    /** Shows the dialog over [container]'s activity; [mode] 1 opens the camera at once. */
    fun showPicDialog(container: ViewGroup?, source: Int, listener: PicPickListener?, mode: Int) {
        val activity = (container?.context as? Activity) ?: AppContextHolder.getInstance().getCurrentActivity()
        this.listener = listener
        this.source = source
        if (activity == null || activity.isFinishing) {
            listener?.onPicPickFailed("no activity")
            return
        }
        if (mode == 1) {
            if (!ImagePicker.pick(activity, 1)) listener?.onPicPickFailed("no camera")
            return
        }
        dismiss()
        dialog = AlertDialog.Builder(activity)
            .setItems(arrayOf("Camera", "Gallery")) { _, which ->
                if (!ImagePicker.pick(activity, if (which == 0) 1 else 2)) this.listener?.onPicPickFailed("no picker")
            }
            .setOnCancelListener { this.listener?.onPicPickFailed("cancel") }
            .show()
    }

    fun isRequest(requestCode: Int): Boolean = ImagePicker.isRequest(requestCode)

    /** Hands the photo of a picker's result to the listener; other results are not ours. */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!isRequest(requestCode)) return
        val pick = listener ?: return
        val result = ImagePicker.resultOf(resultCode, data)
        if (result == null) pick.onPicPickFailed("cancel") else pick.onPicPicked(result)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = handleActivityResult(requestCode, resultCode, data)

    fun dismiss() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }

    /** Forgets the request once its photo is handled. */
    fun reset() {
        dismiss()
        listener = null
        source = 0
    }

    companion object {
        private val instance = UgcDialogManager()

        @JvmStatic
        fun getInstance(): UgcDialogManager = instance
    }
}

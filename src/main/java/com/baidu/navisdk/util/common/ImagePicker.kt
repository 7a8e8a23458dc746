package com.baidu.navisdk.util.common

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore

/** Takes a photo with the system camera, or picks one from the gallery, for a report. */
object ImagePicker {

    /** The photo taken or picked. */
    class PickResult(val uri: Uri?)

    const val REQUEST_CAMERA = 0x2101
    const val REQUEST_GALLERY = 0x2102

    /** Opens the camera (type 1) or the gallery; false when nothing answers. */
    @JvmStatic
    fun pick(activity: Activity?, type: Int): Boolean {
        val intent = if (type == 1) Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        else Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        return try {
            activity?.startActivityForResult(intent, if (type == 1) REQUEST_CAMERA else REQUEST_GALLERY) != null
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun isRequest(requestCode: Int): Boolean = requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY

    /** The photo of an activity result; null when cancelled. */
    @JvmStatic
    fun resultOf(resultCode: Int, data: Intent?): PickResult? =
        if (resultCode == Activity.RESULT_OK) PickResult(data?.data) else null
}

package com.baidu.navisdk.util.common

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.baidu.navisdk.framework.AppContextHolder

/** Takes a photo with the system camera, or picks one from the gallery, for a report. */
object ImagePicker {

    /** The photo taken or picked. */
    class PickResult(val uri: Uri?)

    const val REQUEST_CAMERA = 0x2101
    const val REQUEST_GALLERY = 0x2102

    /** Where the camera writes the photo it takes. */
    private var cameraUri: Uri? = null

    /** Opens the camera (type 1) or the gallery; false when nothing answers. */
    @JvmStatic
    fun pick(activity: Activity?, type: Int): Boolean {
        cameraUri = if (type == 1) try {
            activity?.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
        } catch (e: Exception) {
            null
        } else null
        val intent = if (type == 1) Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { i ->
            cameraUri?.let { i.putExtra(MediaStore.EXTRA_OUTPUT, it).addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION) }
        }
        else Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
        return try {
            activity?.startActivityForResult(intent, if (type == 1) REQUEST_CAMERA else REQUEST_GALLERY) != null
        } catch (e: Exception) {
            dropCameraEntry()
            false
        }
    }

    @JvmStatic
    fun isRequest(requestCode: Int): Boolean = requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY

    /** The photo of an activity result; null when cancelled. */
    @JvmStatic
    fun resultOf(resultCode: Int, data: Intent?): PickResult? =
        if (resultCode == Activity.RESULT_OK) PickResult(data?.data ?: cameraUri) else {
            dropCameraEntry()
            null
        }

    /** Removes the gallery entry made for a photo that was not taken. */
    private fun dropCameraEntry() {
        cameraUri?.let { runCatching { AppContextHolder.getInstance().getContext().contentResolver.delete(it, null, null) } }
        cameraUri = null
    }
}

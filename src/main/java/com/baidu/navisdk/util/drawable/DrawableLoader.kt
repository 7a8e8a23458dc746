package com.baidu.navisdk.util.drawable

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.widget.ImageView

/** Shows image files in image views. */
object DrawableLoader {

    /** Shows the file's image; a file that can't be read shows a grey placeholder when asked, else nothing. */
    @JvmStatic
    fun load(path: String, imageView: ImageView, showPlaceholder: Boolean) {
        val bitmap = BitmapFactory.decodeFile(path)
        when {
            bitmap != null -> imageView.setImageBitmap(bitmap)
            showPlaceholder -> imageView.setImageDrawable(ColorDrawable(Color.LTGRAY))
            else -> imageView.setImageDrawable(null)
        }
    }
}

package com.baidu.navisdk.ugc.listener

import com.baidu.navisdk.util.common.ImagePicker

/** Hears the photo of a report taken or the taking failed. */
interface PicPickListener {
    fun onPicPicked(picPickResult: ImagePicker.PickResult?)

    fun onPicPickFailed(error: String)
}

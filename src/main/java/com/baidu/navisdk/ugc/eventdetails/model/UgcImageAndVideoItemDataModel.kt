/*
 * Immutable value for one UGC image or video item: thumbnail URL, full URL, numeric type and
 * timestamp, compared by data-class equality.
 */
package com.baidu.navisdk.ugc.eventdetails.model

data class UgcImageAndVideoItemDataModel(val thumbnailUrl: String,
                                         val actualUrl: String,
                                         val type: Int,
                                         val timeStamp: Long)

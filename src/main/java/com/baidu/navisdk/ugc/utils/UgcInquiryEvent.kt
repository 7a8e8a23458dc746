package com.baidu.navisdk.ugc.utils

/** An event the driver may be asked about: its type, sub type and id. */
data class UgcInquiryEvent(val eventType: String, val eventSubType: String, val eventId: String)

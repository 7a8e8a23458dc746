package com.baidu.navisdk.ugc.report.ui.innavi.verifyevent

/** The event a verify panel asks about: its id and type. */
data class VerifyEventData(val eventId: String, val eventType: Int)

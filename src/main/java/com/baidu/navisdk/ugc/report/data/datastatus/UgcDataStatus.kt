package com.baidu.navisdk.ugc.report.data.datastatus

/** The route context sent with a road event report: session, route, link and its two ends. */
class UgcDataStatus {
    var sessionId: String? = null
    var mrsl: String? = null
    var guid: String? = null
    var linkIdx: String? = null
    var fromPoint: String? = null
    var fromName: String? = null
    var fromUid: String? = null
    var toPoint: String? = null
    var toName: String? = null
    var toUid: String? = null
}

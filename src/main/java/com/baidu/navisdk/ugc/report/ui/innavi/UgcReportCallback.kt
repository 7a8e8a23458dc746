package com.baidu.navisdk.ugc.report.ui.innavi

import com.baidu.navisdk.ugc.https.ReportCallback
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONObject

/**
 * The answer to a report made in the guidance: how it was made (report mode), whether it came from
 * the detail panel and where it was made (source). Subclasses add what follows a report.
 */
open class UgcReportCallback(
    protected val reportMode: Int,
    protected val isFromDetail: Boolean,
    protected val reportSource: Int
) : ReportCallback {

    open fun onUploadFail(msg: String?) {
        if (LogModule.UGC.isOpen) {
            LogModule.UGC.log("UgcReportCallback", "report failed: $msg, mode = $reportMode, source = $reportSource")
        }
    }

    open fun onUploadSuccess(data: JSONObject?) {
        if (LogModule.UGC.isOpen) {
            LogModule.UGC.log("UgcReportCallback", "reported: $data, mode = $reportMode, source = $reportSource")
        }
    }

    override fun onFailure(token: String) = onUploadFail(token)

    override fun onSuccess(json: JSONObject) = onUploadSuccess(json)
}

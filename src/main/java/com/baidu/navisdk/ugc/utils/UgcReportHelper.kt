/*
 * Speaks a confirmation after a successful report upload, using help_info.broadcast_copy from the
 * response, or a built-in string when help_info is absent.
 */
package com.baidu.navisdk.ugc.utils

import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.util.ViewUtils
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONObject

object UgcReportHelper {
    fun playAddProgressBroadcast(responseData: JSONObject) {
        if (LogModule.UGC.isOpen) {
            LogModule.UGC.log("UgcReportHelper", "[playAddProgressSuccessBroadcast] responseData :$responseData")
        }
        val helpInfo = responseData.optJSONObject("help_info")
        val text = if (helpInfo != null) {
            // optString gives "" when broadcast_copy is missing, and that empty text is still
            // passed to TTS.
            helpInfo.optString("broadcast_copy")
        } else {
            ViewUtils.getString(R.string.ugc_string_rg_common_notification_report_success_content)
        }
        TTSPlayerControl.playTTS(text, 1)
    }
}

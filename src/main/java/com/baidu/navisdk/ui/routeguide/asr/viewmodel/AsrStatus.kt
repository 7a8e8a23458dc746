package com.baidu.navisdk.ui.routeguide.asr.viewmodel

/** States of the voice panel: listening, the last words rejected, listening again after a rejection. */
enum class AsrStatus {
    LISTEN, REJECT, RELISTEN
}
